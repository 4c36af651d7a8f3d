/*
 * Survey entry pairing a SurveyQuestion with an integer id and a string questionFlag.
 */
package unnamed;

public class SurveyItem {

    @JsonField(value = "soru")
    public SurveyQuestion question;

    @JsonField(value = "id")
    public int itemId;

    @JsonField(value = "sorusik")
    public String questionFlag;



}
