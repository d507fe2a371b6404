/*
 * An ACTION element whose attachToPage copies a page's label into its "page" attribute. A
 * RESULTEXPECTED key, in any case, bypasses Element's storage entirely.
 */
package app.analytics.events;

public class ActionItem extends Element {

    @Override
    public void setAttribute(String s, String s2) {
        if (s.equalsIgnoreCase("RESULTEXPECTED")) {
            "true".equalsIgnoreCase(s2);
        } else {
            super.setAttribute(s, s2);
        }
    }

    public void attachToPage(PageItem pageItem) {
        setAttribute("page", pageItem.getLabel());
    }

    @Override
    public String getType() {
        return "ACTION";
    }
}
