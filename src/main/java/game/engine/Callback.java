/*
 * A one-method generic callback; the timers and frame events here use it raw, and Timer always
 * passes null.
 */
package game.engine;

public interface Callback<T>
{
    public void accept(T obj);
}
