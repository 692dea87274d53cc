/*
 * A frame-sequence animation drawn through the shared engine instance. Each draw call advances at
 * most one frame, once more than frameDuration seconds of engine time have passed, wrapping
 * forward or backward. It reports the new index to callback as a FrameEvent, then draws the
 * current frame after passing scale, position and rotation to the engine's drawing calls.
 */
package game.engine;

import static game.engine.GameEngine.instance;

import processing.core.PVector;

public final class AnimatedSprite 
{
	public float frameDuration;
	public float rotation;
	public int frameIndex;
	public PVector position;
	public PVector scale;
	public float lastFrameTime;
	public FrameSequence frames;	
	public boolean playing = true;	
	public int handle = -1;
	public Callback callback;
	public boolean reverse = false;

	
	public AnimatedSprite(FrameSequence frames)
	{
		this.frames = frames;
		frameIndex = 0;
		position = new PVector(0, 0);
		scale = new PVector(1, 1);
		rotation = 0;		
	}
	
	
	public void draw(int px, int py, int width, int height)
	{
		if (handle != -1) 
			instance.c(handle);
		
		if (playing)
		{
			float currentTime = instance.time;
		    float delta = currentTime - lastFrameTime;
		    float duration = frameDuration;
		    // It steps only one frame per call: with frameDuration 0.01 and a 0.05 s gap the index
		    // still moves by one, so draw frequency caps the playback speed.
		    if (delta > duration)
		    {
		    	int frameCount = frames.frameCount;
		    	// With 20 frames, forward play from 19 wraps to 0 and reverse play from 0 wraps to
		    	// 19.
		    	if (!reverse)
		      		frameIndex = (frameIndex + 1) % frameCount;
		    	else
		    	{
		    		frameIndex--;
		      		if (frameIndex < 0) frameIndex = frameCount - 1;
		    	}
		    		
		    	// lastFrameTime starts at 0, so once time has passed frameDuration, the first draw
		    	// already steps off frame 0.
		    	lastFrameTime = currentTime;
		    	
		    	// The callback runs before drawing, so a listener that stops the sprite still sees
		    	// this frame drawn.
		    	if (callback != null) callback.accept(new FrameEvent(this, frameIndex));
		    }
		 }

	    instance.h.v();
	    
	      PVector p = position;
	      PVector s = scale;	
	      float a = rotation;

	      instance.h.a(s.x, s.y);      
	      instance.h.b(p.x, p.y);
	      float angle = a;
	      instance.h.b(angle);
	      
	      // A zero width or height picks the drawing call that takes only px and py.
	      if (width == 0 || height == 0)
	      {
	    	  instance.h.a(frames.frames[frameIndex], px, py);
	      }
	      else
	      {
	    	  instance.a(frames.frames[frameIndex], px, py, width, height);
	      }
	      
	      instance.h.t();
	      

	    instance.k();		      
	}
	
           
}
