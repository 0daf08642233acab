/*
 * Keeps at most one loaded ad and an ordered list of inner ads for each ad place, with the place
 * list coming from configuration passed to receive. receive creates, refreshes, disables or drops
 * place entries and then calls checkLoader, which starts a load on every idle, empty place using
 * its first inner ad. A failed load moves on to the next inner ad in that list. A successful load
 * stores the ad and posts its format to loaded. obtainOwnAd hands out the highest-scored cached ad
 * whose format the requested place accepts, even if it belongs to another place, and empties that
 * slot for a later refill.
 */
package com.example.ownad

import androidx.lifecycle.MutableLiveData
import com.example.ownad.admob.AdmobBanLoader
import com.example.ownad.admob.AdmobIntLoader
import com.example.ownad.admob.AdmobLoader
import com.example.ownad.admob.AdmobNavLoader
import com.example.ownad.admob.AdmobOpenLoader
import com.example.ownad.base.OwnAd
import com.example.ownad.base.OwnAdLoader
import com.example.ownad.base.OwnAdWrapper
import com.example.same.bean.ConfigAd
import com.example.same.bean.InnerAd
import com.example.same.utils.Logger

// 持有并管理OwnAd
class OwnAdManager {
    companion object {
        private const val TAG = "OwnAdManager"

        /**
         * The shared instance is built on first access, but the constructor is public, so any
         * other instance has its own separate map.
         */
        val mInstance: OwnAdManager by lazy {
            OwnAdManager()
        }

        /**
         * Carries only the format of each ad that finishes loading, not its place, so observers
         * have to query readiness themselves.
         */
        val loaded = MutableLiveData<String>()
    }

    /**
     * Keyed by ad place. advPlaceEnable treats the presence of a key as the place being enabled.
     */
    private val ownAdMap = mutableMapOf<String, OwnAdWrapper>()

    fun receive(configAds: List<ConfigAd>) {
        Logger.d(TAG, "$configAds")

        for (ad in configAds) {
            if (ad.openSwitch) {
                // For an existing entry, the apply below swaps in the new inner-ad list and
                // re-enables it while keeping its cached ad and loading flag.
                if (ownAdMap[ad.advPlace] == null) {
                    ownAdMap[ad.advPlace] = OwnAdWrapper(false, true, ad.innerAdList, null)
                }
                ownAdMap[ad.advPlace]?.apply { innerAds = ad.innerAdList; enable = true }
            } else {
                // 如果当前不使用自身广告，则不创建任何新广告，但在持有自身广告时需要正常展示 直到没有可用广告
                if (ownAdMap[ad.advPlace]?.loading == true || ownAdMap[ad.advPlace]?.ownAd != null) {
                    // 正在加载或仍持有广告时保留该广告位
                } else {
                    // A switched-off place that is neither loading nor holding an ad is dropped at
                    // once, and continue skips the disabling step.
                    ownAdMap.remove(ad.advPlace)
                    continue
                }
                // 总之，此处不会remove任何广告
                ownAdMap[ad.advPlace]?.enable = false
            }
        }
        // 后台已移除
        ownAdMap.entries.removeIf { entryOwnAd ->
            configAds.none { it.advPlace == entryOwnAd.key }

        }

        // Runs after pruning, so places the configuration no longer lists never start a new load.
        checkLoader()
    }

    private fun checkLoader() {
        ownAdMap.entries.forEach {
            // Each load chain restarts at index 0 of the place's list, not where an earlier failed
            // chain stopped.
            if (!it.value.loading && it.value.ownAd == null) {
                val innerAd = it.value.innerAds.getOrNull(0)
                innerAd?.let { first ->
                    loadPlace(it.key, first)
                }
            }
        }
    }

    // 在广告位上请求
    internal fun loadPlace(advPlace: String, innerAd: InnerAd) {

        if (!OwnAdUtils.enableRequest(advPlace)) {
            return
        }

        // 加载中一次一个
        val loader = matchLoader(innerAd.adFormat) ?: return
        // The flag is set before beginLoad, so a checkLoader call during the load does not start a
        // second one for the same place.
        ownAdMap[advPlace]?.loading = true
        Logger.d(TAG, "beginLoad $advPlace ${innerAd.adFormat} ${innerAd.adCode}")
        loader.beginLoad(advPlace, innerAd, object : OwnAdLoader.OnLoadResultListener {

            override fun onLoadSuccess(ownAd: OwnAd) {
                Logger.d(
                    TAG,
                    "onLoadSuccess $advPlace ${innerAd.adFormat} ${innerAd.adCode} hashcode=${ownAd.ownAd.hashCode()}"
                )
                // If the entry was removed during the load, the ad is discarded here, but loaded
                // is still posted.
                ownAdMap[advPlace]?.ownAd = ownAd
                ownAdMap[advPlace]?.loading = false
                loaded.postValue(ownAd.innerAd.adFormat)
            }

            override fun onLoadError(code: Int, message: String) {
                Logger.d(
                    TAG,
                    "onLoadError $advPlace ${innerAd.adFormat} ${innerAd.adCode} code=$code message=$message"
                )
                // A live place keeps its entry; only a switched-off place is removed after a failure.
                if (ownAdMap[advPlace]?.enable == false) {
                    // 自身广告用的广告全部加载失败，自身广告隐藏 展示fb广告。
                    ownAdMap.remove(advPlace)
                }
                // When the entry was removed just above, this line and the next lookup find
                // nothing, so the chain stops.
                ownAdMap[advPlace]?.loading = false

                // 获取下级广告
                val nextAd = findNextInnerAd(advPlace, innerAd)
                // With inner ads [A, B, C]: A fails, so B loads; B fails, so C loads; C fails,
                // next is null, and the place stays empty until checkLoader restarts at A.
                if (nextAd != null) {
                    loadPlace(advPlace, nextAd)
                }
            }
        })
    }

