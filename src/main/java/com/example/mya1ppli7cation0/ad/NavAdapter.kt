/*
 * Keeps a native or banner ad in the activity's container while it is resumed, and clears the
 * container on stop and destroy. Lifecycle events and the manager's loaded notifications both lead
 * to checkPage. checkPage finds the containers, skips if one already holds views, and shows an ad
 * for the screen's place. removePage empties the containers and destroys the last ad.
 */
package com.example.mya1ppli7cation0.ad

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.ownad.OwnAdManager
import com.example.ownad.base.OwnAd
import com.example.same.common.SameActivity
import com.example.same.utils.CloudLogger

/**
 * 导航广告 统一管理 nav ban 广告展示
 * @param activity [MainActivity] [ResultActivity]
 */
class NavAdapter(activity: SameActivity<*>, var navResId: Int, var banResId: Int, var navContainer: ViewGroup?, var banContainer: ViewGroup?) : OwnAdAdapter(activity), LifecycleEventObserver, OwnAd.OnClickListener {

    constructor(builder: Builder) : this(builder.activity, builder.navResId, builder.banResId, builder.navContainer, builder.banContainer)

    init {
        // This registration is what lets onStateChanged receive resume, stop and destroy events.
        // It is removed again on destroy.
        activity.lifecycle.addObserver(this)

        OwnAdManager.loaded.observe(activity) { advPlace: String ->
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observe
            // A nav or ban load that arrives after resume can still fill a container that is
            // empty.
            if (advPlace == "nav" || advPlace == "ban") {
                checkPage()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event === Lifecycle.Event.ON_RESUME) {
            checkPage()
        } else if (event === Lifecycle.Event.ON_STOP) {
            removePage()
        } else if (event === Lifecycle.Event.ON_DESTROY) {
            removePage()
            activity.lifecycle.removeObserver(this)
            // This drops every observer that this activity owns on the loaded LiveData, not only
            // the one added in init.
            OwnAdManager.loaded.removeObservers(activity)
        }
    }

    override fun onClick() {
        var eventId: String? = null
        if (activity is MainActivity) {
            eventId = "ad_home_click"
        } else if (activity is ResultActivity) {
            eventId = "ad_report_click"
        }
        if (eventId != null) {
            CloudLogger.log(eventId)
        }
    }

    private fun removePage() {
        var nav: ViewGroup? = null
        try {
            nav = this.navContainer
            if (nav == null) {
                // An explicit container wins, and the id lookup is only the fallback.
                nav = activity.findViewById<ViewGroup>(this.navResId)
            }
        } catch (ignored: NullPointerException) {
        }
        var banner: ViewGroup? = null
        try {
            banner = this.banContainer
            if (banner == null) {
                banner = activity.findViewById<ViewGroup>(this.banResId)
            }
        } catch (ignored: NullPointerException) {
        }

        nav?.removeAllViews()
        banner?.removeAllViews()
        // The last shown ad is destroyed even when both containers were already empty.
        ownAd?.destroy()
    }

    private var ownAd: OwnAd? = null

    private fun checkPage() {
        if (stopNav) { //关闭下一步的广告展示
            // The shared flag is reset, so only one check is skipped. For example, if the flag is
            // set to true, the next resume shows nothing and the one after it shows an ad.
            stopNav = false
            return
        }

        var nav: ViewGroup?

        try {
            nav = navContainer
            if (nav == null) {
                nav = activity.findViewById<ViewGroup>(this.navResId)
            }
        } catch (e: NullPointerException) {
            nav = null
        }
        var banner: ViewGroup?
        try {
            banner = banContainer
            if (banner == null) {
                banner = activity.findViewById<ViewGroup>(this.banResId)
            }
        } catch (e: NullPointerException) {
            banner = null
        }

        if (nav == null && banner == null) {
            return
        }

        val childCount: Int = (nav?.childCount ?: 0) + (banner?.childCount ?: 0)
        // Children mean an ad is already shown. With the Builder defaults, both lookups reach the
        // same view and its children are counted twice, which only matters as a value above zero.
        if (childCount > 0) { //避免二次进行展示
            return
        }

        val ownAd: OwnAd? = obtainOwnAd(obtainNavPlace())
        if (ownAd != null) {
            ownAd.setOnClickListener(this)
            this.ownAd = ownAd
            // Formats containing nav prefer the nav container and other formats prefer the banner,
            // each falling back to the other. The return above guarantees at least one container
            // is non-null.
            if (ownAd.innerAd.adFormat.contains("nav")) {
                ownAd.showView(nav ?: banner!!)
            } else {
                ownAd.showView(banner ?: nav!!)
            }
            readyPlace(obtainNavPlace())
        }
    }

    class Builder(val activity: SameActivity<*>) {

        var navContainer: ViewGroup? = null
        var banContainer: ViewGroup? = null
        /**
         * Both ids default to the same view, so unless they are overridden, one container serves
         * either format.
         */
        var navResId: Int = R.id.layout_small
        var banResId: Int = R.id.layout_small

        fun build(): NavAdapter {
            return NavAdapter(this)
        }
    }
}
