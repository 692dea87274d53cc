/*
 * Stand-in for the ads SDK's ad listener: a() is called when an ad closes, onAdFailedToLoad when a
 * load fails; the other events are H(), c(), d() and e(). All do nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void H() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
