/*
 * Holds the static state the scenes share: the banner and interstitial ad objects and the list of
 * rooks on the board. It also has two text helpers. Each helper makes its calls on
 * GameEngine.instance in a fixed order: b with a colour, then the h.a draws that belong to it.
 */
package app.ui;

import app.game.sprite.ChessPiece;
import game.engine.GameEngine;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The ads, the rooks on the board and the outlined text that the scenes share.
 */
public class GameUi {
	public static AdView adView;
	public static InterstitialAd interstitialAd;
	/**
	 * One static list for the whole run. PieceRulesTest shows a rook made through ChessPiece
	 * entering it and leaving on destroy. That test clears the list first because it outlives a
	 * scene.
	 */
	public static ArrayList<ChessPiece> rooks = new ArrayList<ChessPiece>();

	public static AdRequest newAdRequest() {
		// Builds a new request on every call.
		return new AdRequest();
	}

	/**
	 * Draws text in its colour at (x, y), over an outline (style 0) or a shadow (any other style)
	 * of size pixels in the second colour.
	 */
	public static void drawText(String text, int colour, int outlineColour, int x, int y, int style, int size) {
		// b is called with the outline colour before any outline or shadow draw, and with the text
		// colour only before the final draw.
		GameEngine.instance.b(outlineColour);
		if (style == 0) {
			// With style 0, dx and dy each take -size, 0 and size, so there are nine draws on a
			// 3x3 grid, the centre included. For size 2 at (10, 10), the copies cover x and y from
			// 8 to 12.
			for (int dx = -size; dx <= size; dx += size) {
				for (int dy = -size; dy <= size; dy += size) {
					GameEngine.instance.h.a(text, x + dx, y + dy);
				}
			}
		} else {
			// Any other style draws a single copy, offset down and right by size.
			GameEngine.instance.h.a(text, x + size, y + size);
		}
		GameEngine.instance.b(colour);
		// The main text is drawn last so it lies over the outline or shadow.
		GameEngine.instance.h.a(text, x, y);
	}

	/**
	 * Draws a label, then its value after it in the value's colour.
	 */
	public static void drawText(String label, int colour, String value, int valueColour, int x, int y) {
		GameEngine.instance.b(colour);
		GameEngine.instance.h.a(label, x, y);
		GameEngine.instance.b(valueColour);
		// The value starts where the label ends, at x plus textWidth(label), on the same baseline.
		GameEngine.instance.h.a(value, x + GameEngine.instance.textWidth(label), y);
	}
}
