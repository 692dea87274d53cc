/*
 * Moves and draws the falling black chess pieces, and the static white ones, that the player must
 * avoid. Each update, updateMovement steers a black piece by its type toward targetX and targetY.
 * It waits while timer is above zero and calls promote when a leg ends or a wall is hit. onDraw
 * picks a texture by displayType, so a queen-looking piece keeps the queen texture while its type
 * is rerolled. Rooks join the shared GameUi.rooks list in the constructor and leave it in
 * onDestroy. canCapture tests whether circles around the two tile centres overlap.
 */
package app.game.sprite;

import app.ui.GameUi;
import game.engine.GameEngine;
import game.engine.Scene;
import game.engine.Timer;

import processing.core.PApplet;

import java.util.Random;

/**
 * A black piece moves by its type on each update; white pieces never move. The knight and rook
 * head for targetX and targetY, the pawn for targetY, and 0 in either means "no target". A positive
 * direction means rightwards.
 */
public class ChessPiece extends Piece {

    /**
     * Only black pieces move, since updateMovement returns at once when this is false. It also
     * chooses the dark or light tint and the explosion colour.
     */
    public boolean black = true;

    /**
     * promote indexes Kind.values() with an int cast from GameEngine.instance.b(1f, 5f), so this
     * declaration order decides which kinds a promotion can yield.
     */
    enum Kind {
        KING, PAWN, KNIGHT, BISHOP, ROOK, QUEEN
    }

    /**
     * type drives movement and displayType drives drawing. They part only after promote, which
     * keeps displayType at QUEEN while rerolling type.
     */
    public Kind type = Kind.PAWN;
    public Kind displayType = Kind.PAWN;
    /**
     * Counts down by deltaTime each update, and the piece holds still while it is above zero. Legs
     * that end set it to 0.2, 0.3 or 0.6 to make a short pause.
     */
    public float timer;
    /**
     * Set by the knight while it moves and read by onDraw to enlarge the king and knight sprites.
     */
    public boolean attacking;

    public ChessPiece(Scene scene, Kind type) {
        super(scene);

        this.type = type;
        this.displayType = type;

        if (type == Kind.PAWN) {
            // A pawn starts with a target one tile below its starting y.
            targetY = y + KingGame.tileSize;
        } else if (type == Kind.ROOK) {
            // Rooks are listed in GameUi.rooks at most once, and onDestroy takes them out again.
            if (!GameUi.rooks.contains(this)) {
                GameUi.rooks.add(this);
            }
        }

        if (x > KingGame.centerX) {
            // A piece spawned right of centre starts moving leftwards.
            direction = -1;
        }
    }

    @Override
    public void onDestroy() {
        // The rook leaves the list before the early return below, so even a piece that vanishes
        // without an explosion is never left in GameUi.rooks.
        if (type == Kind.ROOK) {
            if (GameUi.rooks.contains(this)) {
                GameUi.rooks.remove(this);
            }
        }

        if (!captured && isRemovable()) {
            // An uncaptured piece that isRemovable reports as finished vanishes silently; every
            // other destroyed piece leaves an explosion.
            return;
        }

        // The explosion has the piece's colour: black for a black piece, white for a white one.
        new Explosion(
                scene,
                x, y,
                black ? GameEngine.instance.a(0, 0, 0, 255) : GameEngine.instance.a(255, 255, 255, 255),
                false,
                null
        );
    }

