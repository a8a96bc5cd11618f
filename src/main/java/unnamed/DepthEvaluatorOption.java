/*
 * Sets a depth and a list of evaluators from the converter's options. The first option is parsed
 * as the integer depth. Each later option is a name looked up in the context's EVALUATOR_MAP
 * attribute, and the evaluators found are appended in option order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "java:S119", "java:S110"})
public class DepthEvaluatorOption extends DynamicOptionConverter {

    public int depth = 5;
    public final int defaultDepth = 4;
    public int flags = 0;

    public List<LogEventEvaluator<LogEvent>> evaluators = null;

    public final void addEvaluator(LogEventEvaluator<LogEvent> evaluator) {
        // The list is created on first use, so evaluators stays null until an evaluator is added.
        if (evaluators == null) {
            evaluators = new ArrayList<>();
        }
        evaluators.add(evaluator);

    }

    @SuppressWarnings("java:S3864")
    public void start() {
        String depthStr = getFirstOption();
        // With no first option the method returns before any evaluator names are read.
        if (depthStr == null)
            return;

        try {
            depth = Integer.parseInt(depthStr);
        } catch (NumberFormatException nfe) {
            // On a parse failure the error is reported, depth keeps its prior value (5 initially),
            // and the evaluator names are still processed.
            addError("Failed to parse depth option [" + depthStr + "]", nfe);
        }

        List<String> optionList = getOptionList();
        if (optionList == null || optionList.size() <= 1)
            return;

        // options after the first one name evaluators registered in the context
        for (int i = 1; i < optionList.size(); i++) {
            String evaluatorName = optionList.get(i);
            ExecutionContext context = getContext();
            if (context != null) {
                LogEventEvaluator<LogEvent> evaluator = (LogEventEvaluator<LogEvent>) ((Map) context.getAttribute("EVALUATOR_MAP"))
                        .get(evaluatorName);
                // Unknown names are skipped silently, and a name listed twice adds the same
                // evaluator twice.
                if (evaluator != null) {
                    addEvaluator(evaluator);
                }
            }
        }
    }
}
