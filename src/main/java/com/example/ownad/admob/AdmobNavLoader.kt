/*
 * Loads one AdMob native ad for a placement and hands it to the caller wrapped in an AdmobNav.
 * beginLoad creates the wrapper first and then sends the request. The SDK callbacks then put the
 * native ad into that wrapper on success, report the error on failure, and forward clicks to the
 * same wrapper.
 */
package com.example.ownad.admob

import android.content.Context
import com.example.ownad.OwnAdUtils
import com.example.ownad.OwnPaidListener
import com.example.ownad.base.OwnAdLoader
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdmobNavLoader:AdmobLoader() {

    companion object{
        /**
         * Shared instance, created on first access; Kotlin's default lazy synchronizes that first
         * creation.
         */
        val mInstance:AdmobNavLoader by lazy { AdmobNavLoader() }
    }

    override fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OwnAdLoader.OnLoadResultListener
    ) {
        // Created before the request so that the native-ad callback and the click callback both
        // reach this same object.
        val ad:AdmobNav = AdmobNav(advPlace, innerAd)

        val adRequest = AdRequest.Builder().build()
        val  adLoader = AdLoader.Builder(context, innerAd.adCode)
            .forNativeAd {
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                it.setOnPaidEventListener(OwnPaidListener(innerAd))

                ad.nativeAd = it
                onLoadResultListener.onLoadSuccess(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    // Records the failure with a detail string of the form code=<code>
                    // msg=<message>, then passes the raw code and message on to the caller.
                    loadAdError(advPlace, innerAd.adCode, innerAd.adFormat, "code=${error.code} msg=${error.message}")
                    onLoadResultListener.onLoadError(error.code, error.message)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    OwnAdUtils.addNavClickCount()
                    ad.onAdClicked()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(adRequest)
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
