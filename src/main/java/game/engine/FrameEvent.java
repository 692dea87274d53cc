/*
 * Carries the sprite that stepped and the frame index it stepped to, for AnimatedSprite callbacks.
 */
package game.engine;

public final class FrameEvent 
{
	public AnimatedSprite sprite;
	public int frame;
	
	public FrameEvent(AnimatedSprite sprite, int frame)
	{
		this.sprite = sprite;
		this.frame = frame;
	}
}
