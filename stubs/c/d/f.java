/*
 * Stand-in for the Processing for Android runtime's string list (StringList), under its short name.
 */
package c.d;

import java.util.ArrayList;

public class f extends ArrayList<String> {
    public f(Object[] items) {
        for (Object item : items) {
            add(String.valueOf(item));
        }
    }

    /** The items joined with the separator. */
    public String a(String separator) {
        return String.join(separator, this);
    }
}
