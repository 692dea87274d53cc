/*
 * The game's engine subclass, holding all assets and settings as public statics that scenes and
 * actors read directly. n() sizes the screen and board from the display. o() loads textures,
 * sounds and save data and starts the title screen. It needs tileSize from n() for the font. b()
 * runs each frame: it advances the clock, fires timers, updates the scene, applies queued removals
 * and adds, then draws. pixelToCell and cellToPixel convert between pixels and the 12-row grid.
 */
package app.game.sprite;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;

import game.engine.Actor;
import game.engine.AnimatedSprite;
import game.engine.FrameSequence;
import game.engine.GameEngine;
import game.engine.Scene;
import game.engine.Sound;
import game.engine.Timer;

import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.data.JSONObject;
import processing.data.StringList;

import java.util.ArrayList;

public class KingGame extends GameEngine
{
	public static PImage whitePawnTex; 
	public static PImage blackPawnTex; 
	public static PImage blackKnightTex; 
	public static PImage whiteKingTex; 
	public static PImage blackBishopTex; 
	public static PImage blackRookTex; 
	public static PImage blackQueenTex;
	public static PImage powerupTex;
	public static PImage boxHelpTex;
	public static PImage cursorTex;
	public static PImage mainMenuTex;
	public static PImage gameOverTex;
	public static PImage recordTex;
	public static PImage gradMonTex;
	
	public static Sound gameOverSound;
	public static Sound powerSound;
	public static Sound spawnerSound;
	public static Sound explosionSound;
	
	
	public static int level; 
	/**
	 * n() overwrites this with 21, just as it overwrites baseSpeed's 85 with 95.
	 */
	public static int maxLevel = 16;
	public static int gridSize = 12;
	/**
	 * Set in n() to one eighth of the screen width; halfTileSize is half of it.
	 */
	static public float tileSize;
	static public float halfTileSize;
	public static float baseSpeed = 85;
	public static PGraphics buffer;
	public static PFont font;
	public static int boardPixels;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static int score; //0 - infinity
	public static int highScore; 
	public static int playTimes;
	public static boolean reminderTutorial = true;
	
	
	/**
	 * While false, b() stops the clock, and that also holds timers, sprite frame steps and
	 * explosion drift.
	 */
	static public boolean running = true;
	public static boolean paused = false;
	/**
	 * Read in o() and written back on a new high score; its fVersion key marks which save layout
	 * the file holds.
	 */
	public static JSONObject saveData;
	public static boolean showReminder = true;
	public static int saveVersion = 2;
	static public AnimatedSprite arrowSprite;
		
	
    @Override
	public void b()
	{	  
	    // deltaTime is 0 while the game is not running; otherwise 1 / J is added to time.
	    deltaTime = 0f;
	    if (running) 
	    {
	        deltaTime = 1f / J;
	        time += deltaTime;	                    
	    }
	    	  		      
	   	// Expired and cancelled timers are collected and removed after the loop, because removing
	   	// from timers while iterating it would throw ConcurrentModificationException.
	   	ArrayList<Timer> timersToRemove = new ArrayList<Timer>();
	   	for (Timer timer : timers)
	   	{
	   		if (timer.cancelled)
	   		{
	   			timersToRemove.add(timer);
	   			continue;
	   		}
	   		boolean ready = instance.time >= timer.expireTime;
   			if (!ready) 
   				continue;
   				
   			// A one-shot timer is queued for removal but still fires. A repeating timer restarts
   			// from the current time, so a late frame shifts its schedule: a 1 s timer due at 1.0
   			// but checked at 1.03 next expires at 2.03.
   			if (!timer.repeat) 
   				timersToRemove.add(timer);   						                        
   			timer.callback.accept(null);
   			timer.restart();   				
	   	}
	   	
		for(Timer t: timersToRemove) {
			timers.remove(t);
		}
	  	
		// scenegraph update	    
		Scene sc = scene;
		// onEnter runs on the scene's first frame, and startTime set here is what getElapsed
		// counts from.
		if (!sc.started) 
		{
			sc.startTime = instance.time;
			sc.onEnter();
		}
		sc.started = true;

		for (Actor a : sc.actors)
		{
			a.update();			
		}
		    
		//optional scene loop hook
		sc.onUpdate();		
						
		// update object handles		
		if (sc.pendingRemoval) 
		{
			// Removals run before adds. An actor created and destroyed in the same frame therefore
			// still lands in actors, where being dead it skips update and draw.
			sc.pendingRemoval = false;
			for (Actor a : sc.toRemove) 
				sc.actors.remove(a);
			sc.toRemove.clear();	
		}

		// Adds are applied before drawing, so an actor created this frame is drawn once before its
		// first update and therefore before onInit.
		if (sc.pendingAdd) 
		{
			sc.pendingAdd = false;
			for (Actor a : sc.toAdd) 
				sc.actors.add(a);
			sc.toAdd.clear();			
		}


		// draw scene							
		Scene sc2 = scene;
		sc2.onPreDraw();

		for (Actor a : sc2.actors)
		{
			a.draw();			
		}
		    
		// optional scene draw hook
		sc2.onDraw();
	}

