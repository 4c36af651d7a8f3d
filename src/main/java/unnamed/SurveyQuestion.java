/*
 * Survey question with its text, a type kept as a string, and an integer id.
 */
package unnamed;

public class SurveyQuestion {


    @JsonField(value = "soru")
    public String questionText;

    @JsonField(value = "anketSoruTipi")
    public String questionType;

    @JsonField(value = "id")
    public int questionId;



}
