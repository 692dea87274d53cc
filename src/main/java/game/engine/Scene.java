/*
 * Holds a scene's actors, the pending add and remove lists the engine applies after updates, and
 * the hooks the frame loop calls, for subclasses to override.
 */
package game.engine;

import java.util.ArrayList;

public class Scene{
	public ArrayList<Actor> actors = new ArrayList<Actor>();
    public ArrayList<Actor> toRemove = new ArrayList<Actor>();
    public ArrayList<Actor> toAdd = new ArrayList<Actor>();
    public boolean started;
    public boolean pendingRemoval;    
    public boolean pendingAdd;
    public float startTime;  
    
    
    public Scene()
    {
       
    }
    

    public void onEnter() {}
    
    
    public void onUpdate() {}
    
    public void onDraw() {}
    
    public void onPreDraw() {}


	/**
	 * Seconds of engine time since the frame loop first ran this scene; it stands still while
	 * running is false.
	 */
	public final float getElapsed()
	{
	    return GameEngine.instance.time - startTime;
	}
	
	
}
