/*
 * Stand-in for the Processing for Android runtime's graphics, under the short member names the game
 * calls. It draws on an Android Canvas over its own bitmap, which makes it an image as well. The 3D
 * renderer that the game asks for is drawn in two dimensions.
 */
package processing.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;

public class PGraphics extends PImage {
    public final Canvas canvas;
    /** Fill on. */
    public boolean P = true;
    /** Tint on. */
    public boolean V;
    /** The colour last worked out by d(int) or a(r, g, b, a). */
    public int Sa;
    public int fillColor = 0xffffffff;
    public int strokeColor = 0xff000000;
    public int tintColor = 0xffffffff;
    public boolean stroked = true;
    public float strokeWeight = 1;
    public Typeface typeface = Typeface.DEFAULT;
    public float textSize = 12;
    /** 0 draws images from their corner, 3 around their centre. */
    public int imageMode;
    private int drawSave;

    public PGraphics(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        canvas = new Canvas(bitmap);
    }

    /** Processing's rule: an int with no alpha bits and at most 255 is a gray level, else ARGB. */
    public static int colour(int value) {
        return (value & 0xff000000) == 0 && value <= 255 ? 0xff000000 | value * 0x010101 : value;
    }

    public static int argb(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    /** Begins a draw: the matrix is the identity until n(). */
    public void g() {
        drawSave = canvas.save();
    }

    /** Ends a draw. */
    public void n() {
        canvas.restoreToCount(drawSave);
    }

    /** Background. */
    public void a(int colour) {
        canvas.drawColor(colour(colour), PorterDuff.Mode.SRC);
    }

    public void a(PImage image, float x, float y) {
        image(image, x, y, image.bitmap.getWidth(), image.bitmap.getHeight());
    }

    public void image(PImage image, float x, float y, float width, float height) {
        // Only mode 3 shifts the image. Any other value, Processing's CORNERS (1) included, draws
        // from the corner with width and height as sizes.
        if (imageMode == 3) {
            x -= width / 2;
            y -= height / 2;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (V) {
            paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY));
        }
        canvas.drawBitmap(image.bitmap, null, new RectF(x, y, x + width, y + height), paint);
    }

    /** Push the matrix. */
    public void v() {
        canvas.save();
    }

    /** Pop the matrix. */
    public void t() {
        canvas.restore();
    }

    /** Scale. */
    public void a(float x, float y) {
        canvas.scale(x, y);
    }

    /** Scale; z has no part in two dimensions. */
    public void a(float x, float y, float z) {
        canvas.scale(x, y);
    }

    /** Translate. */
    public void b(float x, float y) {
        canvas.translate(x, y);
    }

    /** Translate; z has no part in two dimensions. */
    public void b(float x, float y, float z) {
        canvas.translate(x, y);
    }

    /** Rotate, in radians. */
    public void b(float angle) {
        canvas.rotate((float) Math.toDegrees(angle));
    }

    /** Line, in the stroke. */
    public void b(float x1, float y1, float x2, float y2) {
        if (stroked) {
            canvas.drawLine(x1, y1, x2, y2, strokePaint());
        }
    }

    /** Rectangle, filled and stroked. */
    public void c(float x, float y, float width, float height) {
        // There is no rect mode here: x and y are always the top-left corner, as in Processing's
        // default CORNER mode.
        if (P) {
            Paint paint = new Paint();
            paint.setColor(fillColor);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        if (stroked) {
            Paint paint = strokePaint();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }

    private Paint strokePaint() {
        Paint paint = new Paint();
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWeight);
        return paint;
    }

    /** Works out a colour into Sa. */
    public void d(int colour) {
        Sa = colour(colour);
    }

    /** Works out a colour into Sa. */
    public void a(float red, float green, float blue, float alpha) {
        Sa = argb(alpha, red, green, blue);
    }

    /** Stroke with Sa. */
    public void C() {
        strokeColor = Sa;
        stroked = true;
    }

    /** Tint with Sa. */
    public void G() {
        tintColor = Sa;
        V = true;
    }

    /** Stroke weight. */
    public void d(float weight) {
        strokeWeight = weight;
    }

    /** Text size. */
    public void f(float size) {
        textSize = size;
    }

    /** Text font, at its size. */
    public void a(PFont font) {
        typeface = font.typeface;
        textSize = font.size;
    }

    /** Text in the fill colour, from its baseline. */
    public void a(String text, float x, float y) {
        Paint paint = textPaint();
        paint.setColor(fillColor);
        // There is no text alignment here: x and y are always the left end of the baseline, as in
        // Processing's default LEFT, BASELINE.
        canvas.drawText(text, x, y, paint);
    }

    public float textWidth(String text) {
        return textPaint().measureText(text);
    }

    private Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        return paint;
    }

    /** Image mode: 0 corner, 3 centre. */
    public void j(int mode) {
        imageMode = mode;
    }

    /** A renderer hint; none applies to a Canvas. */
    public void i(int hint) {
    }

    /** A renderer hint; none applies to a Canvas. */
    public void n(int hint) {
    }
}
