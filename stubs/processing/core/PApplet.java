/*
 * Stand-in for the Processing for Android runtime's sketch class, with the short member names the
 * game calls. Its frames run in PSurface, and its graphics are a PGraphics on an Android Canvas.
 */
package processing.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.Random;

import processing.data.JSONObject;

public class PApplet {
    /** The number format that nf() keeps, its digit count, and a flag that asks for a new one. */
    public static NumberFormat c_3;
    public static int d_3;
    public static boolean e;

    /** The graphics. */
    public PGraphics h;
    /** The surface. */
    public PSurface f_3;
    /** The display's width and height in pixels. */
    public int i;
    public int j;
    /** The sketch's width and height. */
    public int m = 100;
    public int n = 100;
    /** The renderer's name. */
    public String P = "processing.core.PGraphicsAndroid2D";
    /** Inside settings. */
    public boolean O;
    /** Run outside the editor. */
    public boolean T = true;
    /** Frames a second. */
    public float J = 60;
    /** Finger down, its x, and its x at the previous frame. */
    public boolean s;
    public float p;
    public float r;
    public Random W;
    private final long startMillis = System.currentTimeMillis();

    /** Draw: once a frame. */
    public void b() {
    }

    /** Settings. */
    public void n() {
    }

    /** Setup. */
    public void o() {
    }

    public Context c() {
        return f_3.c_3;
    }

    /** An image from the assets, or null if it can't be read. */
    public PImage c(String name) {
        try (InputStream in = c().getAssets().open(name)) {
            return new PImage(BitmapFactory.decodeStream(in));
        } catch (Exception ex) {
            e("Could not load the image " + name + ": " + ex);
            return null;
        }
    }

    public PImage f(String name) {
        return c(name);
    }

    /** A JSON object from the app's files; fails if the file is missing or unreadable. */
    public JSONObject d(String name) {
        try {
            byte[] text = Files.readAllBytes(new File(c().getFilesDir(), name).toPath());
            return new JSONObject(new org.json.JSONObject(new String(text, StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new RuntimeException("Could not read " + name, ex);
        }
    }

    /** Saves a JSON object to the app's files. */
    public boolean a(JSONObject json, String name) {
        try {
            Files.write(new File(c().getFilesDir(), name).toPath(), json.json.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception ex) {
            e("Could not save " + name + ": " + ex);
            return false;
        }
    }

    /** A font from the assets. */
    public PFont a(String name, float size, boolean smooth, char[] charset) {
        return new PFont(Typeface.createFromAsset(c().getAssets(), name), size);
    }

    /** Offscreen graphics. */
    public PGraphics a(int width, int height, String renderer, boolean unused) {
        // The renderer argument is ignored here, so every offscreen graphics is a 2D Canvas one,
        // while Processing builds the renderer it names.
        return new PGraphics(width, height);
    }

    public void a(PImage image, float x, float y, float width, float height) {
        h.image(image, x, y, width, height);
    }

    /** Fill. */
    public void b(int colour) {
        h.fillColor = PGraphics.colour(colour);
        h.P = true;
    }

    /** Fill. */
    public void b(float red, float green, float blue) {
        // Channels are clamped to 0 to 255 here whatever the colour mode, while Processing scales
        // them by the colour mode's ranges.
        h.fillColor = PGraphics.argb(255, red, green, blue);
        h.P = true;
    }

    /** Tint. */
    public void c(int colour) {
        h.tintColor = PGraphics.colour(colour);
        h.V = true;
    }

    /** No tint. */
    public void k() {
        h.V = false;
    }

    /** A colour. */
    public int a(int red, int green, int blue) {
        return a(red, green, blue, 255);
    }

    /** A colour. */
    public int a(int red, int green, int blue, int alpha) {
        return PGraphics.argb(alpha, red, green, blue);
    }

    /** The colour at t between two colours. */
    public int a(int from, int to, float t) {
        // t is not clamped here, so a t above 1 runs past to and can spill a channel into the next
        // byte, while Processing clamps t to 0 to 1 first.
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xff;
            int b = to >>> shift & 0xff;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }

    public float textWidth(String text) {
        return h.textWidth(text);
    }

    private Random random() {
        if (W == null) {
            W = new Random();
        }
        return W;
    }

    /** A random number from lo up to hi. */
    public float b(float lo, float hi) {
        return lo >= hi ? lo : lo + random().nextFloat() * (hi - lo);
    }

    /** A random number from 0 up to hi. */
    public float f(float hi) {
        return b(0, hi);
    }

    /** Seeds the random numbers. */
    public void a(long seed) {
        random().setSeed(seed);
    }

    /** Milliseconds since the start. */
    public int i() {
        return (int) (System.currentTimeMillis() - startMillis);
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispatchNewIntent(Intent intent) {
    }

    /** Prints a line. */
    public static void e(String line) {
        System.out.println(line);
    }

    /** Round. */
    public static int d(float value) {
        return Math.round(value);
    }

    /** Abs. */
    public static float a(float value) {
        return Math.abs(value);
    }

    /** Constrain. */
    public static float a(float value, float lo, float hi) {
        return value < lo ? lo : value > hi ? hi : value;
    }

    /** Constrain. */
    public static int b(int value, int lo, int hi) {
        return value < lo ? lo : value > hi ? hi : value;
    }

    /** Distance. */
    public static float a(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Maps value from one range to another. */
    public static float a(float value, float start1, float stop1, float start2, float stop2) {
        return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
    }

    /** Lerp. */
    public static float c(float from, float to, float t) {
        return from + (to - from) * t;
    }

    /** Sine. */
    public static float c(float angle) {
        return (float) Math.sin(angle);
    }

    /** Cosine. */
    public static float h(float angle) {
        return (float) Math.cos(angle);
    }

    /** Degrees to radians. */
    public static float e(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    /** The largest of three. */
    public static float f(float a, float b, float c) {
        return Math.max(a, Math.max(b, c));
    }

    /** Floor. */
    public static int g(float value) {
        return (int) Math.floor(value);
    }

    /** Square root. */
    public static float i(float value) {
        return (float) Math.sqrt(value);
    }
}
