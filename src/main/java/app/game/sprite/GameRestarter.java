package app.game.sprite;

import app.ui.GameUi;
import game.engine.GameEngine;

public class GameRestarter implements Runnable {
    @Override
    public void run() {
        if (GameUi.x != null &&
                GameUi.x.a_5.b()) {
            GameUi.x.a_5.c();
        } else {
            GameScreen next = new GameScreen();
            GameEngine.instance.currentScene = null;
            GameEngine.instance.currentScene = next;
        }
    }

    public GameRestarter(GameLoader gameLoader) {
    }
}
