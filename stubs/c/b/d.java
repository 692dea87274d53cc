/*
 * Stand-in for the Processing for Android runtime's fragment component (PFragment), under its
 * short name: the component that shows a sketch inside an activity. Its kind is 0, a fragment.
 */
package c.b;

public class d implements b_2 {
    @Override
    public int F() {
        return 0;
    }
}
