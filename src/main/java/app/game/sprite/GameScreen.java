/*
 * Scene for one round that owns the king, the falling pieces and an optional trio of bonus pawns,
 * and shares its state with KingGame statics. onEnter resets level, score and GameUi.rooks and
 * registers PieceSpawner, which fills pieces. Each frame, onUpdate runs the tutorial gate,
 * removals, collisions, the bonus pawns and king movement. onPreDraw paints the cached board and
 * the game-over fade, and onDraw adds the top bar, the tutorial overlay and the pause text.
 * Capturing the king sets KingGame.paused and starts fadeTween, whose ShowMenuAction later
 * replaces this scene.
 */
package app.game.sprite;

import app.ui.GameUi;
import game.engine.GameEngine;
import game.engine.Scene;
import game.engine.Timer;

import processing.core.PApplet;
import processing.core.PGraphics;

import java.util.ArrayList;

/**
 * Main gameplay manager
 */
public class GameScreen extends Scene {
    /**
     * PieceSpawner appends to this list; onUpdate takes entries out only through its deferred
     * remove list, calling destroy on each.
     */
    public ArrayList<Piece> pieces = new ArrayList<>();
    public ChessPiece king;
    public boolean bonusActive;
    /**
     * Set when the king is captured. onPreDraw reads its expireTime and duration whenever
     * KingGame.paused is true, so paused must not become true on this screen without assigning it.
     */
    public Timer fadeTween;
    /**
     * Largest king.x that keeps the king's tile on screen, fixed at construction; for example,
     * screenWidth 720 and tileSize 90 give 630.
     */
    public float maxKingX = KingGame.screenWidth - KingGame.tileSize;
    public float[] spawnPos = KingGame.cellToPixel(4, 1);
    public float[] bonusPos = KingGame.cellToPixel(4, 2);
    public ChessPiece leftPawn, middlePawn, rightPawn;
    public int spawnCounter;

    /**
     * Called when the game begins to start the screen
     */
    @Override
    public void onEnter() {
        GameEngine.instance.log("started game!");
        // Level starts at 2 and is also the per-tick score increment in PieceSpawner, which uses
        // level * 5 to decide when the level rises.
        KingGame.level = 2;
        KingGame.score = 0;
        if (GameUi.rooks != null) {
            GameUi.rooks.clear();
            GameUi.rooks = null;
        }
        GameUi.rooks = new ArrayList<>();
        // Timers left from the previous scene are cancelled before the spawner is registered, so
        // no earlier timer keeps firing into this game.
        GameEngine.instance.cancelTimers();
        PieceSpawner ps = new PieceSpawner(this, this);
        GameEngine.instance.addTimer(ps, 2.0f, true);
    }

    /**
     * Creates a new game screen with player in center
     */
    public GameScreen() {
        king = new ChessPiece(this, ChessPiece.Kind.KING);
        king.black = false;
        // The middle bonus pawn later takes king.x directly, so the king and its pawns share this
        // half-tile left offset from bonusPos.
        king.x = bonusPos[0] - KingGame.halfTileSize;
        king.y = spawnPos[1];
    }

