package core.input;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import processing.core.PApplet;

/**
 * The component that hosts the game's sketch: attach starts it on a view of the activity, which
 * shows its frames and hands it the touches.
 */
public class GameInputController extends c.b.d
{
    public final PApplet sketch;

    public GameInputController(PApplet sketch)
    {
        this.sketch = sketch;
    }

    public void attach(View view, Activity activity)
    {
        new c.c.n(sketch, this, activity).start((ViewGroup) view);
    }
}