    @Override
    public void onDraw() {

        if (y < KingGame.tileSize) {
            // Pieces are not drawn above the first tile row, so they stay hidden until y reaches
            // tileSize.
            return;
        }

        if (black) {
            GameEngine.instance.b(50.0F, 50.0F, 50.0F);
        } else {
            GameEngine.instance.b(200.0F, 200.0F, 200.0F);
        }

        switch (displayType) {
            case KING:

                if (KingGame.paused) {
                    // Pausing clears attacking so the spin-and-fade branch below is taken.
                    attacking = false;
                }

                if (attacking == false) {

                    if (KingGame.paused == false) {
                        GameEngine.instance.a(KingGame.whiteKingTex, x, y, KingGame.tileSize, KingGame.tileSize);
                    } else {
                        // spin and fade the king out while the fade tween runs
                        GameScreen gameScreen = (GameScreen) scene;
                        Timer tween = gameScreen.fadeTween;
                        // The share of the tween still left, scaled to 0–255: with duration 2 and
                        // 1 left, alpha is 127.5.
                        float alpha = (tween.expireTime - GameEngine.instance.time) / tween.duration * 255;
                        GameEngine.instance.h.v();
                        GameEngine.instance.h.b(x + KingGame.halfTileSize, y + KingGame.halfTileSize);
                        GameEngine.instance.h.b(PApplet.e(4.0F * alpha));
                        GameEngine.instance.h.j(3);
                        GameEngine.instance.c(GameEngine.instance.a(255, 255, 255, PApplet.d(alpha)));
                        GameEngine.instance.a(KingGame.whiteKingTex, 0.0F, 0.0F, KingGame.tileSize, KingGame.tileSize);
                        GameEngine.instance.k();
                        GameEngine.instance.h.t();
                        GameEngine.instance.h.j(0);
                    }


                } else {
                    // The king grows by an eighth of a tile on each side while keeping its centre:
                    // with tileSize 80, a 100-pixel square drawn from x − 10, y − 10.
                    float attackExtra = KingGame.tileSize / 8;
                    GameEngine.instance.a(KingGame.whiteKingTex, x - attackExtra, y - attackExtra, KingGame.tileSize + attackExtra * 2, KingGame.tileSize + attackExtra * 2);
                }

                break;
            case PAWN:
                GameEngine.instance.a(black ? KingGame.blackPawnTex : KingGame.whitePawnTex, x, y, KingGame.tileSize, KingGame.tileSize);
                break;
            case KNIGHT:
            case ROOK:
                boolean isRook = displayType == Kind.ROOK;

                float minSize = KingGame.halfTileSize / 4f;
                float d2 = 10f;
                float d3 = 6f;
                float d4 = 1f;
                float d5 = 200f;

                if (targetX != 0 && targetX != x) {
                    float total1 = PApplet.a(PApplet.a(x, 0.0F, targetX, 0.0F));
                    total1 = isRook ? total1 / d2 : total1 / d3;
                    float ad1 = PApplet.a(PApplet.a(d4 / PApplet.f(total1, d4, KingGame.tileSize)) * 2.0F, minSize, KingGame.halfTileSize * 2.0F);
                    PApplet.a(d5 - ad1, 0.0F, d5);
                }

                if (targetY != 0 && targetX == 0) {
                    float total2 = PApplet.a(PApplet.a(0.0F, y, 0.0F, targetY));
                    total2 = isRook ? total2 / d2 : total2 / d3;
                    float ad2 = PApplet.a(PApplet.a(d4 / PApplet.f(total2, d4, KingGame.tileSize)) * 2.0F, minSize, KingGame.halfTileSize * 2.0F);
                    PApplet.a(d5 - ad2, 0.0F, d5);
                }

                if (isRook) {
                    GameEngine.instance.a(KingGame.blackRookTex, x, y, KingGame.tileSize, KingGame.tileSize);
                } else {
                    if (attacking == false) {
                        GameEngine.instance.a(KingGame.blackKnightTex, x, y, KingGame.tileSize, KingGame.tileSize);
                    } else {
                        // The knight grows less, a twentieth of a tile per side: 4 pixels when
                        // tileSize is 80.
                        float attackExtra = KingGame.tileSize / 20;
                        GameEngine.instance.a(KingGame.blackKnightTex, x - attackExtra, y - attackExtra, KingGame.tileSize + attackExtra * 2, KingGame.tileSize + attackExtra * 2);
                    }
                }

                break;
            case BISHOP:

                GameEngine.instance.h.t();
                GameEngine.instance.h.v();
                GameEngine.instance.h.a(0.95f, 0.95f);
                // tx is 5% of the screen width, and half of it is passed to h.b.
                float tx = KingGame.screenWidth * 0.05f;
                GameEngine.instance.h.b(tx / 2, 0.0F, 0.0F);
                GameEngine.instance.a(KingGame.blackBishopTex, x, y, KingGame.tileSize, KingGame.tileSize);

                break;
            case QUEEN:
                GameEngine.instance.a(KingGame.blackQueenTex, x, y, KingGame.tileSize, KingGame.tileSize);
                break;
        }


        GameEngine.instance.h.V = false;
    }

