// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the native ad options (it carries nothing).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {}

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
