/*
 * Wraps a loaded banner AdView so shared OwnAd code can place it, report its clicks and release
 * it.
 */
package com.example.ownad.admob

import android.view.ViewGroup
import com.example.ownad.base.OwnAd
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class AdmobBan(
    advPlace: String,
    innerAd: InnerAd,
    private val adView: AdView
):OwnAd(advPlace, innerAd, adView) {

    init {
        // Overwrites the loader's load listener on this same view, so from here on only clicks are
        // reported.
        adView.adListener = object :AdListener(){
            override fun onAdClicked() {
                super.onAdClicked()
                adClickListener?.onClick()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        adView.destroy()
    }

    override fun showView(container: ViewGroup, param: Any?) {
        super.showView(container, param)
        // Posted, so the view is added only after super.showView has returned.
        container.post {
            container.addView(adView)
        }

    }
}
