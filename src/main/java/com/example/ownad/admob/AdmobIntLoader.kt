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
        // Load is asynchronous; exactly one of the two callbacks reports the result to
        // onLoadResultListener.
        InterstitialAd.load(context,innerAd.adCode,adRequest,
        object :InterstitialAdLoadCallback(){
            override fun onAdLoaded(p0: InterstitialAd) {
                super.onAdLoaded(p0)
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                // The paid listener is attached as soon as the ad exists, before it is handed to
                // the caller, so any later show reports revenue.
                p0.onPaidEventListener = OwnPaidListener(innerAd)
                onLoadResultListener
                    .onLoadSuccess(AdmobInt(advPlace, innerAd, p0))
            }

            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                loadAdError(advPlace, innerAd.adCode, innerAd.adFormat, "code=${p0.code} msg=${p0.message}")
                onLoadResultListener.onLoadError(p0.code,p0.message)
            }
        })
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
