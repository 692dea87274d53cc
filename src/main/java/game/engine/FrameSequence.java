/*
 * Loads frameCount images whose names are prefix, a zero-padded number counting up from start, and
 * ext. It keeps the number formatter in PApplet's shared static fields and reuses it while the
 * padding matches.
 */
package game.engine;

import static game.engine.GameEngine.instance;

import java.text.NumberFormat;

import processing.core.PApplet;
import processing.core.PImage;

 public final class FrameSequence
{
	public int frameCount;
	public PImage[] frames;
	
	public FrameSequence(String prefix, String ext, int padding, int frameCount, int start)
	{
		this.frameCount = frameCount;		
		this.frames = new PImage[frameCount];
		
		for(int i = 0; i < frameCount; i++)
		{
			 // shared number formatter, rebuilt when the digit count changes
			 NumberFormat numberFormat = PApplet.c_3;
			 // Rebuilt when absent, when its stored digit count differs from padding, or when
			 // PApplet.e is set; padding 4 formats 7 as 0007, and with grouping off 1000 stays
			 // 1000.
			 if (numberFormat == null || PApplet.d_3 != padding || PApplet.e)
			 {
				 PApplet.c_3 = NumberFormat.getInstance();
				 PApplet.c_3.setGroupingUsed(false);
				 PApplet.e = false;
				 PApplet.c_3.setMinimumIntegerDigits(padding);
				 PApplet.d_3 = padding;
				 numberFormat = PApplet.c_3;
			 }
			 String filename = prefix + numberFormat.format(start + i) + ext;

			 // Images load through instance, so a GameEngine must exist before any sequence is
			 // built.
			 this.frames[i] = instance.c(filename);
		}		
	}
	
	
}
