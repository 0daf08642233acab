/*
 * Loads one AdMob app-open ad in portrait orientation for a placement and reports the outcome
 * through the caller's OnLoadResultListener. On success the SDK's AppOpenAd gets a paid-event
 * listener and is wrapped in AdmobOpen; on failure only the error code and message reach the
 * caller.
 */
package com.example.ownad.admob

import android.content.Context
import com.example.ownad.OwnPaidListener
import com.example.ownad.base.OwnAdLoader
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobOpenLoader: AdmobLoader() {

    companion object{
        /**
         * Shared instance, created once on first access.
         */
        val mInstance:AdmobOpenLoader by lazy { AdmobOpenLoader() }
    }

    override fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OwnAdLoader.OnLoadResultListener
    ) {
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(context,innerAd.adCode,adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,object : AppOpenAd.AppOpenAdLoadCallback(){

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                // Records the failure with a detail string of the form code=<code> msg=<message>
                // before telling the caller.
                loadAdError(advPlace, innerAd.adCode, innerAd.adFormat,"code=${error.code} msg=${error.message}")
                onLoadResultListener.onLoadError(error.code, error.message)
            }

            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                super.onAdLoaded(appOpenAd)
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                appOpenAd.setOnPaidEventListener(OwnPaidListener(innerAd))
                onLoadResultListener.onLoadSuccess(AdmobOpen(advPlace, innerAd,appOpenAd))
            }
        })
        // Called once AppOpenAd.load has been issued, not when its result arrives.
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
