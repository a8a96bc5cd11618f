package unnamed;

/**
 * EventBus event SurveyEntry (and BillOfQuantityOfSurvey) post on submit: every open
 * SurveyEntryFragment answers at once by adding its row to SurveyEntry.surveyData.
 */
public class CollectSurveyDataEvent {
}
