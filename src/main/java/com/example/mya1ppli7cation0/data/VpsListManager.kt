/*
 * Loads the server list, decrypting and parsing a cached file or a bundled asset at start, then
 * refreshes it from the API on a fixed interval and hands each list it gets to PingManager. The
 * cache and the asset both hold NativeLib-encrypted Moshi JSON of VpsList. A successful API fetch
 * is encrypted again and written back to the cache, so the next start reads the newest list. File
 * failures are logged and become null instead of throwing.
 */
package com.example.mya1ppli7cation0.data

import android.content.Context.MODE_PRIVATE
import com.example.aesecb.NativeLib
import com.example.api.callFactory.ApiContent
import com.example.api.sendApi
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.same.bean.VpsList
import com.example.same.expand.expandApp
import com.example.same.utils.CloudLogger
import com.example.same.utils.Logger
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

object VpsListManager {
    private const val TAG = "VpsListManager"

    private const val LOCAL_NAME = "local/vpsList.json"

    private const val CACHE_NAME = "vpsList.json"

    /**
     * Minutes between refresh passes in loadVpsList. It is read again before each wait, so a
     * change applies from the next pass; the default of 30 gives a delay of 1,800,000 ms.
     */
    internal var refreshGap = 30L

    /**
     * Only ends when its coroutine is cancelled; delay serves as the usual cancellation point
     * between passes.
     */
    suspend fun loadVpsList() = withContext(Dispatchers.IO) {
        // the bundled list is only read when there is no cached one
        (getCacheVpsList() ?: getLocalVpsList())?.run {
            initVpsList(this)
        }
        while (isActive) {
            // The API is queried only while ProxyManager reports no active connection; otherwise
            // this pass does nothing but wait again.
            if (!ProxyManager.mInstance.isActive()) {
                getApiVpsList()?.run {
                    initVpsList(this)
                }
            }
            delay(TimeUnit.MINUTES.toMillis(refreshGap))
        }
    }

    suspend fun initVpsList(vpsList: VpsList) = withContext(Dispatchers.IO) {
        Logger.d(TAG, "initVpsList=$vpsList")
        // An empty server list is logged but never pinged.
        if (vpsList.listServers.isNotEmpty()) {
            PingManager.sendPing(vpsList.listServers)
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier cache file. Failures while serializing, encrypting or
     * writing are logged and swallowed, so callers never see them.
     */
    private suspend fun saveVpsList(vpsList: VpsList) = withContext(Dispatchers.IO) {
        try {
            expandApp.openFileOutput(CACHE_NAME, MODE_PRIVATE).use {
                val json = Moshi.Builder().build().adapter(VpsList::class.java).toJson(vpsList)
                val bytes = NativeLib.encrypt(json.encodeToByteArray())
                it.write(bytes)
                it.flush()
                Logger.d(TAG, "saveVpsList success")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "saveVpsList failed: ${e.message}")
        }
    }

    suspend fun getApiVpsList(): VpsList? = withContext(Dispatchers.IO) {
        CloudLogger.log("own_api_vps")
        // On success the list is cached before it is returned. On error the result is null, and
        // pingComplete is posted null so its observers still get a value.
        when (val response = sendApi().vpsList()) {
            is ApiContent.ApiSuccess -> {
                Logger.d(TAG, "getApiVpsList success")
                CloudLogger.log("own_api_vps_success")
                (response.content.response as VpsList).apply {
                    saveVpsList(this)
                }
            }

            is ApiContent.ApiError -> {
                Logger.d(TAG, "getApiVpsList failed: code=${response.code} message=${response.message}")
                CloudLogger.log("own_api_vps_error", "own_errormsg", "code=${response.code} message=${response.message}")
                null.apply {
                    PingManager.pingComplete.postValue(null)
                }
            }
        }
    }

    /**
     * A missing file and any decrypt or parse error all reach the catch and return null; fromJson
     * may also yield null by itself.
     */
    private suspend fun getCacheVpsList(): VpsList? = withContext(Dispatchers.IO) {
        try {
            expandApp.openFileInput(CACHE_NAME).use {
                val bytes = NativeLib.decrypt(it.readBytes())
                val data = String(bytes)
                Moshi.Builder().build().adapter(VpsList::class.java).fromJson(data).apply {
                    if (this != null) {
                        Logger.d(TAG, "getCacheVpsList success")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "getCacheVpsList failed: ${e.message}")
            null
        }
    }

    /**
     * Uses the same decode path as getCacheVpsList, but reads the read-only asset under LOCAL_NAME
     * instead of the cache file.
     */
    private suspend fun getLocalVpsList(): VpsList? = withContext(Dispatchers.IO) {
        try {
            expandApp.assets.open(LOCAL_NAME).use {
                val bytes = NativeLib.decrypt(it.readBytes())
                val data = String(bytes)
                Moshi.Builder().build().adapter(VpsList::class.java).fromJson(data).apply {
                    if (this != null) {
                        Logger.d(TAG, "getLocalVpsList success")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "getLocalVpsList failed: ${e.message}")
            null
        }
    }
}