    // 相同广告位的下一个广告
    internal fun findNextInnerAd(advPlace: String, innerAd: InnerAd): InnerAd? {
        ownAdMap[advPlace]?.innerAds?.let {
            // If receive replaced the list during the load and the failed inner ad is not in the
            // new one, indexOf gives -1 and no fallback is tried.
            val curIndex = it.indexOf(innerAd)
            if (curIndex == -1) {
                return null
            }
            return ownAdMap[advPlace]?.innerAds?.getOrNull(curIndex + 1)
        }
        return null
    }

    private fun matchLoader(format: String): AdmobLoader? {

        // The click cap only blocks "nav", since the check passes every other format.
        if (!OwnAdUtils.checkNavClickCount(format)) {
            Logger.d(TAG, "do not load nav cause today nav had been clicked over limit times")
            return null
        }

        return when (format) {
            "start" -> AdmobOpenLoader.mInstance
            "int" -> AdmobIntLoader.mInstance
            "ban" -> AdmobBanLoader.mInstance
            "nav" -> AdmobNavLoader.mInstance
            else -> {
                Logger.d(TAG, "no found $format loader")
                null
            }
        }
    }

    // 获取对应广告位是否可用（非就绪态）
    fun advPlaceEnable(advPlace: String): Boolean {

        // Extra places count as enabled without an entry of their own, so they can only be served
        // through getOwnAd.
        if (OwnAdConst.EXTRA_PLACE.contains(advPlace)) {
            return true
        }

        return ownAdMap[advPlace] != null
    }

    // 此广告位是否就绪
    fun advPlaceReady(advPlace: String, self: Boolean): Boolean {
        if (!advPlaceEnable(advPlace)) {
            return false
        }

        // Checking readiness also refills empty idle places as a side effect.
        checkLoader()

        // With self set, only the place's own slot counts. Otherwise an ad borrowed through
        // getOwnAd also counts.
        return if (self) {
            ownAdMap[advPlace]?.ownAd != null
        } else {
            (ownAdMap[advPlace]?.ownAd ?: getOwnAd(advPlace)) != null
        }
    }

    // 取得广告
    fun obtainOwnAd(advPlace: String): OwnAd? {

        val res = getOwnAd(advPlace)

        res?.let {
            Logger.d(
                TAG,
                "$advPlace real get ${it.advPlace} sort=${it.innerAd.percentAdv} hashcode=${it.ownAd.hashCode()}"
            )
        } ?: run {
            Logger.d(TAG, "not found ownAd for $advPlace")
            // 如果广告丢失 要在用的同时补充
            checkLoader()
            return null
        }
        // Clears the slot of the place recorded on the ad, which can differ from the requested
        // place. No refill is started here.
        ownAdMap[res.advPlace]?.ownAd = null
        // A disabled place is dropped once its last ad is handed out.
        if (ownAdMap[res.advPlace]?.enable == false) {
            // 说明广告不再使用 当前置空后被丢弃
            ownAdMap.remove(res.advPlace)
        }

        return res
    }

    private fun getOwnAd(advPlace: String): OwnAd? {

        // A place missing from PLACE_FORMAT can never obtain an ad.
        val arr = OwnAdConst.PLACE_FORMAT[advPlace] ?: return null

        // 广告位 填充广告
        val res = ownAdMap.values.map {
            it.ownAd
        }.filterNotNull().sortedByDescending {
            // Score is percentAdv times 10, plus 1 for the requested place. Own ad at 2 scores 21
            // and another place's ad at 3 scores 30, so the other wins. At equal percentAdv 2, 21
            // beats 20.
            it.innerAd.percentAdv * 10 + if (it.advPlace == advPlace) {
                1
            } else {
                0
            }
        }

        // Returns the best-scored ad whose format is in the place's allowed list.
        return res.find {
            arr.contains(it.innerAd.adFormat)
        }
    }

}