    /**
     * Called every frame to render the draw list
     */
    @Override
    public void onDraw() {
        GameEngine.instance.h.d(0);
        GameEngine.instance.h.C();
        GameEngine.instance.h.d(1.0f);
        GameEngine.instance.b(0);
        GameEngine.instance.h.c(0.0f, 0.0f, KingGame.screenWidth, KingGame.tileSize);

        // Both labels receive rightText; the level label prints level - 1, so the starting level 2
        // reads as 1.
        int rightText = PApplet.d(KingGame.halfTileSize + 10.0f);
        int halfQuart = PApplet.d(KingGame.halfTileSize);
        GameEngine.instance.h.f(halfQuart);
        GameUi.drawText("Score: ", 255, KingGame.score+"", GameEngine.instance.a(50, 255, 50), 10, rightText);
        GameUi.drawText("Level: ", 255, ((KingGame.level-1)+""), GameEngine.instance.a(50, 255, 50), KingGame.centerX, rightText);

        if (!KingGame.running) {
            GameEngine.instance.b(255f, 0f, 0f);
            GameEngine.instance.h.a("PAUSE", KingGame.centerX - (halfQuart/2 + halfQuart), KingGame.centerY);
        }

        float mapHeight = (KingGame.tileSize * 2.0f);
        // The strip ends at boardPixels + tileSize, the same tileSize offset onPreDraw uses for
        // the board buffer; with tileSize 100 and boardPixels 800 it spans y 700 to 900.
        float fleft = KingGame.boardPixels + KingGame.tileSize - mapHeight;
        GameEngine.instance.a(KingGame.gradMonTex, 0.0f, fleft, KingGame.screenWidth, mapHeight);

        if (KingGame.showReminder && KingGame.reminderTutorial) {
            GameEngine.instance.h.v();
            GameEngine.instance.h.b(0.0f, -KingGame.halfTileSize, 0.0f);

            // Counts down from the same 12-second limit that onUpdate uses to end the tutorial.
            float secondsLeft = 12.0f - getElapsed();

            // draw preview box
            GameEngine.instance.h.v();
            GameEngine.instance.h.b(KingGame.centerX * 0.1f, -KingGame.tileSize);
            GameEngine.instance.h.a(0.9f, 0.9f);

            float timing = getElapsed();
            float boxTop = KingGame.centerY - KingGame.tileSize *3.0f;
            float boxHeight = KingGame.tileSize * 4.0f;

            GameEngine.instance.a(KingGame.boxHelpTex, 0.0f, PApplet.d(boxTop), PApplet.d(KingGame.screenWidth), PApplet.d(boxHeight));

            // blinking skip hint
            if (timing - (int) timing > 0.25f) {
                GameEngine.instance.h.f(KingGame.halfTileSize * 0.8f);

                GameUi.drawText("Drag now to skip this tutorial!", GameEngine.instance.a(50, 255, 50), 50,
                        PApplet.d(KingGame.centerX-GameEngine.instance.textWidth("Drag now to skip this tutorial!")/2f), PApplet.d(KingGame.centerY+KingGame.halfTileSize),
                        1, 4);
            }

            // draw help title in preview
            GameEngine.instance.h.f(KingGame.halfTileSize * 1.2f);
            GameUi.drawText("DRAG TO MOVE THE KING", GameEngine.instance.a(150, 150, 255), 10,
                    PApplet.d(KingGame.centerX-GameEngine.instance.textWidth("DRAG TO MOVE THE KING")/2f), PApplet.d(KingGame.centerY-KingGame.tileSize),
                    1, 4);

            GameEngine.instance.h.f(KingGame.halfTileSize);
            GameUi.drawText("Autostart in: ", 200, PApplet.d(secondsLeft)+"",
                    GameEngine.instance.a(50, 255, 50),
                    PApplet.d(KingGame.centerX-GameEngine.instance.textWidth("Autostart in: XX")/2f),
                    PApplet.d(KingGame.centerY-KingGame.halfTileSize));
            GameEngine.instance.h.t();

            KingGame.arrowSprite.draw(0, PApplet.d(spawnPos[1]-KingGame.halfTileSize), PApplet.d(KingGame.tileSize*2),
                    PApplet.d(KingGame.tileSize));
            GameEngine.instance.h.v();
            GameEngine.instance.h.a(-1.0f, 1.0f);
            KingGame.arrowSprite.draw(PApplet.d(-KingGame.screenWidth), PApplet.d(spawnPos[1]-KingGame.halfTileSize),
                    PApplet.d(KingGame.tileSize * 2), PApplet.d(KingGame.tileSize));
            GameEngine.instance.h.t();

            // cursor swinging left and right above the king
            GameEngine.instance.a(KingGame.cursorTex,
                    king.x+(PApplet.c(GameEngine.instance.time)*KingGame.tileSize*3.0f),
                    king.y-KingGame.tileSize-KingGame.halfTileSize, KingGame.tileSize, KingGame.tileSize*1.2f);

            GameEngine.instance.h.t();
        }

        if (KingGame.paused) {
            GameEngine.instance.k();
        }
        GameEngine.instance.h.t();
    }

