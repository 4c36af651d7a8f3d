/*
 * Holds the SurveyItem list read from the returnData key.
 */
package unnamed;

import java.util.List;

public class SurveyListResponse {

    @JsonField(value = "returnData")
    public List<SurveyItem> surveyList;

    }
