/*
 * Wraps a loaded AdMob app-open ad so it can be shown full screen while its SDK events go to the
 * listeners held by the OwnAd base. showFull sets the forwarding callback before calling show, so
 * events from that show reach the listeners.
 */
package com.example.ownad.admob

import android.app.Activity
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobOpen(
    advPlace:String,
    innerAd: InnerAd,
    private val appOpenAd: AppOpenAd
):com.example.ownad.base.OwnAd(advPlace, innerAd, appOpenAd) {
    override fun showFull(activity: Activity) {
        super.showFull(activity)
        // Assigned on every call, replacing any earlier callback; each listener is nullable, so an
        // unset one is simply skipped.
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback(){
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
        appOpenAd.show(activity)
    }
}
