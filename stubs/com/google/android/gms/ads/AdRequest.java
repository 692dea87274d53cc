/*
 * Stand-in for the ads SDK's ad request (no network): a, the request in the form the SDK's loaders take.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public final AdRequest a = this;
}
