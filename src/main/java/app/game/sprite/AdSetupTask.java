/*
 * Runs the ad setup on the UI thread. It finds the banner view, passes the activity and a resource
 * string to CZ, and loads a banner request. It then creates the interstitial with its unit id and
 * an InterstitialListener bound to the activity's game, and starts its first load. Both ad objects
 * go into static GameUi fields, which InterstitialListener reads later.
 */
package app.game.sprite;

import app.ui.GameUi;

import b.c.b.a.e.a.CZ;

import com.zenbefen.savetheking.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import processing.core.PApplet;

public class AdSetupTask implements Runnable {

	public final AdLaunchTask launcher;

	public AdSetupTask(AdLaunchTask launcher) {
		this.launcher = launcher;
	}
	
	
	@Override
	public void run() {
		try
		{
			GameUi.adView = (AdView) this.launcher.activity.findViewById(R.id.adView);
			CZ.a().a(
					this.launcher.activity,
					this.launcher.resources.getString(R.string.admob_pub_id),
					null, null);

			AdRequest adRequest = GameUi.newAdRequest();
			// newAdRequest may return null, and then the banner is left without a load.
			if (adRequest != null) {
				GameUi.adView.loadAd(adRequest);
			}
			
			GameUi.interstitialAd = new InterstitialAd(this.launcher.activity);
			GameUi.interstitialAd.setAdUnitId(
					this.launcher.resources.getString(R.string.admob_inter_id)
					);

			GameUi.interstitialAd.setAdListener(new InterstitialListener(this.launcher.activity.game));

			AdRequest interstitialRequest = GameUi.newAdRequest();
			if (interstitialRequest != null) {
				GameUi.interstitialAd.a_5.a(interstitialRequest.a);
			}
			
		} catch(Exception e)
		{
			// Errors are logged and swallowed. The remaining steps are skipped, so a failure in
			// the banner steps means no interstitial is created in this run.
			PApplet.e(e.getMessage());
			e.printStackTrace();
		}						
	}

	
}
