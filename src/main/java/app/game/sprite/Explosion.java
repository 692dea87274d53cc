/*
 * An actor that plays a shared 20-frame explosion animation, forward or reversed, at a board
 * position that sinks while the game runs. ExplosionHitListener stops the animation on its last
 * frame, destroys the actor and then calls the caller's callback.
 */
package app.game.sprite;

import game.engine.Actor;
import game.engine.AnimatedSprite;
import game.engine.Callback;
import game.engine.FrameSequence;
import game.engine.Scene;

import processing.core.PVector;

public class Explosion extends Actor {
	
	public static FrameSequence explosionFrames;
	public AnimatedSprite sprite;	
	public float posX, posY;
	public int padding;
	
	public Explosion(Scene scene, float sx, float sy, int link, boolean reverse, Callback callback)
	{
		super(scene);
				
		// The first explosion loads the frames and every later one shares them: padding 4 and
		// start 1 give explosion_0001.png to explosion_0020.png.
		if (explosionFrames == null)
			explosionFrames = new FrameSequence("explosion_", ".png", 4, 20, 1);		
		
		posX = sx;
		posY = sy;
		
		sprite = new AnimatedSprite(explosionFrames);
		sprite.reverse = reverse;
		sprite.handle = link;
		sprite.frameDuration = 0.01f;
		sprite.callback = new ExplosionHitListener(this, this, callback); 		
	}

	public void onInit() {
		
	}

	@Override
	public void onDestroy() {		
		
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onDraw() {
		
														
		sprite.playing = KingGame.running;
		// the explosion drifts down one pixel per frame while the game runs
		sprite.position = new PVector(posX - KingGame.halfTileSize, (posY += KingGame.running ? 1 : 0) - KingGame.halfTileSize);
		// The frame is drawn two tiles square, with its top-left corner half a tile up and left of
		// (posX, posY).
		int padSize = (int) (KingGame.tileSize * 2);
		sprite.draw(-padding, -padding, padSize + padding, padSize + padding);
		
				
	}
}
