/*
 * Abstract loader for one platform's ads. beginLoad receives the placement, the InnerAd config and
 * a result listener, and the subclass reports back through onLoadSuccess or onLoadError. Protected
 * helpers log the load start, success and error events with placement, ad code and format, for
 * subclasses to call at each stage.
 */
package com.example.ownad.base

import com.example.same.bean.InnerAd
import com.example.same.utils.CloudLogger

abstract class OwnAdLoader {

    interface OnLoadResultListener {
        /**
         * On success the listener gets the wrapped OwnAd, ready for showView or showFull.
         */
        fun onLoadSuccess(ownAd: OwnAd)
        fun onLoadError(code: Int, message: String)
    }

    /**
     * 开始加载广告
     */
    abstract fun beginLoad(
        advPlace:String,
        innerAd: InnerAd,
        onLoadResultListener: OnLoadResultListener
    )


    /**
     * 广告加载开始
     */
    protected fun loadAd(advPlace:String,adCode: String, adFormat: String) {
        CloudLogger.log(
            "own_load_ad",
            "own_adplace",advPlace,"own_adid",adCode,"own_adformat",adFormat
        )
    }


    /**
     * 广告加载成功
     */
    protected fun loadAdSuccess(advPlace:String,adCode: String, adFormat: String) {
        CloudLogger.log(
            "own_load_ad_success",
            "own_adplace",advPlace,"own_adid",adCode,"own_adformat",adFormat
        )
    }

    /**
     * 广告加载失败
     */
    protected fun loadAdError(advPlace:String,adCode: String, adFormat: String, message: String) {
        // Only the error event adds the message, under own_errormsg.
        CloudLogger.log(
            "own_load_ad_error",
            "own_adplace",advPlace,
            "own_adid",adCode,
            "own_adformat",adFormat,
            "own_errormsg",message
        )
    }
}
