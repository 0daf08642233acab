// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the error of a failed load (a blank ad unit id here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
