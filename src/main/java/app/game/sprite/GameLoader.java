/*
 * Timer callback that counts plays and installs a fresh GameScreen as the engine's scene. On every
 * fourth play it hands that switch to GameRestarter, which runs on the Android UI thread.
 */
package app.game.sprite;

import com.zenbefen.savetheking.GameActivity;
import game.engine.Callback;
import game.engine.GameEngine;

import processing.core.PApplet;

/**
 * Callback that loads the next game
 */
public class GameLoader implements Callback {
    public GameLoader(TitleScreen scene) {
    }

    @Override
    public void accept(Object o) {
        try {

            KingGame.playTimes++;
            // For playTimes 1, 2, 3, 4 and 5 this gives 1, 2, 3, 0 and 1, so plays 4, 8 and 12
            // take the else branch.
            final int i = (int) (KingGame.playTimes % 4);
            if (i != 0) {
                GameScreen next = new GameScreen();
                GameEngine.instance.scene = null;
                GameEngine.instance.scene = next;
            } else {
                // every fourth start goes through GameRestarter on the UI thread
                GameActivity.instance.runOnUiThread(new GameRestarter(this));
            }

        } catch (Exception e) {
            PApplet.e(e.getMessage());
            e.printStackTrace();
            // Any exception, including one from the UI-thread hand-off, still ends with a new
            // GameScreen.
            GameScreen next = new GameScreen();
            GameEngine.instance.scene = null;
            GameEngine.instance.scene = next;
        }

    }
}
