/*
 * One call record. Date, called number, duration and direction stay as text, while fee is a
 * double, so only fee can be summed directly.
 */
package unnamed;

public class CallRecord{

    @JsonField(value = "tarih")
    public String date;

    @JsonField(value = "arananHizmetNo")
    public String calledNumber;

    @JsonField(value = "sure")
    public String duration;

    @JsonField(value = "ucret")
    public double fee;

    @JsonField(value = "aramaYonu")
    public String callDirection;

}
