/*
 * Robolectric tests of GameActivity. Launch sets the screen and tile size, portrait orientation,
 * assets, the save version and a blinking title. Back either moves the task back or shows a fresh
 * title. Ad setup is delayed and reloads after a failed load. Permission, activity-result and
 * intent callbacks are passed to the KingGame sketch, with fragment lookup by request index. A
 * save in the current version, another version or unreadable text is read or reset.
 */
package com.zenbefen.savetheking;

import static com.zenbefen.savetheking.PlayRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import app.game.sprite.InterstitialListener;
import app.game.sprite.KingGame;
import app.game.sprite.TitleScreen;
import app.ui.GameUi;
import b.c.b.a.e.a.CZ;
import game.engine.GameEngine;
import game.engine.Scene;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    @Test
    public void launchSetsUpTheGameAndTheTitleBlinksTapToPlayOverTheHighScore() {
        KingGame.highScore = 0;
        GameActivity activity = launch();
        assertSame(activity.game, GameEngine.instance);
        // A 720×1280 screen loses 120 px of height, and tiles are 90 px, the value PieceRulesTest
        // relies on.
        assertEquals(720, KingGame.screenWidth);
        assertEquals(1280 - 120, KingGame.screenHeight);
        assertEquals(90, KingGame.tileSize, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNotNull(KingGame.font);
        assertNotNull(KingGame.blackQueenTex);
        assertEquals(2, KingGame.saveData.a("fVersion", 0));
        Scene title = activity.game.scene;
        assertTrue(title instanceof TitleScreen);

        // Late in each second, the main menu texture fills the corner and more than 100 white
        // prompt pixels show in y 700 to 770. Early in a second the white count is 0, while the
        // green high-score count in y 1050 to 1160 is unchanged, so only the prompt blinks.
        frameUntil(() -> title.getElapsed() % 1 > 0.6f);
        assertEquals(KingGame.mainMenuTex.bitmap.getPixel(2, 2), GameEngine.instance.h.bitmap.getPixel(16, 16));
        int tapToPlay = count(0xffffffff, 0, 700, 720, 770);
        int highScore = count(0xff005000, 0, 1050, 720, 1160);
        frameUntil(() -> title.getElapsed() % 1 < 0.4f);
        assertTrue(tapToPlay > 100);
        assertEquals(0, count(0xffffffff, 0, 700, 720, 770));
        assertTrue(highScore > 50);
        assertEquals(highScore, count(0xff005000, 0, 1050, 720, 1160));
    }

    @Test
    public void backDuringTheCaptureFadeShowsAFreshTitleElseTheTaskGoesBack() {
        GameActivity activity = launch();
        Scene title = activity.game.scene;
        // On the title, back moves the task back and keeps the same scene.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertSame(title, activity.game.scene);

        // With paused set, as during the capture fade, back puts up a new TitleScreen instead.
        KingGame.paused = true;
        activity.onBackPressed();
        assertTrue(activity.game.scene instanceof TitleScreen);
        assertNotSame(title, activity.game.scene);
    }

    @Test
    public void adsAreSetUpAfterTheStartAndAFailedLoadIsAskedAgain() {
        GameUi.adView = null;
        GameActivity activity = launch();
        // There is no banner at 1.2 s but there is one by 1.4 s, so ad setup runs after the start.
        run(1200);
        assertNull(GameUi.adView);
        run(200);
        assertSame(activity.findViewById(R.id.adView), GameUi.adView);
        assertNotNull(GameUi.adView.request);
        assertEquals(activity.getString(R.string.admob_pub_id), CZ.a().appId);
        assertEquals(activity.getString(R.string.admob_inter_id), GameUi.interstitialAd.adUnitId);
        assertTrue(GameUi.interstitialAd.listener instanceof InterstitialListener);
        assertTrue(GameUi.interstitialAd.a_5.b());

        // After a_5.loaded is cleared, a failed-load callback with code 3 makes a_5.b() hold
        // again.
        GameUi.interstitialAd.a_5.loaded = null;
        GameUi.interstitialAd.listener.onAdFailedToLoad(3);
        assertTrue(GameUi.interstitialAd.a_5.b());
    }

    @Test
    public void platformCallbacksReachTheSketchAndFragmentIndexesAreLookedUp() {
        // buildActivity keeps the controller so the activity can be destroyed at the end.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        KingGame game = activity.game;
        List<Object> got = new ArrayList<>();
        // A KingGame subclass that only records what each dispatch receives.
        activity.game = new KingGame() {
            @Override
            public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                got.add(requestCode);
            }

            @Override
            public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
                got.add(data);
            }

            @Override
            public void dispatchNewIntent(Intent intent) {
                got.add(intent);
            }
        };
        // Points GameEngine.instance back at the original game while activity.game is the
        // recorder.
        GameEngine.instance = game;
        // Index 0 names a fragment added under "here", and index 1 names "gone", which doesn't
        // exist. Indexes 2 and 3 are never registered.
        activity.getFragmentManager().beginTransaction().add(new Fragment(), "here").commit();
        FragmentWhoRegistry.pending.put(0, "here");
        FragmentWhoRegistry.pending.put(1, "gone");
        ShadowLog.clear();

        for (int index : new int[] {0, 1, 2, 3}) {
            // The index sits above the low 16 bits with 5 below it, so index 1 gives 65541. Every
            // code reaches the sketch unchanged, even for the missing fragment.
            activity.onRequestPermissionsResult(index << 16 | 5, new String[] {"p"}, new int[] {0});
        }
        Intent intent = new Intent("x");
        activity.onActivityResult(1, 2, intent);
        activity.onNewIntent(intent);

        assertEquals(Arrays.asList(5, 1 << 16 | 5, 2 << 16 | 5, 3 << 16 | 5, intent, intent), got);
        List<String> warnings = new ArrayList<>();
        ShadowLog.getLogsForTag("FragmentActivity").forEach(log -> warnings.add(log.msg));
        // Exactly these two warnings come out under the FragmentActivity tag across all five
        // callbacks.
        assertEquals(Arrays.asList("Activity result no fragment exists for who: gone",
                "Activity result delivered for unknown Fragment."), warnings);
        // Both registered indexes are removed, the found one and the missing one alike.
        assertEquals(0, FragmentWhoRegistry.pending.size());

        activity.game = game;
        controller.destroy();
        // Destroying the activity leaves GameEngine.soundPool null.
        assertNull(GameEngine.soundPool);
    }

    static void save(String json) throws Exception {
        // Writes raw text to the file the game reads its save from.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "savetheking.json").toPath(), json.getBytes());
    }

    @Test
    public void aSaveOfThisVersionIsRead() throws Exception {
        // A version 2 save is read in full, and reminderTutorial false also turns showReminder
        // off.
        save("{\"fVersion\":2,\"score\":50,\"playTimes\":7,\"reminderTutorial\":false}");
        launch();
        assertEquals(50, KingGame.highScore);
        assertEquals(7, KingGame.playTimes);
        assertFalse(KingGame.reminderTutorial);
        assertFalse(KingGame.showReminder);
    }

    @Test
    public void aSaveOfAnotherVersionResetsThePlaysAndTheReminder() throws Exception {
        // With version 1, the saved score of 50 is not read and highScore keeps its earlier 3.
        // playTimes goes to 0, both tutorial flags turn on, and fVersion reads 2.
        save("{\"fVersion\":1,\"score\":50,\"playTimes\":7,\"reminderTutorial\":false}");
        KingGame.highScore = 3;
        KingGame.showReminder = false;
        launch();
        assertEquals(3, KingGame.highScore);
        assertEquals(0, KingGame.playTimes);
        assertTrue(KingGame.reminderTutorial);
        assertTrue(KingGame.showReminder);
        assertEquals(2, KingGame.saveData.a("fVersion", 0));
    }

    @Test
    public void anUnreadableSaveStartsFresh() throws Exception {
        // Unparseable JSON resets highScore and playTimes to 0, turns the tutorial on and leaves
        // fVersion at 2.
        save("{not json");
        KingGame.highScore = 3;
        KingGame.playTimes = 3;
        KingGame.reminderTutorial = false;
        launch();
        assertEquals(0, KingGame.highScore);
        assertEquals(0, KingGame.playTimes);
        assertTrue(KingGame.reminderTutorial);
        assertEquals(2, KingGame.saveData.a("fVersion", 0));
    }
}
