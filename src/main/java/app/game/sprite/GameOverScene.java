/*
 * The game-over screen. On entry it records a beaten high score and writes it, with the play
 * count, to the JSON save file. Each frame it draws the background, a blinking current score with
 * a record banner when it is a new best, and the high score. After eight seconds, or after one
 * second when instance.s is set, it switches to a new TitleScreen.
 */
package app.game.sprite;

import static app.game.sprite.KingGame.*;

import app.ui.GameUi;

import game.engine.Scene;

public class GameOverScene extends Scene {
	boolean newHighScore;
	
	public GameOverScene()
	{
	}
		

	@Override
	public void onEnter()
	{ 
		instance.log("game over!");
		
		// The comparison is strictly greater, so equalling the old best is not a record and
		// nothing is saved.
		newHighScore = score > highScore;
		if (newHighScore)
		{
			highScore = score;
			
			saveData.b("score", highScore);
			saveData.b("playTimes", playTimes);
			instance.a(saveData, "savetheking.json");
		}
	}

	
	@Override
    public void onDraw()
	{
		instance.a(
				gameOverTex,
				0, 0,
				screenWidth, screenHeight
			);


	    instance.h.f(tileSize);
	    float s = getElapsed();
	    float blinkRate = 4;
	    float fd = tileSize / 2;
	    final int upMargin = d(fd / 4);
	   	
	    // The score is hidden for the first quarter of each second: with blinkRate 4, at 2.1 s the
	    // fraction 0.1 hides it and at 2.5 s it shows.
	    if (s - (int)s > 1 / blinkRate)
	   	{		    		
	    	int x = d(centerX);
			int y = d(screenHeight - tileSize * 2 - halfTileSize);
										
			
			if (newHighScore)
			{				
				float t = h(instance.time);
				int offset = d(t * 10);
				instance.h.j(3);
    		    		
    			instance.a(recordTex, 
					x, 
					y - d(tileSize / 10), 
					d(screenWidth - centerX / 10) + offset,
					d(tileSize * 2 + halfTileSize) + offset	
				);
				
				instance.h.j(0);
									
				int c = instance.a(0, 80, 0);
				GameUi.drawText(
					"" + score, c, 10,  
					d(centerX - instance.textWidth("" +score) / 2),	y + d(halfTileSize) + upMargin,
					1,
					3
				);
			} else
			{
				GameUi.drawText(
					"" + score, 200, 10,  
					d(centerX - instance.textWidth("" +score) / 2),	y + d(halfTileSize) + upMargin,
					1,
					3
				);
			}		   	
	   	}
	    
		instance.h.f(halfTileSize);
		GameUi.drawText(
			"" + highScore, 100, 10,  
			d(centerX - instance.textWidth("" +highScore) / 2),	screenHeight - d(halfTileSize - fd / 10) + upMargin,
			1,
			3			
		);	    		   	

	}

    @Override
    public void onUpdate()
    {    
        float s = getElapsed();
        // && binds tighter than ||, so this reads as s > 8, or instance.s together with s > 1.
        if (s > 8 || instance.s && s > 1)
		{
			instance.scene = null;						
			TitleScreen scr = new TitleScreen();
			
			instance.scene = scr;
		}
    }	
	

}
