/*
 * Stand-in for the Processing for Android runtime's vector (PVector), in two dimensions.
 */
package processing.core;

public class PVector {
    public float x;
    public float y;

    public PVector(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
