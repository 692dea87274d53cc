/*
 * Stand-in for the Processing for Android runtime's surface: it starts a sketch on a view inside an
 * activity and runs its frame loop on the main looper. The view shows the sketch's graphics and
 * hands its touches to the sketch.
 */
package processing.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import processing.android.AppComponent;

public class PSurface implements Runnable {
    /** The component that hosts the sketch. */
    public final AppComponent b_4;
    /** The activity. */
    public final Activity c_3;
    public final PApplet sketch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private long startTime;
    private long frames;

    public PSurface(PApplet sketch, AppComponent component, Activity activity) {
        this.sketch = sketch;
        this.b_4 = component;
        this.c_3 = activity;
    }

    /** Runs the sketch's settings and setup, shows it in the container and starts its frames. */
    public void start(ViewGroup container) {
        sketch.f_3 = this;
        DisplayMetrics display = c_3.getResources().getDisplayMetrics();
        sketch.i = display.widthPixels;
        sketch.j = display.heightPixels;
        sketch.O = true;
        sketch.n();
        sketch.O = false;
        sketch.h = new PGraphics(sketch.m, sketch.n);
        sketch.o();
        view = new SketchView();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        startTime = SystemClock.uptimeMillis();
        handler.post(this);
    }

    /** One frame: the sketch's draw between begin and end of its graphics. */
    @Override
    public void run() {
        if (c_3.isDestroyed()) {
            return;
        }
        sketch.h.g();
        sketch.b();
        sketch.h.n();
        sketch.r = sketch.p;
        view.invalidate();
        frames++;
        handler.postAtTime(this, startTime + (long) (frames * 1000 / sketch.J));
    }

    private class SketchView extends View {
        SketchView() {
            super(c_3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(sketch.h.bitmap, 0, 0, null);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only down, move, up and cancel are handled here, and only x is kept, while
            // Processing also tracks y and every pointer in touches.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    sketch.s = true;
                    sketch.p = sketch.r = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    sketch.p = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    sketch.s = false;
                    break;
            }
            return true;
        }
    }
}
