/*
 * Base for analytics elements. setAttribute sends the keys id and name, matched ignoring case, to
 * identifier and label. Every other key goes into the attributes map, and a repeated key replaces
 * its earlier value.
 */
package app.analytics.events;

import java.util.HashMap;

public abstract class Element {
    protected String identifier;
    protected String label;
    protected HashMap<String, Object> attributes = new HashMap<>();

    public String getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setAttribute(String name, String value) {
        if (name.equalsIgnoreCase("id")) {
            identifier = value;
        } else if (name.equalsIgnoreCase("name")) {
            label = value;
        } else {
            attributes.put(name, value);
        }
    }

    public abstract String getType();
}
