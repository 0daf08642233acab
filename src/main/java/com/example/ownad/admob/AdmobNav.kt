/*
 * Binds a native ad to an inflated admob_native layout and places it in a container. The native ad
 * is not passed in: nativeAd must be assigned after construction, and until then showView does
 * nothing and destroy skips it. Clicks reach adClickListener only when something calls
 * onAdClicked.
 */
package com.example.ownad.admob

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.example.ownad.R
import com.example.ownad.base.OwnAd
import com.example.same.bean.InnerAd
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNav(
    advPlace: String,
    innerAd: InnerAd
):OwnAd(advPlace, innerAd, innerAd.adCode) {

    lateinit var nativeAd: NativeAd
    fun onAdClicked() {
        adClickListener?.onClick()
    }

    override fun destroy() {
        super.destroy()
        try {

            if (::nativeAd.isInitialized)nativeAd.destroy()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun showView(container: ViewGroup, param: Any?) {
        super.showView(container, param)
        try {
            if (!::nativeAd.isInitialized)return
            val inflater = container.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no parent so it can be added to the container later; the casts below
            // assume an ImageView, TextViews and a Button, and a mismatch throws into the catch.
            val adView = inflater.inflate(R.layout.admob_native,null) as NativeAdView

            // Set the media view.
            adView.mediaView = adView.findViewById<MediaView>(R.id.media_view)

            // Set other ad assets.
            adView.headlineView = adView.findViewById(R.id.headline_view)
            adView.bodyView = adView.findViewById(R.id.body_view)
            adView.callToActionView = adView.findViewById(R.id.call_to_action)
            adView.iconView = adView.findViewById(R.id.icon_view)

            val icon = nativeAd.icon?.drawable
            // A missing icon hides its view rather than leaving an empty image.
            if (icon ==null){
                (adView.iconView as ImageView).visibility =View.GONE
            }else{
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            }
            // A null headline, body or call to action leaves the layout's own text in place.
            nativeAd.headline?.let {
                (adView.headlineView as TextView).text = it
            }

            nativeAd.body?.let {
                (adView.bodyView as TextView).text = it
            }
            nativeAd.callToAction?.let {
                (adView.callToActionView as Button) .text = it
            }

            // To record impressions and enable click handling, register the NativeAd object with the
            // NativeAdView. You must do this after all views that will display the ad have been added
            // to the NativeAdView.
            val mediaContent: MediaContent? = nativeAd.mediaContent
            if (mediaContent != null) {
                adView.mediaView?.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                adView.mediaView?.setMediaContent(mediaContent)
            }

            adView.setNativeAd(nativeAd)
            // Clears the container first, so showing again replaces earlier content instead of
            // stacking it.
            container.removeAllViews()
            container.addView(adView)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
