/*
 * Reads analytics configuration XML from a supplied pull parser into PageItem models keyed by
 * identifier. parsePages walks events from the parser's current position: each PAGE start tag
 * becomes the current page, and ACTION start tags inside it are built through parseElement, linked
 * to that page and added to it. parseElement creates the model by reflection and copies the tag's
 * attributes onto it when the tag name matches the model's type. The parser is shared state that
 * every call moves forward, so events already consumed are not read again.
 */
package app.analytics;

import app.analytics.events.ActionItem;
import app.analytics.events.Element;
import app.analytics.events.PageItem;
import app.format.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnalyticsXmlParser {

    private static final String logTag = Logger.tag(AnalyticsXmlParser.class);

    private final XmlPullParser parser;

    public AnalyticsXmlParser(XmlPullParser parser) {
        this.parser = parser;
    }

    /**
     * Parsed one entry in a XML file
     *
     * @param parser should be an initialized XML pull parser
     * @return model for the entry that was parsed, null if it wasn't a valid entry
     */
    @SuppressWarnings("unchecked")
    private <T extends Element> T parseElement(XmlPullParser parser, Class<T> c) {
        Element item = null;

        try {
            // Needs an accessible no-argument constructor on c; a failure here is only logged.
            item = c.newInstance();
        } catch (InstantiationException e) {
            Logger.error(logTag, "Error processing event", e);
        } catch (IllegalAccessException e) {
            Logger.error(logTag, "Error processing event", e);
        }

        // The tag name is compared case-insensitively with the model's own type; a tag with
        // another name gives null and nothing is copied.
        if (item.getType().equalsIgnoreCase(parser.getName())) {
            // Copies every attribute name/value pair of the current tag. This only works while the
            // parser sits on a START_TAG, which is where parsePages calls it.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                item.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }

            return (T) item;
        }

        return null;
    }

    /**
     * Parses the file until the end of the document or the closing Analytics tag
     *
     * @return the PageItems keyed by their identifier
     */
    public Map<String, PageItem> parsePages() {
        // A null parser gives an empty map instead of an exception.
        Map<String, PageItem> events = new HashMap<>();
        if (parser == null) {
            return events;
        }

        try {
            // Starts from whatever event the parser is on, so the caller decides where reading
            // begins.
            int eventType = parser.getEventType();
            boolean done = false;
            PageItem currentPage = null;

            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                String name = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A later PAGE with an identifier already in the map replaces the earlier
                        // entry.
                        if (name.equalsIgnoreCase("PAGE")) {
                            currentPage = parseElement(parser, PageItem.class);
                            events.put(currentPage.getIdentifier(), currentPage);

                        } else if (name.equalsIgnoreCase("ACTION") && currentPage != null) {
                            ActionItem action = parseElement(parser, ActionItem.class);
                            action.attachToPage(currentPage);
                            currentPage.addAction(action);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // After this, ACTION tags are ignored until the next PAGE opens.
                        if (name.equalsIgnoreCase("PAGE") && currentPage != null) {
                            currentPage = null;

                        } else if (name.equalsIgnoreCase("Analytics")) {
                            done = true;
                        }
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.error(logTag, "Error processing XML", e);
        } catch (IOException e) {
            Logger.error(logTag, "Error processing XML", e);
        }

        return events;
    }
}