    public final void promote() {
        // Only a piece that is or looks like a queen changes; for every other piece this is a
        // no-op. Targets are cleared so the new type does not inherit the old leg, and a pawn gets
        // a fresh target one tile down.
        if (displayType == Kind.QUEEN || type == Kind.QUEEN) {
            displayType = Kind.QUEEN;
            int index = (int) GameEngine.instance.b(1f, 5f);
            type = Kind.values()[index];
            targetX = 0;
            targetY = 0;

            if (type == Kind.PAWN) {
                targetY = y + KingGame.tileSize;
            }

            if (type == Kind.ROOK) {
                // A queen that rolls ROOK while in cell row 2 rolls again, and this repeats until
                // another kind comes up or the row differs.
                if (KingGame.pixelToCell(x, y)[1] == 2) {
                    promote();
                }
            }
        }
    }

    @Override
    public void onInit() {}

    @Override
    public boolean canCapture(Piece player) {

        // With halfTileSize 40, the radius is 20 + 5 = 25, so centres closer than 50 pixels count
        // as a capture.
        float pieceRadius = KingGame.halfTileSize / 2;
        float bulletRadius = KingGame.halfTileSize / 8;
        float radius = pieceRadius + bulletRadius;

        // distance between the centres of both pieces
        float xDiff = (player.x + KingGame.halfTileSize) - (x + KingGame.halfTileSize);
        float yDiff = (player.y + KingGame.halfTileSize) - (y + KingGame.halfTileSize);
        float distance = (float) Math.sqrt(yDiff * yDiff + xDiff * xDiff + 0.0F);
        // The test is strict: centres exactly 50 pixels apart do not capture.
        if (distance < radius + radius) {
            return true;
        }
        return false;
    }

