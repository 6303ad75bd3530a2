// Stand-in for the ad SDK's banner view, not the SDK: a blank banner that loads with no network
// and reports that it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    /** The stand-in serves the same blank banner for every ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the blank banner as loaded on the main thread, as the SDK reports its loads. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
