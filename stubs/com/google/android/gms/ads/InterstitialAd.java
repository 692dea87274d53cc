/*
 * Stand-in for the ads SDK's full-screen interstitial ad (no network): every load succeeds and the
 * ad is kept; showing a loaded ad counts it shown and closes it at once, which calls the listener's
 * a(). a_5 is the SDK's loader: a(request) loads, b() says whether an ad is loaded, c() shows it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final Loader a_5 = new Loader();
    public String adUnitId;
    public AdListener listener;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The SDK loads over the network and reports the result later, but here the ad counts as
        // loaded as soon as this returns.
        a_5.a(request.a);
    }

    public class Loader {
        public AdRequest loaded;

        public void a(AdRequest request) {
            loaded = request;
        }

        public boolean b() {
            return loaded != null;
        }

        public void c() {
            if (loaded == null) {
                return;
            }
            loaded = null;
            shown++;
            if (listener != null) {
                listener.a();
            }
        }
    }
}
