/*
 * Ad listener for the shared interstitial. On a() it requests the next ad and then replaces the
 * game's scene with a fresh GameScreen. On a failed load it only requests again. The other
 * overrides do nothing.
 */
package app.game.sprite;

import app.ui.GameUi;

import com.google.android.gms.ads.AdListener;

import processing.core.PApplet;

public final class InterstitialListener extends AdListener {
	public final KingGame game;
	
	public InterstitialListener(KingGame game) {
		super();
		this.game = game;		
	}
	
	
	@Override
	public void a() {
		try {
			GameUi.interstitialAd.loadAd(GameUi.newAdRequest());
			
		} catch(Exception e)
		{
			PApplet.e(e.getMessage());
			e.printStackTrace();
			
		}
		finally {			
			// Because this is in finally, the scene change happens even when the new request
			// throws.
			this.game.scene = null;						
			GameScreen scr = new GameScreen();
			this.game.scene = scr;			
		}		
	}
	
	@Override
	public void H() {
	}
	
	@Override
	public void onAdFailedToLoad(int code_error) {
		try {
			// Each failure issues a new request at once, with no delay or retry limit here.
			GameUi.interstitialAd.loadAd(GameUi.newAdRequest());
		} catch(Exception e)
		{
			PApplet.e(e.getMessage());
			e.printStackTrace();
		}
		
	}
	@Override
	public void c() {
	}

	@Override
	public void d() {
	}

	@Override
	public void e() {
	}
	
}
