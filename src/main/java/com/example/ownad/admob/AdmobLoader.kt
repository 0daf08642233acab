/*
 * Base for the AdMob loaders: turns the generic load request into one that carries a context.
 * admobContext must be assigned before any load, otherwise each request fails at once with code
 * -1.
 */
package com.example.ownad.admob

import android.content.Context
import com.example.ownad.base.OwnAdLoader
import com.example.same.bean.InnerAd

abstract class AdmobLoader:OwnAdLoader() {
    companion object{
        var admobContext: Context? = null
    }

    override fun beginLoad(
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OnLoadResultListener
    ) {
        if (admobContext==null){
            onLoadResultListener.onLoadError(-1,"no context for admob")
            return
        }
        beginLoad(admobContext!!,advPlace,innerAd,onLoadResultListener)
    }


    abstract fun beginLoad(
        context: Context,
        advPlace: String,
        innerAd: InnerAd,
        onLoadResultListener: OnLoadResultListener)

}
