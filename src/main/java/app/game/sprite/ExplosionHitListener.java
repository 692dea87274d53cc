/*
 * Frame callback for an explosion sprite. When the animation reaches its end frame, 19 going
 * forward or 0 in reverse, it stops the sprite, destroys the explosion and passes the same
 * FrameEvent on to the optional callback.
 */
package app.game.sprite;

import game.engine.Callback;
import game.engine.FrameEvent;

public class ExplosionHitListener implements Callback {
		public final Explosion explosion;
		public final Callback callback;
		
		public ExplosionHitListener(Explosion explosion, Explosion exp, Callback callback)
		{
			this.explosion = exp;
			this.callback = callback;
		}
		
	  	public void accept(Object obj) 
	  	{	  		
	  		FrameEvent event = (FrameEvent)obj;
	  		
	  		boolean frameCond = event.sprite.reverse == false && event.frame == 19;
			boolean frameCondRev = event.sprite.reverse == true && event.frame == 0;

	  		// A reversed sprite starts at index 0 and its first step wraps to 19, so both
	  		// directions step through the frames before this fires.
	  		if (frameCond || frameCondRev) 
	  		{
	  			event.sprite.playing = false;
	  			this.explosion.destroy();
	  			
	  			if (callback != null) callback.accept(event);
	  		}
	  	}
	  }