    @Override
    public void onPreDraw() {
        GameEngine.instance.h.v();
        GameEngine.instance.h.a(0.95f, 0.95f, 0.0f);
        GameEngine.instance.h.b(KingGame.screenWidth * 0.05f / 2f, 0.0f, 0.0f);

        GameEngine.instance.h.d(0);
        GameEngine.instance.h.C();
        GameEngine.instance.h.d(1.0f);

        // after the king is taken, fade the board while the game over timer runs down
        if (KingGame.paused) {
            // Fade falls from 255 toward 0 as the timer nears expiry; with duration 2.0 and 0.5
            // seconds left it is 63.75.
            float fade = (fadeTween.expireTime - GameEngine.instance.time) / fadeTween.duration * 255.0f;
            PGraphics graphics = GameEngine.instance.h;
            int tintColor;
            if (graphics == null) {
                // The fallback packs the colour by hand: alpha, green and blue take the clamped
                // fade and red stays 255, so a fade of 127 gives 0x7FFF7F7F.
                float clamped = fade > 255.0f ? 255.0f : fade < 0.0f ? 0.0f : fade;
                tintColor = (int) 255.0f << 16 | (int) clamped << 24 | (int) clamped << 8 | (int) clamped;
            } else {
                graphics.a(255.0f, fade, fade, fade);
                tintColor = graphics.Sa;
            }
            GameEngine.instance.c(tintColor);
        }

        // The board image is cached in the static KingGame.buffer and reused while it stays
        // non-null, including by later GameScreen instances.
        if (KingGame.buffer != null) {
            GameEngine.instance.h.a(0);
            GameEngine.instance.h.a(KingGame.buffer, 0.0f, KingGame.tileSize);
        } else {
            // first frame: render the board gradient into an offscreen buffer
            KingGame.buffer = GameEngine.instance.a(KingGame.screenWidth, KingGame.boardPixels,
                    "processing.core.PGraphicsAndroid2D", false);
            KingGame.buffer.g();
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < KingGame.gridSize; y++) {
                    // Tiles alternate between a light and a dark shade, both darkening with y: x
                    // 0, y 2 gives 242, and x 1, y 2 gives 46. The end shade c2 is derived from c1
                    // / 1.5.
                    int c1 = ((x + y) % 2) == 0 ? (250 - y * 4) : (50 - y * 2);
                    int c2 = PApplet.d(c1 / 1.5f);

                    int start = GameEngine.instance.a(c1, c1, c1);
                    int end = GameEngine.instance.a(c2, c2, c2);

                    int r = PApplet.d(x * KingGame.tileSize);
                    int b = PApplet.d(y * KingGame.tileSize);

                    final float boxSize = KingGame.tileSize;
                    KingGame.buffer.P = false;
                    // The bound is inclusive, so each tile paints tileSize + 1 rows; the shared
                    // last row is painted over by the tile below it, which the inner y loop draws
                    // next.
                    for (int i = b; i <= b + boxSize; i++) {
                        float inter = PApplet.a(i, b, b + boxSize, 0.0f, 1.0f);
                        int fin = GameEngine.instance.a(start, end, inter);
                        KingGame.buffer.d(fin);
                        KingGame.buffer.C();
                        KingGame.buffer.b(r, i, r + boxSize, i);
                    }

                }
            }

