/*
 * Stand-in for the Processing for Android runtime's font (PFont): an Android Typeface and its size.
 */
package processing.core;

import android.graphics.Typeface;

public class PFont {
    public final Typeface typeface;
    public final float size;

    public PFont(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }
}
