/*
 * Base class pairing a platform ad object with its placement name and InnerAd config, so callers
 * can show or destroy any platform's ad the same way. Callers set listeners, which are kept in
 * protected fields for subclasses to fire. Here showFull and destroy do nothing.
 */
package com.example.ownad.base

import android.app.Activity
import android.view.ViewGroup
import com.example.same.bean.InnerAd
import com.example.same.utils.CloudLogger

/**
 * 封装一个父类，方便调用各个平台广告的相同方法
 */
open class OwnAd(val advPlace:String,val innerAd: InnerAd, val ownAd: Any) {

    protected var adClickListener: OnClickListener? = null

    protected var fullShowListener:OnFullShowListener?=null

    fun setOnClickListener(adClickListener: OnClickListener) {
        this.adClickListener = adClickListener
    }

    fun setOnFullShowListener(onFullShowListener: OnFullShowListener) {
        this.fullShowListener = onFullShowListener
    }

    /**
     * 销毁
     */
    open fun destroy() {

    }

    /**
     * 展示广告View
     */
    open fun showView(container: ViewGroup, param: Any? = null) {
        // An override keeps this show event only if it calls super.showView.
        CloudLogger.log(
            "own_load_ad_show",
            "own_adplace",advPlace,"own_adid",innerAd.adCode,"own_adformat",innerAd.adFormat
        )
    }

    /**
     * 展示敞屏广告
     */
    open fun showFull(activity: Activity) {

    }

    /**
     * 监听
     */
    interface OnClickListener {
        fun onClick()
    }

    interface OnFullShowListener{
        fun onShowed()
        fun onDismiss()
        fun onShowFail()
    }
}
