/*
 * Processing applet base holding the current scene, the timer list, the game clock and one static
 * SoundPool shared by all sounds. The constructor publishes the newest engine as the static
 * instance that sprites, timers and sounds use.
 */
package game.engine;

import android.media.SoundPool;
import android.util.Log;

import processing.core.PApplet;

import java.util.ArrayList;

public class GameEngine extends PApplet
{
    public Scene scene;
    public static SoundPool soundPool;    
    public static GameEngine instance;
    public ArrayList<Timer> timers;
    public float time;
    public float deltaTime;
        
    
    public GameEngine()
    {
        instance = this;
    }

    /**
     * timers must already exist, since KingGame.o creates it; the timer counts from the current
     * time.
     */
    public final Timer addTimer(Callback c, float duration, boolean repeat)
    {
    	Timer t = new Timer(c, duration, repeat);
    	timers.add(t);
    	return t;
    }
    
    public void log(String text)
    {
    	String s = "LOG: " + text;
    	e(s);
    	Log.v("KENGINE", text);
    }
    
    
    /**
     * Cancelled timers are only flagged; the frame loop removes them on its next pass without
     * firing them.
     */
    public final void cancelTimers()
    {
    	for (Timer t : timers)
    	{
    		t.cancelled = true;
    	}
    	
    }

    /**
     * A Sound built afterwards creates a new pool, but soundIds loaded earlier belong to the
     * released one.
     */
    public final void releaseSound() {
		soundPool.release();
		soundPool = null;
		System.gc(); // garbage collect
	}

}
