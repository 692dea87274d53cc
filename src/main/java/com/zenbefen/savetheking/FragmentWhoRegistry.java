/*
 * A static map from request index to fragment tag. get gives null for an index never put, and
 * remove of an absent index does nothing.
 */
package com.zenbefen.savetheking;

import android.util.SparseArray;

/**
 * The fragments waiting for a result, by request index: the "who" of each.
 */
public final class FragmentWhoRegistry {

	public static final SparseArray<String> pending = new SparseArray<String>();

	public static String get(int index) {
		return pending.get(index);
	}

	public static void remove(int index) {
		pending.remove(index);
	}
}
