/*
 * Stand-in for the Processing for Android runtime's app component (AppComponent), under its short
 * name: what hosts a sketch. F() gives the component's kind.
 */
package c.b;

public interface b_2 {
    int F();
}
