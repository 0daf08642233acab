// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: an ad request (it carries nothing).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
