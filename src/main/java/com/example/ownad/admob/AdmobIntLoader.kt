/*
 * Requests one interstitial per call through the SDK's static InterstitialAd.load and hands the
 * result, wrapped as AdmobInt, to the caller's listener. Outcomes are recorded through
 * loadAdSuccess or loadAdError before the caller's listener is told, and loadAd records the
 * attempt right after the request is issued.
 */
package com.example.ownad.admob

import android.content.Context
import com.example.ownad.OwnPaidListener
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobIntLoader:AdmobLoader() {

    companion object{
        /**
         * Shared loader, created on first access.
         */
        val mInstance by lazy {
            AdmobIntLoader()
        }
    }

    override fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OnLoadResultListener
    ) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context,innerAd.adCode,adRequest,
        object :InterstitialAdLoadCallback(){
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                // Attached only here because the interstitial object exists only once loading
                // succeeds, unlike the banner, whose view gets its paid listener before loading.
                interstitialAd.onPaidEventListener = OwnPaidListener(innerAd)
                onLoadResultListener
                    .onLoadSuccess(AdmobInt(advPlace, innerAd, interstitialAd))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                loadAdError(advPlace, innerAd.adCode, innerAd.adFormat, "code=${error.code} msg=${error.message}")
                onLoadResultListener.onLoadError(error.code,error.message)
            }
        })
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
