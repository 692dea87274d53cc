package app.game.sprite;

import static com.zenbefen.savetheking.PlayRun.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import app.ui.GameUi;
import com.google.android.gms.ads.InterstitialAd;
import com.zenbefen.savetheking.GameActivity;
import game.engine.GameEngine;
import game.engine.Sound;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {

    /**
     * play only counts calls, so tests can see which sounds fire without any playback.
     * PieceRulesTest reuses it.
     */
    static class CountingSound extends Sound {
        int plays;

        CountingSound() {
            super("power.mp3");
        }

        @Override
        public void play() {
            plays++;
        }
    }

    /** A started game screen, as GameLoader makes it. */
    static GameScreen game(boolean tutorial) {
        launch();
        // Sets showReminder and reminderTutorial to the same flag before the screen is built.
        KingGame.showReminder = KingGame.reminderTutorial = tutorial;
        GameScreen screen = new GameScreen();
        GameEngine.instance.scene = screen;
        // One frame lets the new scene enter before the test acts.
        frames(1);
        return screen;
    }

    static void tap(GameActivity activity) {
        // Presses at (360, 600), runs two frames, then releases.
        touch(activity, MotionEvent.ACTION_DOWN, 360, 600);
        frames(2);
        touch(activity, MotionEvent.ACTION_UP, 360, 600);
    }

    static String saved() throws Exception {
        // Reads the whole save as text. Tests search it for key-value pairs rather than parsing
        // it.
        return new String(Files.readAllBytes(new File(GameEngine.instance.c().getFilesDir(), "savetheking.json").toPath()));
    }

    @Test
    public void aTapOnTheTitleShowsLoadingThenStartsTheGame() {
        GameActivity activity = launch();
        TitleScreen title = (TitleScreen) activity.game.scene;
        // A tap right after launch is ignored. After 300 more ms, a tap sets loading.
        tap(activity);
        assertFalse(title.loading);
        run(300);
        tap(activity);
        assertTrue(title.loading);
        // In the later half of each second of the title's elapsed time, more than 50 grey
        // 0xff969696 pixels must show in the band y 520 to 600.
        frameUntil(() -> title.getElapsed() % 1 > 0.5f);
        assertTrue(count(0xff969696, 0, 520, 720, 600) > 50);
        // Within a second of loading, the scene is a GameScreen and playTimes has counted one
        // start.
        run(1000);
        assertTrue(activity.game.scene instanceof GameScreen);
        assertEquals(1, KingGame.playTimes);
    }

    @Test
    public void everyFourthStartShowsALoadedInterstitialWhoseCloseStartsTheGame() {
        GameActivity activity = launch();
        // 1400 ms lets the ads get set up; GameActivityTest shows this happens between 1200 and
        // 1400 ms.
        run(1400);
        InterstitialAd ad = GameUi.interstitialAd;
        // With playTimes at 3 this start is the fourth, so the loaded interstitial is shown once.
        // Its close leads into the game, and a_5.b() holds again afterwards.
        KingGame.playTimes = 3;
        tap(activity);
        run(1100);
        assertEquals(1, ad.shown);
        assertTrue(activity.game.scene instanceof GameScreen);
        assertTrue(ad.a_5.b());

        // With a_5.loaded cleared, the eighth start shows nothing, so shown stays 1, yet the game
        // still starts.
        ad.a_5.loaded = null;
        KingGame.playTimes = 7;
        activity.game.scene = new TitleScreen();
        run(300);
        tap(activity);
        run(1100);
        assertEquals(1, ad.shown);
        assertTrue(activity.game.scene instanceof GameScreen);
    }

    @Test
    public void theFirstGameShowsTheTutorialUntilADragSkipsIt() throws Exception {
        GameScreen screen = game(true);
        // After 4 s the tutorial's green 0xff32ff32 drawing and the cursor texture's colour are on
        // screen. No pieces have spawned and the score is still 0.
        run(4000);
        assertTrue(count(0xff32ff32, 0, 137, 720, 445) > 20);
        assertTrue(count(KingGame.cursorTex.bitmap.getPixel(32, 20), 0, 700, 720, 900) > 20);
        assertTrue(screen.pieces.isEmpty());
        assertEquals(0, KingGame.score);

        // A press followed by a 20 px sideways move is a drag. It clears both flags, writes
        // reminderTutorial false to the save and removes the green drawing.
        touch(GameActivity.instance, MotionEvent.ACTION_DOWN, 360, 950);
        frames(1);
        touch(GameActivity.instance, MotionEvent.ACTION_MOVE, 380, 950);
        frames(2);
        assertFalse(KingGame.showReminder);
        assertFalse(KingGame.reminderTutorial);
        assertTrue(saved().contains("\"reminderTutorial\":false"));
        assertEquals(0, count(0xff32ff32, 0, 137, 720, 445));
    }

    @Test
    public void theTutorialEndsByItselfAfterTwelveSeconds() throws Exception {
        game(true);
        // The tutorial is still on at 11.8 s and off by 12.2 s. Ending by time keeps
        // reminderTutorial true in the save, unlike a drag.
        run(11800);
        assertTrue(KingGame.showReminder);
        run(400);
        assertFalse(KingGame.showReminder);
        assertTrue(KingGame.reminderTutorial);
        assertTrue(saved().contains("\"reminderTutorial\":true"));
    }

    @Test
    public void everyTwoSecondsTheSpawnerScoresAndSpawnsPieces() {
        GameScreen screen = game(false);
        // Nothing spawns in the first 1.9 s. By 2.1 s one tick has added 2 to the score and
        // spawned pieces, each also listed in the scene's actors.
        run(1900);
        assertTrue(screen.pieces.isEmpty());
        run(200);
        assertEquals(2, KingGame.score);
        assertFalse(screen.pieces.isEmpty());
        for (Piece piece : screen.pieces) {
            assertTrue(screen.actors.contains(piece));
        }
    }

    @Test
    public void draggingMovesTheKingSidewaysAtMostATileAFrameOnTheBoard() {
        GameScreen screen = game(false);
        float x = screen.king.x;
        // The press is 45 px right of the king, yet a 30 px move shifts the king by exactly 30 px.
        // The king follows the change in finger position, not the finger itself.
        touch(GameActivity.instance, MotionEvent.ACTION_DOWN, x + 45, 950);
        frames(1);
        touch(GameActivity.instance, MotionEvent.ACTION_MOVE, x + 75, 950);
        frames(1);
        assertEquals(x + 30, screen.king.x, 0.01);
        assertTrue(screen.king.attacking);
        // With no new move event, another frame leaves the king where it is.
        frames(1);
        assertEquals(x + 30, screen.king.x, 0.01);
        // A 300 px jump is capped at one 90 px tile, so x + 30 becomes x + 120, and attacking
        // turns false.
        touch(GameActivity.instance, MotionEvent.ACTION_MOVE, x + 375, 950);
        frames(1);
        assertEquals(x + 120, screen.king.x, 0.01);
        assertFalse(screen.king.attacking);
        // Nine more 90 px moves push past the right side, where the king stops at maxKingX.
        for (int i = 1; i < 10; i++) {
            touch(GameActivity.instance, MotionEvent.ACTION_MOVE, x + 375 + 90 * i, 950);
            frames(1);
        }
        assertEquals(screen.maxKingX, screen.king.x, 0.01);
        // Releasing far to the left doesn't move the king.
        touch(GameActivity.instance, MotionEvent.ACTION_UP, 0, 950);
        frames(1);
        assertEquals(screen.maxKingX, screen.king.x, 0.01);
    }

    @Test
    public void aGhostTouchedByTheKingLinesUpBonusPawnsThatStopAPiece() {
        GameScreen screen = game(false);
        // Swaps in counters for the power and explosion sounds so each play can be counted.
        CountingSound power = new CountingSound(), explosion = new CountingSound();
        KingGame.powerSound = power;
        KingGame.explosionSound = explosion;
        // a second ghost reaching the king in the same frame is consumed too
        Ghost ghost = new Ghost(screen), second = new Ghost(screen);
        ghost.x = second.x = screen.king.x;
        ghost.y = second.y = screen.king.y;
        screen.pieces.add(ghost);
        screen.pieces.add(second);
        // After two frames, both ghosts are captured, the power sound has played once per ghost,
        // and three Explosion actors exist.
        frames(2);
        assertTrue(screen.bonusActive);
        assertTrue(ghost.captured && second.captured);
        assertEquals(2, power.plays);
        assertEquals(3, screen.actors.stream().filter(a -> a instanceof Explosion).count());

        // After the king is shifted 10 px, one frame moves the three pawns to a tile left of the
        // king, onto it, and a tile right of it. The middle pawn stays at height bonusPos[1].
        screen.king.x -= 10;
        frames(1);
        assertEquals(screen.king.x - KingGame.tileSize, screen.leftPawn.x, 0);
        assertEquals(screen.king.x, screen.middlePawn.x, 0);
        assertEquals(screen.king.x + KingGame.tileSize, screen.rightPawn.x, 0);
        assertEquals(screen.bonusPos[1], screen.middlePawn.y, 0);

        // A rook placed on the right pawn leaves pieces. The rook and that pawn both end up dead,
        // the bonus ends, one explosion plays, and the game is not paused.
        ChessPiece rook = new ChessPiece(screen, ChessPiece.Kind.ROOK);
        rook.x = screen.rightPawn.x;
        rook.y = screen.rightPawn.y;
        screen.pieces.add(rook);
        frames(2);
        assertFalse(screen.pieces.contains(rook));
        assertTrue(rook.dead);
        assertTrue(screen.rightPawn.dead);
        assertFalse(screen.bonusActive);
        assertEquals(1, explosion.plays);
        assertFalse(KingGame.paused);
    }

    @Test
    public void aPieceReachingTheKingEndsTheGameAfterAFade() {
        GameScreen screen = game(false);
        CountingSound gameOver = new CountingSound();
        KingGame.gameOverSound = gameOver;
        // Samples a board pixel before the capture so the tint can be measured afterwards.
        int light = GameEngine.instance.h.bitmap.getPixel(60, 120);
        ChessPiece bishop = new ChessPiece(screen, ChessPiece.Kind.BISHOP);
        bishop.x = screen.king.x;
        bishop.y = screen.king.y;
        screen.pieces.add(bishop);
        // Two frames after a bishop lands on the king, the game is paused, the king captured, all
        // pieces cleared and the game-over sound played once.
        frames(2);
        assertTrue(KingGame.paused);
        assertTrue(screen.king.captured);
        assertTrue(screen.pieces.isEmpty());
        assertEquals(1, gameOver.plays);

        // After 1 s, the sample's green has dropped by more than 50 and its red exceeds its green
        // by more than 20, so it is tinted red. The scene is still the game.
        run(1000);
        int tinted = GameEngine.instance.h.bitmap.getPixel(60, 120);
        assertTrue((light >> 8 & 0xff) - (tinted >> 8 & 0xff) > 50);
        assertTrue((tinted >> 16 & 0xff) > (tinted >> 8 & 0xff) + 20);
        assertTrue(GameEngine.instance.scene == screen);
        // The switch to GameOverScene comes within 2.1 s of the capture.
        run(1100);
        assertTrue(GameEngine.instance.scene instanceof GameOverScene);
    }

    @Test
    public void theGameOverScreenSavesANewHighScoreAndATouchAfterASecondLeaves() throws Exception {
        launch();
        KingGame.highScore = 5;
        // Score 9 beats the high score of 5, so it counts as a new record.
        KingGame.score = 9;
        KingGame.playTimes = 3;
        GameOverScene over = new GameOverScene();
        GameEngine.instance.scene = over;
        // By the second half of the first second, the record is saved with playTimes and the
        // record texture's colour covers more than 1000 pixels in y 800 to 1160.
        frameUntil(() -> over.getElapsed() % 1 > 0.5f);
        assertEquals(9, KingGame.highScore);
        assertTrue(saved().contains("\"score\":9"));
        assertTrue(saved().contains("\"playTimes\":3"));
        int record = KingGame.recordTex.bitmap.getPixel(64, 32);
        assertTrue(count(record, 0, 800, 720, 1160) > 1000);
        // Counts the dark green score pixels now, to compare with the later phase when they blink
        // off.
        int score = count(0xff005000, 0, 800, 720, 1160);
        // This press and release come before a full second and don't leave the scene. Later in the
        // next second the green count is 0, so the score blinks.
        touch(GameActivity.instance, MotionEvent.ACTION_DOWN, 360, 600);
        frames(1);
        touch(GameActivity.instance, MotionEvent.ACTION_UP, 360, 600);
        frameUntil(() -> over.getElapsed() % 1 < 0.2f);
        assertSame(over, GameEngine.instance.scene);
        assertTrue(score > 50);
        assertEquals(0, count(0xff005000, 0, 800, 720, 1160));
        // Past one second, a press alone goes back to the title.
        touch(GameActivity.instance, MotionEvent.ACTION_DOWN, 360, 600);
        frames(1);
        assertTrue(GameEngine.instance.scene instanceof TitleScreen);
    }

    @Test
    public void aTieIsNotSavedAndTheGameOverScreenEndsAfterEightSeconds() {
        launch();
        KingGame.highScore = 9;
        // An equal score is no record, so no save file is written and no record texture is drawn.
        KingGame.score = 9;
        GameOverScene over = new GameOverScene();
        GameEngine.instance.scene = over;
        // The scene is still the game-over screen at 7.9 s and the title by 8.1 s.
        run(7900);
        assertSame(over, GameEngine.instance.scene);
        assertFalse(new File(GameEngine.instance.c().getFilesDir(), "savetheking.json").exists());
        assertEquals(0, count(KingGame.recordTex.bitmap.getPixel(64, 32), 0, 800, 720, 1160));
        run(200);
        assertTrue(GameEngine.instance.scene instanceof TitleScreen);
    }
}
