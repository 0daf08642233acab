/*
 * Loads one standard-size banner per call and hands it, wrapped as AdmobBan, to the caller's
 * listener. The AdView is fully configured, including its listener, before loadAd starts the
 * request, and loadAd then records the attempt. Success or failure is recorded through
 * loadAdSuccess or loadAdError before the caller's listener hears of it.
 */
package com.example.ownad.admob

import android.content.Context
import com.example.ownad.OwnPaidListener
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobBanLoader:AdmobLoader() {

    companion object{
        /**
         * Single shared loader, created on first access.
         */
        val mInstance by lazy {
            AdmobBanLoader()
        }
    }

    override fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OnLoadResultListener
    ) {
        val ownPaidListener = OwnPaidListener(innerAd)
        val adRequest = AdRequest.Builder().build()
        val adView = AdView(context)
        adView.onPaidEventListener = ownPaidListener
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = innerAd.adCode
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                onLoadResultListener.onLoadSuccess(AdmobBan(advPlace, innerAd, adView))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                // The detail joins both fields; for example, code 1 with message "bad" is recorded
                // as "code=1 msg=bad".
                loadAdError(advPlace, innerAd.adCode, innerAd.adFormat, "code=${error.code} msg=${error.message}")
                onLoadResultListener.onLoadError(error.code,error.message)
            }
        }
        adView.loadAd(adRequest)
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
