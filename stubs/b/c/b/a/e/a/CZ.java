/*
 * Stand-in for the ads SDK's internal mobile-ads entry point, under its short name (no network):
 * a() gives the one instance, a(context, appId, settings, listener) initialises it.
 */
package b.c.b.a.e.a;

import android.content.Context;

public class CZ {
    private static final CZ instance = new CZ();
    public String appId;

    public static CZ a() {
        return instance;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
        this.appId = appId;
    }
}
