/*
 * Wraps a PApplet sketch as an AppComponent. attach builds a PSurface from the sketch, this
 * component and the activity, then starts it inside the given view. The view must be a ViewGroup,
 * or the cast throws.
 */
package core.input;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import processing.android.AppComponent;
import processing.core.PApplet;
import processing.core.PSurface;

/**
 * The component that hosts the game's sketch: attach starts it on a view of the activity, which
 * shows its frames and hands it the touches.
 */
public class GameInputController implements AppComponent
{
    public final PApplet sketch;

    public GameInputController(PApplet sketch)
    {
        this.sketch = sketch;
    }

    public void attach(View view, Activity activity)
    {
        new PSurface(sketch, this, activity).start((ViewGroup) view);
    }
}
