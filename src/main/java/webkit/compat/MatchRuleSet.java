/*
 * Holds a priority, a timeout and a list of rule strings.
 */
package webkit.compat;

import java.util.ArrayList;
import java.util.List;

public class MatchRuleSet {

    private int priority;
    private int timeout;
    private final List<String> rules = new ArrayList<>();

    public MatchRuleSet(int matchPriority, List<String> matchRules, int matchTimeout) {
        this.priority = matchPriority;
        // Rules are copied into this object's list, so later changes to matchRules are not seen
        // here.
        this.rules.addAll(matchRules);
        this.timeout = matchTimeout;
    }


    public List<String> getRules() {
        return rules;
    }

    public int getPriority() {
        return priority;
    }

    public int getTimeout() {
        return timeout;
    }


}