    @Override
    public void n() 
    {
    	// Sixty density-independent pixels come off the height: with i 1080, j 1920 and density 3
    	// that is 180 px, so screenHeight is 1740.
    	int statusBarHeight = (int) (60 * Resources.getSystem().
		        getDisplayMetrics().density);
    	log("Init settings...");
    	int availWidth = i;
    	int availHeight = j;
    	screenWidth = availWidth;
    	screenHeight = availHeight - statusBarHeight;

    	baseSpeed = 95;
        maxLevel = 21;
    	// Eight tiles span the width: 1080 px gives tileSize 135, halfTileSize 67.5 and
    	// boardPixels from 135 * 12 = 1620.
    	tileSize = screenWidth / 8f;
        halfTileSize = tileSize / 2;
		boardPixels = d(tileSize * gridSize);

		// size() with the 3D renderer
		if (screenWidth != m || screenHeight != n || !P.equals("processing.opengl.PGraphics3D"))
		{
			Object[] sizeArgs = {screenWidth, screenHeight, "processing.opengl.PGraphics3D"};
			// If O is false, an IllegalStateException is thrown instead of assigning m, n and P,
			// after printing settings() guidance when T is false.
			if (!O)
			{
				String url = "https://processing.org/reference/" + "size" + "_.html";
				if (!T)
				{
					StringList argList = new StringList(sizeArgs);
					System.err.println("When not using the PDE, " + "size" + "() can only be used inside settings().");
					System.err.println("Remove the " + "size" + "() method from setup(), and add the following:");
					System.err.println("public void settings() {");
					System.err.println("  size(" + argList.a(", ") + ");");
					System.err.println("}");
				}
				throw new IllegalStateException("size" + "() cannot be used here, see " + url);
			}
			m = screenWidth;
			n = screenHeight;
			P = "processing.opengl.PGraphics3D";
		}

        // Integer division drops the half pixel, so a width of 1081 gives centerX 540.
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    	
    }

