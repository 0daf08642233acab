// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the listener of banner and native ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClicked() {}
}
