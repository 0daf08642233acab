// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: an ad request (it carries
// nothing), and the answer every load of the stand-in gives.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    private AdRequest() {}

    /** Posts [loaded], or [failed] with a LoadAdError for a blank ad unit id, to the main looper. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        // Any non-blank id succeeds here, with no network request.
        boolean blank = adUnitId == null || adUnitId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (blank) {
                failed.accept(new LoadAdError(1, "Blank ad unit id"));
            } else {
                loaded.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
