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
        val mInstance:AdmobOpenLoader by lazy { AdmobOpenLoader() }
    }

    override fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OwnAdLoader.OnLoadResultListener
    ) {
        val adRequest = AdRequest.Builder().build()
        // The orientation is fixed to portrait for every open ad this loader requests.
        AppOpenAd.load(context,innerAd.adCode,adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,object : AppOpenAd.AppOpenAdLoadCallback(){

            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                loadAdError(advPlace, innerAd.adCode, innerAd.adFormat,"code=${p0.code} msg=${p0.message}")
                onLoadResultListener.onLoadError(p0.code, p0.message)
            }

            override fun onAdLoaded(p0: AppOpenAd) {
                super.onAdLoaded(p0)
                loadAdSuccess(advPlace, innerAd.adCode, innerAd.adFormat)
                // The paid listener is attached before the ad is handed to the caller, so no paid
                // event from a shown ad is lost.
                p0.setOnPaidEventListener(OwnPaidListener(innerAd))
                onLoadResultListener.onLoadSuccess(AdmobOpen(advPlace, innerAd,p0))
            }
        })
        // The request is logged after load is started, so the log order does not prove the request
        // came before its result.
        loadAd(advPlace, innerAd.adCode, innerAd.adFormat)
    }
}