    @Override
    public void o() 
    {
		log("Save The King ver 1.2");
        log("Init setup...");
        
		
		// Errors from these calls are logged and setup continues.
		try {
			h.i(8);
			h.i(5);
			h.n(5);
        }
        catch (Exception e)
        {
        	log("some GL error:");
        	e(e.getMessage());
        	e.printStackTrace();
        }        
        
		f_3.c_3.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
	    log("Load resources...");
		//loading images               
        mainMenuTex = c("MainMenu.png");            
        gameOverTex = c("GameOver.png");            
        recordTex = c("record.png");                                                    
        boxHelpTex = f("boxhelp.png");
        gradMonTex = f("gradmon.png");
        powerupTex = f("powerup_oo.png");
        cursorTex = f("cursor.png");
        
        whiteKingTex = f("wK.png"); 
		whitePawnTex = f("wp.png"); 
		blackPawnTex = f("bp.png"); 
		blackKnightTex = f("bN.png"); 
		blackBishopTex = f("bB.png"); 
		blackRookTex = f("bR.png"); 
		blackQueenTex = f("bQ.png"); 
		
		// Padding 1, four frames and start 0 give arrow_0.png to arrow_3.png, each shown for 0.3
		// s.
		FrameSequence arrowFrames = new FrameSequence("arrow_", ".png", 1, 4, 0);
		arrowSprite = new AnimatedSprite(arrowFrames);
		arrowSprite.frameDuration = 0.3f;
										   		
                
		// The font size is tileSize, so n() must have run first.
		font = a("font.ttf", tileSize, true, null);
		h.a(font);
		
		//loading sound
		gameOverSound = new Sound("gameover.mp3");
		powerSound = new Sound("power.mp3");
		explosionSound = new Sound("explosion.mp3");
		// queenAdvisor.mp3 is loaded into the pool without keeping its id
		if (GameEngine.soundPool == null)
        	GameEngine.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

    	// Errors opening or loading this asset are logged and ignored, as in Sound.
    	try {
    		AssetFileDescriptor afd = GameEngine.instance.c().getAssets().openFd("queenAdvisor.mp3");
    	    GameEngine.soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
    	    afd.close();
    	}
    	catch(Exception e) {
    		e(e.getMessage());
    		e.printStackTrace();
    	}
		spawnerSound = new Sound("spawner.mp3");
		
		

		try {
			saveData = d("savetheking.json");
			int loadedVersion = saveData.a("fVersion", saveVersion);
			// On a mismatch, highScore keeps its current value (0 on a fresh start), and the old
			// keys stay in saveData until they are overwritten.
			if (loadedVersion != saveVersion)
			{
				// the saved data belongs to another save version,
				// so it must be reinitialized:
				// reset the play counter,
				// the tutorial reminder will be shown
				
				playTimes = 0;
				showReminder = reminderTutorial = true;

			} else {
				highScore = saveData.a("score",  0);
				playTimes = saveData.a("playTimes",  0);				
				showReminder = reminderTutorial = saveData.a("reminderTutorial", true);
			}
		}
		catch(Exception e)
		{
			// Any exception while reading leads to an empty object and zeroed counters;
			// showReminder keeps its initial value.
			saveData = new JSONObject();
		    highScore = playTimes = 0;
		    reminderTutorial = true;
		}
		
		// always overwrite current saver version
		// we need this flag in order to detect for
		// old data in the save file which can be overwritten
		saveData.b("fVersion", saveVersion);
        
        instance.h.a(0);
        
        try {
            time = 0;
            timers = new ArrayList<Timer>();
            scene = null;
            TitleScreen scr = new TitleScreen();
            scene = scr;
        }
        catch (Exception e)
        {
        	e(e.getMessage());
        	e.printStackTrace();
        	// When building the title screen fails, the activity is finished only if f_3.b_4 is
        	// non-null.
        	if (f_3.b_4 != null)
        	{
        		f_3.c_3.finish();
        	}
        }
        
    }
		
	
	/**
	 * Rows count up from the bottom. With tileSize 135, (270, 1350) gives column 2 and row 12 - 1
	 * - 10 = 1. The top edge, y 0, is row 11.
	 */
	public static int[] pixelToCell(float sx, float sy)
	{
		return new int[]{ 
			sx == 0 ? 0 : d(sx / tileSize),		
		    gridSize - 1 - d(sy / tileSize)
		};
		
	}
	
	/**
	 * Gives the top-left pixel of a cell: with tileSize 135, cell (2, 1) gives x 270 and y (12 -
	 * 2) * 135 = 1350, which pixelToCell maps back to (2, 1).
	 */
	public static float[] cellToPixel(int i, int j)
	{
		return new float[]{
			i * tileSize, ((gridSize - (j + 1)) * tileSize)
		};
	}
	
	

}
