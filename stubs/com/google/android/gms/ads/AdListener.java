// Stand-in for the ad SDK's listener, not the SDK: the load callback that the banner calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
