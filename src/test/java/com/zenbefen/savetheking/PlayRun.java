/*
 * Plays the game under Robolectric from a script of actions and saves screenshots of the window.
 * Time passes only when run() idles the main looper's simulated clock, so the game's frames posted
 * to that looper advance in step with each action. Touches go as MotionEvents into the window's
 * decor view. frames, frameUntil and count read the static GameEngine.instance, so they work only
 * once the game has set it.
 */
package com.zenbefen.savetheking;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import game.engine.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches GameActivity as a launcher does, on a phone-like portrait display (720 x 1280
 * pixels, robolectric.properties), then plays
 * the actions given in -Dplay, separated by ';': wait S, tap X Y, drag X1 Y1 X2 Y2 S, back, shot NAME
 * (the window as target/shots/NAME.png). At the end it prints the save file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRun {
    /**
     * 1000 / 60 is 16 in integer division, a little under a real 60 Hz frame.
     */
    static final long FRAME_MILLIS = 1000 / 60;

    @Test
    public void play() throws Exception {
        GameActivity activity = launch();
        View window = activity.getWindow().getDecorView();
        // Without -Dplay this waits 3 s and shoots the title. An empty piece between two ';'
        // reaches the default case and throws.
        for (String action : System.getProperty("play", "wait 3; shot title").split(";")) {
            String[] word = action.trim().split("\\s+");
            System.out.println("PLAY: " + action.trim());
            switch (word[0]) {
                case "wait":
                    run((long) (Float.parseFloat(word[1]) * 1000));
                    break;
                case "tap":
                    float x = Float.parseFloat(word[1]), y = Float.parseFloat(word[2]);
                    touch(window, MotionEvent.ACTION_DOWN, x, y);
                    // Two steps pass between down and up, so at least one frame sees the finger
                    // down.
                    run(FRAME_MILLIS * 2);
                    touch(window, MotionEvent.ACTION_UP, x, y);
                    break;
                case "drag":
                    float x1 = Float.parseFloat(word[1]), y1 = Float.parseFloat(word[2]);
                    float x2 = Float.parseFloat(word[3]), y2 = Float.parseFloat(word[4]);
                    // For example, drag 100 200 500 200 0.5 gives 500 / 16 = 31.25, so 31 moves of
                    // about 12.9 px each. A time of 0 still gives one move, straight to the end
                    // point.
                    int steps = Math.max(1, (int) (Float.parseFloat(word[5]) * 1000 / FRAME_MILLIS));
                    touch(window, MotionEvent.ACTION_DOWN, x1, y1);
                    for (int i = 1; i <= steps; i++) {
                        run(FRAME_MILLIS);
                        touch(window, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
                    }
                    // One more step at the end point, so a frame passes there before the release.
                    run(FRAME_MILLIS);
                    touch(window, MotionEvent.ACTION_UP, x2, y2);
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                case "shot":
                    // createBitmap throws if the decor view has a zero width or height.
                    Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                    window.draw(new Canvas(shot));
                    new File("target/shots").mkdirs();
                    try (FileOutputStream out = new FileOutputStream("target/shots/" + word[1] + ".png")) {
                        // PNG is lossless, so the quality of 100 is ignored.
                        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + action);
            }
        }
        File save = new File(activity.getFilesDir(), "savetheking.json");
        // The bytes are decoded with the platform's default charset; none means the file was never
        // written.
        System.out.println("SAVE: " + (save.exists() ? new String(Files.readAllBytes(save.toPath())) : "none"));
    }

    public static GameActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the first action.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the clock, and so the frames, for millis. */
    public static void run(long millis) {
        // Runs every task due before the new time, which is how posted frames and
        // SystemClock.uptimeMillis move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs frames until the condition holds, for at most 20 seconds. */
    public static void frameUntil(BooleanSupplier condition) {
        // Runs at most 1200 one-frame steps, about 20 s of game time. The condition is checked
        // before each step, and the method returns quietly if it never holds, so callers must
        // check it again.
        for (int i = 0; i < 20 * 60 && !condition.getAsBoolean(); i++) {
            frames(1);
        }
    }

    /** Runs the clock until n frames have run. */
    public static void frames(int n) {
        float start = GameEngine.instance.time;
        // Treats time as seconds and idles 1 ms at a time until time has grown by half a frame
        // less than n frames: n = 3 waits for 2.5 / 60 ≈ 0.042 s. An n of 0 or less returns at
        // once, and time must keep growing for the loop to end.
        while (GameEngine.instance.time - start < (n - 0.5f) / 60) {
            run(1);
        }
    }

    /** How many pixels of the game's last frame in the box have the colour. */
    public static int count(int colour, int x0, int y0, int x1, int y1) {
        int n = 0;
        // The box is half-open, so (0, 0, 10, 10) checks 100 pixels. getPixel throws outside the
        // bitmap, and colour must match the full ARGB value, so 0xffff0000 rather than 0xff0000.
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += GameEngine.instance.h.bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    public static void touch(GameActivity activity, int action, float x, float y) {
        touch(activity.getWindow().getDecorView(), action, x, y);
    }

    public static void touch(View window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both times are the simulated uptime, and x and y are window pixels.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }
}
