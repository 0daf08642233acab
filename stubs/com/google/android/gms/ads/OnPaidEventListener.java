// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the listener of paid events.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
