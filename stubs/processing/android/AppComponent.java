/*
 * Stand-in for the Processing for Android runtime's app component: what hosts a sketch.
 */
package processing.android;

public interface AppComponent {
}
