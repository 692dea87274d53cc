/*
 * Robolectric tests of the engine's frame loop, driven through PlayRun's launch, frames and run.
 * Probe writes every lifecycle callback into a shared log. The first test uses that log to check
 * the order of scene entry, draw, init and update, and when a destroyed actor leaves. The second
 * checks one-shot and repeating timers, and how pausing the game and cancelTimers stop them.
 */
package app.game.sprite;

import static com.zenbefen.savetheking.PlayRun.*;
import static org.junit.Assert.*;

import game.engine.Actor;
import game.engine.GameEngine;
import game.engine.Scene;
import game.engine.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameLoopTest {

    /**
     * Prefixes each callback with its name, so one list shows how several actors interleave.
     */
    static class Probe extends Actor {
        final List<String> log;
        final String name;

        Probe(Scene scene, String name, List<String> log) {
            super(scene);
            this.name = name;
            this.log = log;
        }

        @Override
        public void onDestroy() {
            log.add(name + " destroy");
        }

        @Override
        public void onInit() {
            log.add(name + " init");
        }

        @Override
        public void onDraw() {
            log.add(name + " draw");
        }

        @Override
        public void onUpdate() {
            log.add(name + " update");
        }
    }

    @Test
    public void aSceneEntersOnItsFirstFrameAndActorsJoinAndLeaveAfterTheUpdatePass() {
        launch();
        List<String> log = new ArrayList<>();
        Scene scene = new Scene() {
            @Override
            public void onEnter() {
                log.add("enter " + getElapsed());
            }
        };
        GameEngine.instance.scene = scene;
        Probe parent = new Probe(scene, "parent", log);
        // The child is made with no scene, given one afterwards and attached only through
        // parent.children. The log shows it still gets every callback, each right after its
        // parent.
        Probe child = new Probe(null, "child", log);
        child.scene = scene;
        parent.children.add(child);
        // Constructing actors doesn't put them in scene.actors before a frame runs.
        assertTrue(scene.actors.isEmpty());
        frames(2);
        // The first frame gives onEnter with elapsed 0, then a draw of both actors before their
        // init. The second frame updates and then draws, parent before child each time.
        assertEquals(Arrays.asList("enter 0.0", "parent draw", "child draw", "parent init", "child init",
                "parent update", "child update", "parent draw", "child draw"), log);

        log.clear();
        parent.destroy();
        // The second destroy logs nothing more, and destroying the parent also destroys its child.
        parent.destroy();
        assertEquals(Arrays.asList("parent destroy", "child destroy"), log);
        // The parent is still listed right after destroy and is gone only after more frames. The
        // log then stays at two entries, so no callback reaches a removed actor.
        assertTrue(scene.actors.contains(parent));
        frames(2);
        assertFalse(scene.actors.contains(parent));
        assertEquals(2, log.size());
    }

    @Test
    public void timersFireOnceOrEveryPeriodUntilCancelledAndStopWithTheGame() {
        launch();
        int[] fired = new int[2];
        GameEngine engine = GameEngine.instance;
        // Over 900 ms the 0.5 s one-shot fires once, and the 0.25 s repeating timer fires at 0.25,
        // 0.5 and 0.75 s, three times.
        Timer once = engine.addTimer(o -> fired[0]++, 0.5f, false);
        Timer every = engine.addTimer(o -> fired[1]++, 0.25f, true);
        run(900);
        assertEquals(1, fired[0]);
        assertEquals(3, fired[1]);
        // A one-shot that has fired is taken out of engine.timers.
        assertFalse(engine.timers.contains(once));

        // With KingGame.running false, engine.time doesn't advance and no timer fires.
        KingGame.running = false;
        float time = engine.time;
        run(500);
        assertEquals(time, engine.time, 0);
        assertEquals(3, fired[1]);
        KingGame.running = true;
        // After cancelTimers the repeating timer is gone from engine.timers and stays at three
        // even once running again.
        engine.cancelTimers();
        run(500);
        assertEquals(3, fired[1]);
        assertFalse(engine.timers.contains(every));
    }
}
