/*
 * Wraps a loaded interstitial so shared OwnAd code can show it full screen. showFull registers a
 * content callback that maps the SDK's dismiss, show-failure, shown and click events to
 * fullShowListener and adClickListener, and only then shows the ad.
 */
package com.example.ownad.admob

import android.app.Activity
import com.example.ownad.base.OwnAd
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdmobInt(
    advPlace: String,
    innerAd: InnerAd,
    private val interstitialAd: InterstitialAd
):OwnAd(advPlace, innerAd, interstitialAd) {

    override fun showFull(activity: Activity) {
        super.showFull(activity)
        // Set before show so no event of this showing is missed; each call replaces the previous
        // callback.
        interstitialAd.fullScreenContentCallback = object :FullScreenContentCallback(){
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                fullShowListener?.onDismiss()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                fullShowListener?.onShowFail()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                fullShowListener?.onShowed()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                adClickListener?.onClick()
            }
        }
        // Opens the ad over the given activity; outcomes arrive only through the callback above.
        interstitialAd.show(activity)
    }
}
