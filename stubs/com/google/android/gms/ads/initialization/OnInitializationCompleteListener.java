// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the listener of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
