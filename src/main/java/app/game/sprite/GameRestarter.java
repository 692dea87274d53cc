/*
 * On the UI thread it calls a_5.c() when GameUi.interstitialAd exists and a_5.b() holds. Otherwise
 * it installs a fresh GameScreen itself.
 */
package app.game.sprite;

import app.ui.GameUi;
import game.engine.GameEngine;

public class GameRestarter implements Runnable {
    @Override
    public void run() {
        if (GameUi.interstitialAd != null &&
                GameUi.interstitialAd.a_5.b()) {
            GameUi.interstitialAd.a_5.c();
        } else {
            GameScreen next = new GameScreen();
            GameEngine.instance.scene = null;
            GameEngine.instance.scene = next;
        }
    }

    public GameRestarter(GameLoader gameLoader) {
    }
}
