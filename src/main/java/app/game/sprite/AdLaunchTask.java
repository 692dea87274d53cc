/*
 * Holds an activity and its resources and, when run, posts a new AdSetupTask built from itself
 * onto that activity's UI thread, so the ad setup runs there.
 */
package app.game.sprite;

import android.content.res.Resources;

import com.zenbefen.savetheking.GameActivity;

public final class AdLaunchTask implements Runnable {
	
	public final GameActivity activity;
	public final Resources resources;
	
	
	public AdLaunchTask(final GameActivity activity,
			 final Resources resources
			) {
		this.activity = activity;
		this.resources = resources;
	}

	
	@Override
	public void run() {
		this.activity.runOnUiThread(new AdSetupTask(this));
	}

}
