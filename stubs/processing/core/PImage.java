/*
 * Stand-in for the Processing for Android runtime's image (PImage): an Android Bitmap.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {
    public final Bitmap bitmap;

    public PImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
