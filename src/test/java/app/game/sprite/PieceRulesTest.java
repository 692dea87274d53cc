/*
 * Rule tests for single pieces and the spawner on a GameScreen built without frames. Movement is
 * stepped directly through updateMovement with a fixed deltaTime. Capture is checked through
 * canCapture, and spawner ticks are run by calling accept(null). Board cells map to pixels through
 * KingGame.cellToPixel and pixelToCell, with rows counted up from the bottom.
 */
package app.game.sprite;

import static com.zenbefen.savetheking.PlayRun.launch;
import static org.junit.Assert.*;

import app.ui.GameUi;
import game.engine.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieceRulesTest {
    /**
     * Tile size in pixels on the 720 px wide test screen, as GameActivityTest asserts.
     */
    static final float T = 90;
    GameScreen screen;

    @Before
    public void start() {
        launch();
        KingGame.level = 2;
        KingGame.paused = KingGame.showReminder = false;
        GameEngine.instance.deltaTime = 1 / 60f;
        GameUi.rooks.clear();
        screen = new GameScreen();
    }

    ChessPiece piece(ChessPiece.Kind kind, int column, int row) {
        ChessPiece piece = new ChessPiece(screen, kind);
        // Takes a column and a row, counted from the bottom.
        piece.placeAt(column, row);
        return piece;
    }

    @Test
    public void cellsCountRowsUpFromTheBottom() {
        // Column 2, row 1 is (180, 900): x is column times 90 and y is (11 − row) times 90, so row
        // 11 is y 0. A y of 0.4 tiles still reads as row 11.
        assertArrayEquals(new float[] {2 * T, 10 * T}, KingGame.cellToPixel(2, 1), 0);
        assertArrayEquals(new int[] {2, 1}, KingGame.pixelToCell(2 * T, 10 * T));
        assertArrayEquals(new int[] {0, 11}, KingGame.pixelToCell(0, 0));
        assertArrayEquals(new int[] {1, 11}, KingGame.pixelToCell(T, 0.4f * T));
    }

    @Test
    public void aPawnStepsDownTileByTileAndOnlyWhitePiecesMove() {
        // Column 3, row 10 starts at y 90.
        ChessPiece pawn = piece(ChessPiece.Kind.PAWN, 3, 10);
        float y = pawn.y;
        // Over 240 updates, four seconds at 1/60, x stays at 270 and y never decreases. Whenever
        // timer is above 0.25, y lies exactly on a tile line.
        for (int i = 0; i < 240; i++) {
            pawn.updateMovement();
            assertEquals(3 * T, pawn.x, 0);
            assertTrue(pawn.y >= y);
            y = pawn.y;
            if (pawn.timer > 0.25f) {
                assertEquals(0, pawn.y % T, 0.01);
            }
        }
        // The pawn has gone at least two tiles down, from 90 to 270 or more.
        assertTrue(pawn.y >= 3 * T);
        // A white pawn doesn't move; after one update it is still at y 90.
        ChessPiece white = piece(ChessPiece.Kind.PAWN, 3, 10);
        white.black = false;
        white.updateMovement();
        assertEquals(T, white.y, 0);
    }

    @Test
    public void aKnightJumpsInAnL() {
        ChessPiece knight = piece(ChessPiece.Kind.KNIGHT, 3, 8);
        float x = knight.x, y = knight.y;
        // The first update sets a target. The loop runs until both targets are back to 0, and the
        // net move must be (180, 90) or (90, 180).
        knight.updateMovement();
        assertTrue(knight.targetX != 0);
        for (int i = 0; i < 200 && (knight.targetY != 0 || knight.targetX != 0); i++) {
            knight.updateMovement();
        }
        float dx = knight.x - x, dy = knight.y - y;
        assertTrue(dx + " " + dy, dx == 2 * T && dy == T || dx == T && dy == 2 * T);
    }

    @Test
    public void aBishopMovesDiagonallyAndBouncesOffTheSide() {
        ChessPiece bishop = piece(ChessPiece.Kind.BISHOP, 6, 8);
        float x = bishop.x, y = bishop.y;
        bishop.updateMovement();
        // The first step changes x and y by equal amounts, rightward and downward.
        assertEquals(bishop.x - x, bishop.y - y, 0.001);
        assertTrue(bishop.x > x);
        // Runs until direction turns, which leaves the bishop at x 630, column 7, on a tile line
        // with timer set to 0.6.
        while (bishop.direction > 0) {
            bishop.updateMovement();
        }
        assertEquals(7 * T, bishop.x, 0);
        assertEquals(0, bishop.y % T, 0);
        assertEquals(0.6f, bishop.timer, 0);
        // Clearing timer lets the next update head back left.
        bishop.timer = 0;
        bishop.updateMovement();
        assertTrue(bishop.x < 7 * T);
    }

    @Test
    public void aRookSlidesSidewaysThenDown() {
        ChessPiece rook = piece(ChessPiece.Kind.ROOK, 1, 8);
        // Making a rook through piece() puts it in GameUi.rooks, and destroy takes it out.
        assertTrue(GameUi.rooks.contains(rook));
        float y = rook.y;
        rook.updateMovement();
        // From column 1, the first update aims at column 3 or 4. The rook slides there with y
        // fixed, then moves one tile down with x fixed.
        assertTrue(rook.targetX == 3 * T || rook.targetX == 4 * T);
        float target = rook.targetX;
        while (rook.targetX != 0) {
            rook.updateMovement();
            assertEquals(y, rook.y, 0);
        }
        assertEquals(target, rook.x, 0);
        while (rook.targetY != 0) {
            rook.updateMovement();
            assertEquals(target, rook.x, 0);
        }
        assertEquals(y + T, rook.y, 0);
        rook.destroy();
        assertFalse(GameUi.rooks.contains(rook));
    }

    @Test
    public void aQueenTakesANewTypeAtEachStopButNeverAKingOrARookInRowTwo() {
        ChessPiece pawn = piece(ChessPiece.Kind.PAWN, 3, 2);
        // A pawn promoted in row 2 keeps showing as a pawn.
        pawn.promote();
        assertEquals(ChessPiece.Kind.PAWN, pawn.displayType);
        // Forty fresh queens in row 2 each keep displayType QUEEN after their first update. None
        // takes king, queen or rook as its type.
        for (int i = 0; i < 40; i++) {
            ChessPiece queen = piece(ChessPiece.Kind.QUEEN, 3, 2);
            queen.updateMovement();
            assertEquals(ChessPiece.Kind.QUEEN, queen.displayType);
            assertNotEquals(ChessPiece.Kind.KING, queen.type);
            assertNotEquals(ChessPiece.Kind.QUEEN, queen.type);
            assertNotEquals(ChessPiece.Kind.ROOK, queen.type);
        }
    }

    @Test
    public void piecesCaptureWithinTwoRadiiAndGhostsWhenTheirBoxesTouch() {
        ChessPiece king = piece(ChessPiece.Kind.KING, 3, 1);
        ChessPiece near = piece(ChessPiece.Kind.PAWN, 3, 1);
        // At 56 px apart the pawn captures the king and at 57 it doesn't, so the reach ends
        // between the two.
        near.x += 56;
        assertTrue(near.canCapture(king));
        near.x += 1;
        assertFalse(near.canCapture(king));

        Ghost ghost = new Ghost(screen);
        ghost.y = king.y;
        // A ghost captures at a gap of T − 10, 80 px, but not at 80.5.
        ghost.x = king.x + T - 10;
        assertTrue(ghost.canCapture(king));
        ghost.x += 0.5f;
        assertFalse(ghost.canCapture(king));
    }

    @Test
    public void aGhostBouncesOffTheWallsAndFadesOnceCaptured() {
        Ghost ghost = new Ghost(screen);
        ghost.placeAt(7, 8);
        // Steps until direction turns to −1 at the right side. The ghost then rests at 630 plus
        // three quarters of its width.
        for (int i = 0; i < 100 && ghost.direction > 0; i++) {
            ghost.updateMovement();
        }
        assertEquals(-1, ghost.direction);
        assertEquals(ghost.width * 0.75f + 7 * T, ghost.x, 0.01);
        // With the bonus active, 127 updates capture the ghost but it is not yet removable. One
        // more update makes it removable.
        screen.bonusActive = true;
        for (int i = 0; i < 127; i++) {
            ghost.updateMovement();
        }
        assertTrue(ghost.captured);
        assertFalse(ghost.isRemovable());
        ghost.updateMovement();
        assertTrue(ghost.isRemovable());
    }

    @Test
    public void theSpawnerRaisesTheLevelEveryFiveLevelsOfSecondsAndKeepsAtMostEightPieces() {
        // accept(null) runs one spawner tick directly, with no timer involved.
        PieceSpawner spawner = new PieceSpawner(screen, screen);
        KingGame.score = 0;
        // Nine seconds in, level stays 2, the score rises by 2 and one piece spawns.
        screen.startTime = GameEngine.instance.time - 9;
        spawner.accept(null);
        assertEquals(2, KingGame.level);
        assertEquals(2, KingGame.score);
        assertEquals(1, screen.pieces.size());
        // At ten seconds the level becomes 3 and the score rises by 2 again. At 5 × maxLevel
        // seconds the level stays at maxLevel.
        screen.startTime = GameEngine.instance.time - 10;
        spawner.accept(null);
        assertEquals(3, KingGame.level);
        assertEquals(4, KingGame.score);
        KingGame.level = KingGame.maxLevel;
        screen.startTime = GameEngine.instance.time - 5 * KingGame.maxLevel;
        spawner.accept(null);
        assertEquals(KingGame.maxLevel, KingGame.level);

        // With eight pieces on the board a tick adds none. With the reminder showing the score
        // still moves, and across the last three ticks it grows by 2 × maxLevel.
        while (screen.pieces.size() < 8) {
            screen.pieces.add(new Ghost(screen));
        }
        spawner.accept(null);
        assertEquals(8, screen.pieces.size());
        KingGame.showReminder = true;
        spawner.accept(null);
        assertEquals(4 + 2 * KingGame.maxLevel, KingGame.score);
    }

    @Test
    public void aKingStayingAtAnEdgeGetsAPawnOnEveryThirdTickAndNoRookSpawnsWhileOneIsHigh() {
        GamePlayTest.CountingSound spawned = new GamePlayTest.CountingSound();
        // Counts spawner sounds, one per edge pawn.
        KingGame.spawnerSound = spawned;
        PieceSpawner spawner = new PieceSpawner(screen, screen);
        screen.startTime = GameEngine.instance.time - 3;
        // A rook in row 11, the top row, stays for the whole test, and no tick spawns another rook
        // meanwhile.
        piece(ChessPiece.Kind.ROOK, 4, 11);
        // With the king at 540, every third tick puts a pawn at column 7, row 10, beside a second
        // piece. The sound plays once per such pawn, so plays equals tick / 3.
        screen.king.x = 6 * T;
        for (int tick = 1; tick <= 30; tick++) {
            spawner.accept(null);
            ChessPiece edge = (ChessPiece) screen.pieces.get(0);
            if (tick % 3 == 0) {
                assertEquals(2, screen.pieces.size());
                assertEquals(ChessPiece.Kind.PAWN, edge.type);
                assertArrayEquals(KingGame.cellToPixel(7, 10), new float[] {edge.x, edge.y}, 0);
            }
            assertEquals(tick / 3, spawned.plays);
            for (Piece piece : screen.pieces) {
                assertNotEquals(ChessPiece.Kind.ROOK, ((ChessPiece) piece).type);
            }
            // Emptying the list each tick keeps the eight-piece limit out of play and makes get(0)
            // the first piece of the next tick.
            screen.pieces.clear();
        }
    }
}
