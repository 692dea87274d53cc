/*
 * Thin static wrappers over GameActivity.instance's fragment manager: one runs pending
 * transactions now, the other finds a fragment by its tag.
 */
package com.zenbefen.savetheking;

import android.app.Fragment;

/**
 * The game activity's fragment manager, as GameActivity's results use it.
 */
public final class FragmentManagerHelper {

	public static void execPending() {
		GameActivity.instance.getFragmentManager().executePendingTransactions();
	}

	/** The fragment added under the tag who, or null. */
	public static Fragment findFragmentByWho(String who) {
		return GameActivity.instance.getFragmentManager().findFragmentByTag(who);
	}
}