    @Override
    public void updateMovement() {

        if (black == false) {
            return;
        }

        float fDelta = GameEngine.instance.deltaTime;

        timer -= fDelta;
        timer = PApplet.a(timer, 0.0F, 2.0F);

        if (timer > 0) {
            return;
        }

        // Speed grows with level, and queen-looking pieces add 10 to the base: with baseSpeed 20,
        // level 2 and deltaTime 0.016, moveSpeed is 0.64, or 0.96 for a queen.
        float scaledDelta = fDelta * KingGame.level;
        float moveSpeed = (KingGame.baseSpeed + (displayType == Kind.QUEEN ? 10 : 0)) * scaledDelta;
        float spawnSpeed = 10f;
        // When the remaining gap is at most this, the piece snaps to its target: 2 pixels when
        // halfTileSize is 40.
        float stopDist = KingGame.halfTileSize / 20;
        // This reduces to 1 / spawnSpeed, which is 0.1 for any moveSpeed that is not zero. So
        // every step passes the same fraction to PApplet.c, whatever the speed.
        float actualDeltaTime = PApplet.a((moveSpeed / spawnSpeed) / moveSpeed, 0.0F, 1.0F);
        float dist1 = 0;
        float dist2 = 0;

        switch (type) {
            case PAWN:
                // dist2 is taken before the move, so the snap test uses the gap as it stood before
                // this step.
                dist2 = PApplet.a(PApplet.a(0.0F, y, 0.0F, targetY));
                y = PApplet.c(y, targetY, actualDeltaTime);
                if (dist2 <= stopDist) {
                    // The pawn snaps onto the tile, aims one tile further, pauses 0.3, then may
                    // promote.
                    y = targetY;
                    targetY += KingGame.tileSize;
                    timer = 0.3f;

                    promote();
                }
                break;
            case KNIGHT:
                // attacking is set on every knight update, but at the end of the vertical leg it
                // is cleared and timer is set. The early return then skips this line, so the
                // knight draws at normal size during the 0.2 pause.
                attacking = true;
                // The knight has two legs: first it moves sideways to targetX, then down or up to
                // targetY. After each leg, direction has about an even chance of flipping.
                if (targetX == 0 && targetY == 0) {
                    // With no targets, the jump-picking branch below runs on this same update.
                    dist1 = 0;
                    dist2 = 0;
                } else {
                    dist1 = PApplet.a(PApplet.a(x, 0.0F, targetX, 0.0F));
                    dist2 = PApplet.a(PApplet.a(0.0F, y, 0.0F, targetY));
                }
                if (targetX != 0) {
                    x = PApplet.c(x, targetX, actualDeltaTime);
                    if (dist1 <= stopDist) {
                        x = targetX;
                        targetX = 0;
                        if (GameEngine.instance.b(1.0F, 10.0F) > 5) {
                            direction *= -1;
                        }
                    }
                } else if (targetY != 0) {
                    y = PApplet.c(y, targetY, actualDeltaTime);
                    if (dist2 <= stopDist) {
                        y = targetY;
                        targetY = 0;

                        if (5 < GameEngine.instance.b(1.0F, 10.0F)) {
                            direction *= -1;
                        }

                        targetX = 0;
                        attacking = false;

                        timer = 0.2f;

                        promote();
                    }
                } else if (targetX == 0) {
                    // When the knight is idle, it picks a jump from its cell. left is the
                    // two-column, one-row jump and right is the one-column, two-row jump, whatever
                    // the direction. Columns must stay within 0–7; rows are not checked.
                    int[] cell = KingGame.pixelToCell(x, y);
                    int cx = cell[0];
                    int cy = cell[1];

                    // knight jump: two columns and one row, or one column and two rows
                    int dx2 = (cx - 2);
                    int dx1 = (cx - 1);
                    boolean x2l = dx2 >= 0;
                    boolean x2r = dx1 >= 0;

                    // Moving rightwards, the jump columns are added instead: at cx 6, the
                    // two-column jump reaches 8 and is ruled out, and the one-column jump reaches
                    // 7 and is kept.
                    if (direction > 0) {
                        dx2 = (cx + 2);
                        dx1 = (cx + 1);
                        x2l = dx2 <= 7;
                        x2r = dx1 <= 7;
                    }

                    if (x2l != false || x2r != false) {
                        int dy1 = (cy - 1);
                        int dy2 = (cy - 2);

                        float[] left = KingGame.cellToPixel(dx2, dy1);
                        float[] right = KingGame.cellToPixel(dx1, dy2);
                        if (x2l != false && x2r != false) {
                            // Above 5 takes the two-column jump, otherwise the one-column jump.
                            int randIndex = PApplet.d(GameEngine.instance.b(0.0F, 10.0F));
                            if (randIndex > 5) {
                                targetX = left[0];
                                targetY = left[1];
                            } else {
                                targetX = right[0];
                                targetY = right[1];
                            }
                        } else if (x2l != false && x2r == false) {
                            targetX = left[0];
                            targetY = left[1];
                        } else if (x2l == false && x2r != false) {
                            targetX = right[0];
                            targetY = right[1];
                        }
                        return;
                    }

                    // No jump fits this way, so the knight flips and tries the other way on the
                    // next update.
                    direction *= -1;
                }
                break;
            case BISHOP:
                boolean exceededWindow = false;
                // x is held between 0 and the left edge of column 7, seven tiles across.
                float windowEndX = KingGame.tileSize * 7;


                double fpx = 1.8;
                // The bishop moves diagonally: each frame it moves moveSpeed / 1.8 down and the
                // same amount sideways, in its direction.
                double step = moveSpeed / fpx;

                float nextX = (float) (direction * step + x);
                float nextY = (float) (y + step);

                if (displayType == Kind.QUEEN) {
                    exceededWindow = true;
                }

                x = nextX;
                y = nextY;

                // At a side wall, x is clamped and y is realigned to the pixel y of its cell row.
                // The bishop then reverses, pauses 0.6 and may promote.
                if (x > windowEndX) {
                    x = windowEndX;
                    y = KingGame.cellToPixel(0, KingGame.pixelToCell(0.0F, y)[1])[1];
                    direction *= -1;
                    timer = 0.6f;
                    promote();
                    if (exceededWindow) {
                        break;
                    }
                } else if (x < 0) {
                    x = 0;
                    y = KingGame.cellToPixel(0, KingGame.pixelToCell(0.0F, y)[1])[1];
                    direction *= -1;
                    timer = 0.6f;
                    promote();
                }
                break;
            case ROOK:
                // A rook moves sideways to targetX, then down one tile, then picks a new column.
                // direction flips after each sideways leg, so its path zigzags.
                dist1 = PApplet.a(PApplet.a(x, 0.0F, targetX, 0.0F));
                dist2 = PApplet.a(PApplet.a(0.0F, y, 0.0F, targetY));

                if (targetX != 0) {
                    x = PApplet.c(x, targetX, actualDeltaTime);

                    if (dist1 <= stopDist) {
                        x = targetX;
                        targetX = 0;
                        targetY = y + KingGame.tileSize;
                        // A target y of 0 would read as no target, so tileSize is used instead;
                        // this happens when y is −tileSize.
                        if (targetY == 0) {
                            targetY = KingGame.tileSize;
                        }
                        direction *= -1;
                        timer = 0.2f;
                    }
                } else if (targetY != 0) {
                    y = PApplet.c(y, targetY, actualDeltaTime);

                    if (dist2 <= stopDist) {
                        y = targetY;
                        targetY = 0;
                        targetX = 0;
                        timer = 0.2f;

                        promote();
                    }
                } else if (targetX == 0) {
                    // reseed the engine's random source before picking the next column
                    long seed = GameEngine.instance.i();
                    if (GameEngine.instance.W == null) {
                        GameEngine.instance.W = new Random();
                    }
                    GameEngine.instance.W.setSeed(seed);

                    int row = KingGame.pixelToCell(x, y)[1];
                    float stepSize = 4.0F;
                    float rightSteps;
                    float leftTarget;
                    // In row 2 both sides aim at x = 4 tiles, since stepSize 4 times rightSteps
                    // tileSize equals leftTarget: 320 when tileSize is 80.
                    if (row == 2) {
                        rightSteps = KingGame.tileSize;
                        leftTarget = rightSteps * 4.0F;
                    } else {
                        // Beyond level 7, the base columns narrow from 4 and 3 to 3 and 4,
                        // and f gets 1.0F in place of 2.0F.
                        if (KingGame.level <= 7) {
                            // With n taken from PApplet.d(PApplet.g(...)), leftTarget is 4 − n
                            // tiles and the right target n + 3 tiles: n = 1 gives columns 3 and 4.
                            leftTarget = (4 - PApplet.d(PApplet.g(GameEngine.instance.f(2.0F)))) * KingGame.tileSize;
                            rightSteps = PApplet.d(PApplet.g(GameEngine.instance.f(2.0F))) + 3;
                        } else {
                            leftTarget = (3 - PApplet.d(PApplet.g(GameEngine.instance.f(1.0F)))) * KingGame.tileSize;
                            rightSteps = PApplet.d(PApplet.g(GameEngine.instance.f(1.0F))) + 4;
                        }
                        stepSize = KingGame.tileSize;
                    }
                    float rightTarget = rightSteps * stepSize;
                    if (direction > 0) {
                        targetX = rightTarget;
                    } else {
                        // If leftTarget works out to 0, it reads as no target, and the next update
                        // picks again.
                        targetX = leftTarget;
                    }
                }
                break;
            case QUEEN:
                // A piece whose type rolled QUEEN calls promote again on every update until
                // another type comes up.
                promote();
                break;
        }
    }
}
