/*
 * A drifting power-up that weaves sideways and sinks at a speed scaled by level, bouncing between
 * x 0 and maxX. Once captured, or while the screen's bonusActive is set, it fades and sinks
 * instead. isRemovable ends it past the board bottom or when fully faded. canCapture tests overlap
 * of rectangles. The scene must be a GameScreen, because the constructor casts it.
 */
package app.game.sprite;

import game.engine.GameEngine;
import game.engine.Scene;

import processing.core.PApplet;

public class Ghost extends Piece {

    /**
     * Stays at 255 until captured, then drops by 2 per update and reaches 0 after 128 updates.
     */
    public float alpha = 255;
    public float width;
    public float height;
    public GameScreen game;

    public Ghost(Scene scene) {
        super(scene);

        // Starts at half a tile, tileSize − halfTileSize, before PApplet.i adds to it.
        width = KingGame.tileSize - KingGame.halfTileSize;
        width += PApplet.i(width);

        height = width;

        game = (GameScreen) scene;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDraw() {
        float hue = PApplet.h(GameEngine.instance.time) * 200 + 55;
        GameEngine.instance.h.a(255.0F, 255.0F, hue, alpha);
        GameEngine.instance.h.G();
        // variance comes from 255 − alpha over 20 and widens the drawn rectangle by variance on
        // every side. The ghost grows as it fades while its centre stays put.
        int variance = PApplet.d(255 - alpha) / 20;
        GameEngine.instance.a(KingGame.powerupTex, x - variance, y - variance, width + variance * 2, height + variance * 2);
        GameEngine.instance.k();
    }

    @Override
    public void updateMovement() {
        // With the bonus pawns out, a ghost counts as captured: it fades and does not drift.
        if (game.bonusActive) {
            captured = true;
        }

        if (captured) {
            alpha -= 2;
            alpha = PApplet.a(alpha, 0.0F, 255.0F);
            y += 2;
            return;
        }

        float accel = GameEngine.instance.deltaTime * KingGame.level * KingGame.baseSpeed;

        // The ghost's right bound is three quarters of its width past column 7's left edge: 30 +
        // 560 = 590 for width 40 and tileSize 80.
        float maxX = width / 4 + width / 2 + (KingGame.tileSize * 7);

        float pathTime = GameEngine.instance.time;

        // The sign of direction says which way it drifts. Each wall flips it.
        x += ((PApplet.a(PApplet.c(pathTime)) + 1) * (accel / 3)) * direction;
        // Vertical drift is always added, so an uncaptured ghost drifts only downward.
        y += ((PApplet.a(PApplet.h(pathTime)) * 2 + 1) * (accel / 6));

        if (x >= maxX) {
            x = maxX;
            direction *= -1;
            return;
        }

        if (x < 0) {
            x = 0;
            direction *= -1;
            return;
        }
    }


    @Override
    public boolean isRemovable() {
        // A ghost is removed once its y passes boardPixels − tileSize, or when alpha reaches 0.
        return y > (KingGame.boardPixels - KingGame.tileSize) || alpha <= 0;
    }

    @Override
    public boolean canCapture(Piece player) {

        float x1a = x;
        float y1a = y;
        float x1b = x + width;
        float y1b = y + height;

        // the player's tile, shrunk by 10 pixels on each side
        float x2a = player.x + 10;
        float y2a = player.y + 10;
        float x2b = x2a + (KingGame.tileSize - 20);
        float y2b = y2a + (KingGame.tileSize - 20);


        // The edges are inclusive, so rectangles that just touch count as a capture. A player at
        // (100, 100) with tileSize 80 tests against 110–170 on both axes.
        if ((x1a <= x2b && x1b >= x2a) &&
                (y1a <= y2b && y1b >= y2a)) {
            return true;
        }

        return false;
    }
}
