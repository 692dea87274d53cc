/*
 * Stand-in for the Processing for Android runtime's string list.
 */
package processing.data;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
    public StringList(Object[] items) {
        for (Object item : items) {
            add(String.valueOf(item));
        }
    }

    /** The items joined with the separator. */
    public String a(String separator) {
        return String.join(separator, this);
    }
}
