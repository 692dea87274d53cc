/*
 * Abstract base for moving board pieces. Subclasses supply the capture test and the per-frame
 * movement, while this class holds position and the captured flag. Movement is skipped whenever
 * the game is not running or is paused, and a piece becomes removable once it is captured or its y
 * exceeds boardPixels - tileSize.
 */
package app.game.sprite;

import game.engine.Actor;
import game.engine.Scene;

/**
 * A generic chess piece on the board
 */
public abstract class Piece extends Actor {
    public float x, y, targetX;
    public float targetY;
    public boolean captured;
    public int direction = 1;

    public Piece(Scene scene) {
        super(scene);
    }

    public abstract boolean canCapture(Piece other);

    public void placeAt(int tx, int ty) {
        final float[] pos = KingGame.cellToPixel(tx, ty);
        this.x = pos[0];
        this.y = pos[1];
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onUpdate() {
        if (!KingGame.running || KingGame.paused) {
            return;
        }

        updateMovement();
    }

    /**
     * Update motion of the piece each frame
     */
    public abstract void updateMovement();

    /**
     * @return whether to remove this sprite from the game board
     */
    public boolean isRemovable() {
        // For example, with boardPixels 800 and tileSize 100, any y above 700 makes a piece
        // removable.
        return captured || y > (KingGame.boardPixels-KingGame.tileSize);
    }
}
