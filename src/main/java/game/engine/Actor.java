/*
 * Base for scene objects, with a list of child nodes. The constructor queues the actor into its
 * scene's toAdd list, and the frame loop calls update and draw. These run the actor's hooks and
 * then recurse into its children. destroy queues removal, runs onDestroy and marks the actor and
 * its children dead, after which update and draw return at once.
 */
package game.engine;

import java.util.ArrayList;

public abstract class Actor implements Node
{
    /**
     * Only Actor instances may be added, because update, draw and destroy cast every child to
     * Actor.
     */
    public ArrayList<Node> children;
    public Scene scene;
    public boolean visible = true;
    public boolean updatable = true;
    public boolean initialized;
    public boolean dead;
    

    public Actor(Scene scene)
    {
        this.scene = scene;        
        this.children = new ArrayList<Node>();
        if (scene != null)
        {
            scene.toAdd.add(this);
            scene.pendingAdd = true;
        }
    }
    
    
    

    public final void update()
    {
        // A non-updatable actor skips its whole subtree, children included, but is still drawn.
        if (!updatable) 
        	return;
        if (dead) 
        	return;
        if (!initialized && !dead)
        {
            onInit();
            initialized = true;
        }

        // Children are initialized before the parent's onUpdate, so onUpdate can rely on them.
        for (Actor c : (ArrayList<Actor>) (ArrayList) children)
        {
            if (!c.initialized && !c.dead)
            {
                c.onInit();
                c.initialized = true;
            }
        }
       
        onUpdate();
        
        for (Actor c : (ArrayList<Actor>) (ArrayList) children)
        {           
            c.update();
        }
        
    }


    public final void destroy()
    {
        if (dead) return;
        
        scene.toRemove.add(this); //from scene's hierarchy
        scene.pendingRemoval = true;
        
        // onDestroy runs once, before dead is set.
        onDestroy(); 
        dead = true;
        
        // Children are destroyed after the parent, and each queues itself in its own scene.
        for (Actor c : (ArrayList<Actor>) (ArrayList) children)
        {
            c.destroy();
        }
    }
    
    public final void draw()
    {        
      // A hidden actor hides its children too, but keeps updating.
      if (!visible) 
          return;
      if (dead)
          return;
        
      onDraw();
      
      for (Actor c : (ArrayList<Actor>) (ArrayList) children)
      {
          c.draw();
      }
    }
    
    public abstract void onDestroy();
    public abstract void onInit();
    public abstract void onDraw();
    public abstract void onUpdate();
}
