/*
 * Loads one audio asset into the shared SoundPool and plays it at a fixed volume; the pool is
 * created on first use with five streams.
 */
package game.engine;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import processing.core.PApplet;

public class Sound
{
    public int soundId = -1;
    public float volume = 0.5f;
    
    
    public Sound(String prefix)
    {
        volume = 0.5f;
        
        if (GameEngine.soundPool == null)
        	GameEngine.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

    	try {
    		AssetFileDescriptor afd = GameEngine.instance.c().getAssets().openFd(prefix);
    	    // SoundPool loads asynchronously, so play right after construction may be silent until
    	    // loading completes.
    	    soundId = GameEngine.soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
    	    afd.close();
    	}
    	catch(Exception e) {
    		PApplet.e(e.getMessage());
    		e.printStackTrace();
    		// On failure soundId stays -1.
    		soundId = -1;
    	}
	
    }
            
    public void play()
    {
    	// Plays once, at normal rate and priority 0, with the same volume on both channels.
    	GameEngine.soundPool.play(soundId, volume, volume, 0, 0, 1f);
    }
    

    
    
}
