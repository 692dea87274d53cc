/*
 * Menu scene that draws the title art, a blinking prompt and the high score. Once
 * GameEngine.instance.s is set after the first quarter second, it enters a loading state and
 * schedules GameLoader on a 1.0 timer; GameLoader then replaces this scene. Both the constructor
 * and onEnter reset KingGame.paused and running, so a game that ended paused starts running again.
 */
package app.game.sprite;

import app.ui.GameUi;
import game.engine.GameEngine;
import game.engine.Scene;

import processing.core.PApplet;

/**
 * Main menu
 */
public class TitleScreen extends Scene {
    public boolean loading;

    public TitleScreen() {
        KingGame.paused = false;
        KingGame.running = true;
    }

    @Override
    public void onEnter() {
        GameEngine.instance.log("a game of Example Studio...");
        loading = false;
        KingGame.paused = false;
        KingGame.running = true;
    }

    @Override
    public void onUpdate() {
        final float elapsed = getElapsed();
        if (!GameEngine.instance.s || elapsed <= 0.25f) return;
        // This guard stops later frames from scheduling a second GameLoader while the first timer
        // is pending.
        if (loading) return;
        loading = true;
        GameEngine.instance.addTimer(new GameLoader(this), 1.0f, false);
    }

    @Override
    public void onDraw() {
        final float elapsed = getElapsed();
        if (loading) {
            GameEngine.instance.h.a(0);
            // The loading text shows while the fractional second exceeds 0.25, while TAP TO PLAY
            // below uses 0.5 and so shows half of each second.
            if (elapsed - (int) elapsed > 0.25f) {
                String ret = "L O A D I N G";
                int fontSize = 3;
                GameUi.drawText(ret,
                        150, 50,
                        PApplet.d(KingGame.centerX-GameEngine.instance.textWidth(ret)/2f),
                        PApplet.d(KingGame.centerY), 1, fontSize);
            }
            return;
        }

        GameEngine.instance.a(KingGame.mainMenuTex, 0.0f, 0.0f, KingGame.screenWidth, KingGame.screenHeight);
        GameEngine.instance.h.f(KingGame.tileSize);
        if (elapsed - (int) elapsed > 0.5f) {
            GameUi.drawText("TAP TO PLAY", 255, 100,
                    PApplet.d(KingGame.centerX-GameEngine.instance.textWidth("TAP TO PLAY")/2f), PApplet.d(KingGame.centerY+KingGame.tileSize*2),
                    0, 2);
        }

        // high score
        GameUi.drawText(
                KingGame.highScore+"", GameEngine.instance.a(0, 80, 0), 10,
                PApplet.d(KingGame.centerX-GameEngine.instance.textWidth(KingGame.highScore+"")/2f), PApplet.d(KingGame.screenHeight-(KingGame.halfTileSize/2+KingGame.halfTileSize)),
                1, 3);
    }
}
