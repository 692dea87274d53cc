/*
 * One scheduled callback on the engine clock. It expires duration seconds after creation or its
 * last restart, and the engine's frame loop fires it, restarts it or removes it.
 */
package game.engine;

import static game.engine.GameEngine.instance;

public final class Timer {
	    public float expireTime;
	    public float duration;
	    public Callback callback;
	    public boolean repeat;	  	    
	    public boolean cancelled;
	    
	    public Timer(Callback c, float duration, boolean repeat) 
	    {
	      this.callback = c;
	      this.duration = duration;
	      this.repeat = repeat;
	      expireTime = instance.time + duration;
	    }
	    
	    public final void restart()
	    {
	    	// Counted from the time of this call, not from the old expiry.
	    	expireTime = instance.time + duration;
	    }
	 }
