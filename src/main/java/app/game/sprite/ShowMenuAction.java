/*
 * Timer callback that GameScreen schedules when the king is captured; it cancels all engine
 * timers, including the spawner, then installs a new GameOverScene.
 */
package app.game.sprite;

import game.engine.Callback;
import game.engine.GameEngine;

/**
 * Callback that shows the game over screen
 */
public class ShowMenuAction implements Callback {
    public ShowMenuAction(GameScreen scene) {
    }

    @Override
    public void accept(Object o) {
        GameEngine.instance.cancelTimers();
        GameOverScene next = new GameOverScene();
        GameEngine.instance.scene = null;
        GameEngine.instance.scene = next;
    }
}