            KingGame.buffer.n();
        }
    }

    @Override
    public void onUpdate() {
        // Once the king is captured, nothing on this screen updates until ShowMenuAction swaps the
        // scene.
        if (KingGame.paused) return;

        if (KingGame.showReminder) {
            float elapsed = getElapsed();
            // The tutorial holds the game until 12 seconds pass, or until GameEngine.instance.s is
            // set and the PApplet.a value of p - r exceeds halfTileSize / 10.
            if (elapsed <= 12 && (!GameEngine.instance.s ||
                    PApplet.a(GameEngine.instance.p - GameEngine.instance.r)
                            <= KingGame.halfTileSize/10)) {
                return;
            }
            KingGame.showReminder = false;
            // reminderTutorial becomes false only when s is set at exit, so a tutorial that times
            // out keeps it true; either value is then passed to saveData and savetheking.json.
            if (GameEngine.instance.s) {
                KingGame.reminderTutorial = false;
            }
            KingGame.saveData.b("reminderTutorial", KingGame.reminderTutorial);
            GameEngine.instance.a(KingGame.saveData, "savetheking.json");
            return;
        }

        if (!KingGame.running) {
            return;
        }

        // Removal is deferred because removing from pieces inside the for-each would throw
        // ConcurrentModificationException.
        ArrayList<Piece> remove = new ArrayList<>();

        // check every piece for removal and collisions
        for (Piece p : pieces) {
            boolean isGhost = p instanceof Ghost;
            if (p.isRemovable()) {
                remove.add(p);
                continue;
            }

            // Did a piece run into one of the bonus pawns?
            boolean hitsBonusPawn = !isGhost &&
                    bonusActive &&
                    (p.canCapture(leftPawn) || p.canCapture(middlePawn) || p.canCapture(rightPawn));

            if (hitsBonusPawn) {
                remove.add(p);
                removeBonusPawns();
                KingGame.explosionSound.play();
            }

            // Did the king tread on a piece?
            if (!p.canCapture(king) || p.captured) {
                // not interacting with king
                continue;
            }

            if (isGhost) {
                // A ghost caught while a bonus is active is still consumed and plays powerSound,
                // but adds no new pawns.
                if (!bonusActive) {
                    // ghost caught: line up three bonus pawns around the king
                    leftPawn = new ChessPiece(this, ChessPiece.Kind.PAWN);
                    leftPawn.black = false;
                    leftPawn.x = king.x - KingGame.tileSize;
                    leftPawn.y = bonusPos[1];

                    middlePawn = new ChessPiece(this, ChessPiece.Kind.PAWN);
                    middlePawn.black = false;
                    middlePawn.x = king.x;
                    middlePawn.y = bonusPos[1];

                    rightPawn = new ChessPiece(this, ChessPiece.Kind.PAWN);
                    rightPawn.black = false;
                    rightPawn.x = king.x + KingGame.tileSize;
                    rightPawn.y = bonusPos[1];

                    Explosion el = new Explosion(this, leftPawn.x, leftPawn.y - KingGame.halfTileSize/4,
                            GameEngine.instance.a(255, 255, 255, 255), true, null);
                    el.padding = 10;

                    Explosion em = new Explosion(this, middlePawn.x, middlePawn.y - KingGame.halfTileSize/4,
                            GameEngine.instance.a(255, 255, 255, 255), true, null);
                    em.padding = 10;

                    Explosion er = new Explosion(this, rightPawn.x, rightPawn.y - KingGame.halfTileSize/4,
                            GameEngine.instance.a(255, 255, 255, 255), true, null);
                    er.padding = 10;

                    bonusActive = true;
                }
                // consume the ghost
                p.captured = true;
                KingGame.powerSound.play();
                continue;
            }

            // remove all pieces from game
            remove.clear();
            remove.addAll(pieces);

            // Guards against a second piece reaching the king in the same loop, which would
            // otherwise replay the sound and replace fadeTween.
            if (!KingGame.paused) {
                removeBonusPawns();
                king.captured = true;
                KingGame.paused = true;
                KingGame.gameOverSound.play();
                // The returned timer is kept for the onPreDraw fade, and its ShowMenuAction fires
                // after 2.0.
                fadeTween = GameEngine.instance.addTimer(new ShowMenuAction(this), 2.0f, false);
            }
        }

        for (Piece p : remove) {
            pieces.remove(p);
            p.destroy();
        }

        // The pawns copy king.x before the king's position is updated below, so they trail it by
        // one frame.
        if (bonusActive) {
            leftPawn.x = king.x - KingGame.tileSize;
            middlePawn.x = king.x;
            rightPawn.x = king.x + KingGame.tileSize;
        }

        // attacking is cleared every frame and set again only while s is set and p lies within one
        // tile of the king's centre, king.x + halfTileSize.
        king.attacking = false;
        if (GameEngine.instance.s) {
            float oXd = king.x;
            float mX = GameEngine.instance.p - GameEngine.instance.r;
            // The offset p - r passes through PApplet.a with -tileSize and tileSize, and the new x
            // is then held between 0 and maxKingX.
            oXd += PApplet.a(mX, -KingGame.tileSize, KingGame.tileSize);
            if (oXd != 0) {
                if (oXd > maxKingX) oXd = maxKingX;
                if (oXd < 0) oXd = 0;
                king.x = oXd;
            }

            if (PApplet.a(GameEngine.instance.p - king.x - KingGame.halfTileSize) < KingGame.tileSize) {
                king.attacking = true;
            }
        }
    }

    /**
     * Stops the bonus mode
     * All the bonus pieces get removed from the game
     */
    public void removeBonusPawns() {
        // The guard makes repeat calls do nothing, for example on game over with no bonus running;
        // the pawn fields are assigned before bonusActive first becomes true.
        if (!bonusActive) return;
        leftPawn.destroy();
        middlePawn.destroy();
        rightPawn.destroy();
        bonusActive = false;
    }
}
