/*
 * Stand-in: the Processing for Android runtime's PApplet under its short name, for its static calls.
 */
package c.c;

public class d extends processing.core.PApplet {
}
