/*
 * A PAGE element that stamps each added action with this page's label, then keys it by the
 * action's identifier. An action with a reused identifier replaces the earlier one.
 */
package app.analytics.events;

import java.util.HashMap;

public class PageItem extends Element {
    private HashMap<String, ActionItem> actions = new HashMap<>();

    public void addAction(ActionItem actionItem) {
        if (actions == null) {
            return;
        }
        actionItem.setAttribute("page", getLabel());
        actions.put(actionItem.getIdentifier(), actionItem);
    }

    @Override
    public String getType() {
        return "PAGE";
    }
}
