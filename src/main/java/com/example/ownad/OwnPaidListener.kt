/*
 * Turns AdMob paid events for one inner ad into Jiazhi records posted on a shared LiveData, but
 * only while reporting is enabled. The reporting flags and host are copied when each listener is
 * created, so later changes affect only listeners built afterwards.
 */
package com.example.ownad

import androidx.lifecycle.MutableLiveData
import com.example.same.bean.InnerAd
import com.example.same.bean.Jiazhi
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class OwnPaidListener(private val innerAd: InnerAd) : OnPaidEventListener {

    /**
     * Snapshots of the companion values, fixed for this listener's life.
     */
    private val curFreedom = inFreedom
    private val curAdRequest = adRequestTrue
    private val curHost = host

    override fun onPaidEvent(adValue: AdValue) {
        // Reports only when inFreedom is true, adRequestTrue is false and host is non-blank.
        if (!curFreedom || curAdRequest || curHost.isBlank()) {
            return
        }

        // Only "start" is renamed, to "open". Every other format passes through unchanged.
        val format = when (innerAd.adFormat) {
            "ban" -> "ban"
            "int" -> "int"
            "nav" -> "nav"
            "start" -> "open"
            else -> innerAd.adFormat
        }
        // postValue keeps just the latest value, so events posted in quick succession can reach
        // observers as one.
        onPaidToggle.postValue(
            Jiazhi(
                curHost,
                innerAd.adCode,
                adValue.currencyCode,
                adValue.precisionType,
                adValue.valueMicros,
                "admob",
                format
            )
        )
    }

    companion object {
        var inFreedom = false
        var adRequestTrue = false
        var host: String = ""

        val onPaidToggle = MutableLiveData<Jiazhi>()
    }

}
