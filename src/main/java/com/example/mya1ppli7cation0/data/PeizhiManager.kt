/*
 * Loads one app-wide configuration and pushes its values into shared preferences and several
 * singletons. loadPeizhi applies a decrypted copy from app-private storage, or the bundled asset
 * if that fails, then applies one fetched from the API, then loops forever re-fetching. Each
 * successful fetch is saved back to the private file, so the next start reads it first. File and
 * network work run on the IO dispatcher, while values are applied on the main dispatcher.
 */
package com.example.mya1ppli7cation0.data

import android.content.Context.MODE_PRIVATE
import com.example.aesecb.NativeLib
import com.example.api.callFactory.ApiContent
import com.example.api.sendApi
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.ad.OwnAdAdapter
import com.example.ownad.OwnAdManager
import com.example.ownad.OwnPaidListener
import com.example.same.bean.Peizhi
import com.example.same.expand.expandApp
import com.example.same.expand.expandShared
import com.example.same.utils.CloudLogger
import com.example.same.utils.Logger
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 全局配置管理，启动时：Cache > Local > Api 顺次执行，之后按 refreshGap 定时从 Api 更新。
 */
object PeizhiManager {
    private const val TAG = "PeizhiManager"

    private const val LOCAL_NAME = "local/peizhi.json"
    private const val CACHE_NAME = "peizhi.json"

    /**
     * Overwritten by every config that is applied, so the next wait uses the newest value; 240
     * gives 240 × 60000 = 14,400,000 ms.
     */
    private var refreshGap = 240L //初始为默认值，读取后更新。单位分钟



    /**
     * Returns only when its coroutine is cancelled, so callers should launch it in a scope they
     * can cancel.
     */
    suspend fun loadPeizhi() = withContext(Dispatchers.IO) {
        //1 Cache > Local ,防止Cache使用不了
        val cache = getCachePeizhi()
        (cache ?: getLocalPeizhi())?.let { it: Peizhi -> //使用本地缓存
            refreshGap = it.refreshGap
            initPeizhi(it)
        }
        // Stops before any network call if the caller was cancelled while the stored config was
        // being applied.
        if (isActive.not()) return@withContext
        //2 Api
        (getApiPeizhi())?.let { apiPeizhi ->
            refreshGap = apiPeizhi.refreshGap
            // Applied even when a stored config was already applied, so at startup initPeizhi can
            // run twice, with the API values winning.
            initPeizhi(apiPeizhi)
        }
        //3 定时更新
        while (true) {
            // delay is cancellable, so cancellation during the wait ends the loop; a refreshGap of
            // zero or less makes delay return at once.
            delay(TimeUnit.MINUTES.toMillis(refreshGap))
            if (isActive.not()) return@withContext
            // On an API error the previous config and refreshGap stay in effect until the next
            // round.
            getApiPeizhi()?.let {
                refreshGap = it.refreshGap
                initPeizhi(it)
            }
        }
    }


    /**
     * Main.immediate skips the dispatch when the caller is already on the main thread; the
     * preference edit uses apply, so it is written to disk asynchronously.
     */
    private suspend fun initPeizhi(p: Peizhi) =  withContext(Dispatchers.Main.immediate)  {
        Logger.d(TAG, "initPeizhi=$p")
        expandShared.edit()
            .putInt("KEY_WAIT", p.loadingMax)
            .putBoolean("KEY_AD_START_FIRST", p.adStartFirst)
            .putInt("KEY_CLICK_MAX_TIMES", p.navMax)
            .apply()
        MainActivity.updateMessage = p.updateMessage
        MainActivity.userlead = p.userlead
        PingManager.firstCountry = p.firstCountry
        ProxyManager.setLinkTimeMax(p.linkTimeMax)
        ProxyManager.setLinkMbMax(p.linkMbMax)
        ProxyManager.connectPlan = p.connects
        OwnAdAdapter.adExtra = p.adExtra
        OwnAdAdapter.adExtra_vpsback = p.adExtra_vpsback
        OwnAdAdapter.adExtra_settingback = p.adExtra_settingback
        OwnAdManager.mInstance.receive(p.configAd)
        OwnPaidListener.adRequestTrue =p.adRequestTrue
        // The block list follows adRequestTrue, so a later config can switch it on or off.
        if (p.adRequestTrue) ProxyManager.setUpBlockList() else ProxyManager.clearBlockList()
    }

    private suspend fun savePeizhi(peizhi: Peizhi) = withContext(Dispatchers.IO) {
        try {
            // MODE_PRIVATE replaces any earlier cache file rather than appending to it.
            expandApp.openFileOutput(CACHE_NAME, MODE_PRIVATE).use { os ->
                val moshi = Moshi.Builder().build()
                // Encrypted here and decrypted by both readers. The two must stay paired or the
                // cache becomes unreadable and falls back to the asset.
                val encrypted = NativeLib.encrypt(moshi.adapter(Peizhi::class.java).toJson(peizhi).encodeToByteArray())
                os.write(encrypted)
                os.flush()
                Logger.d(TAG, "savePeizhi success")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "savePeizhi failed: ${e.message}")
        }
    }

    private suspend fun getApiPeizhi(): Peizhi? = withContext(Dispatchers.IO){

        CloudLogger.log("own_api_config")
        val response = sendApi().peizhi()
        when(response) {
            is ApiContent.ApiError -> {
                Logger.d(TAG, "getApiPeizhi failed: code=${response.code} message=${response.message}")
                CloudLogger.log("own_api_config_error", "own_errormsg", "code=${response.code} message=${response.message}")
                return@withContext  null
            }
            is ApiContent.ApiSuccess -> {
                Logger.d(TAG, "getApiPeizhi success")
                CloudLogger.log("own_api_config_success")
                // Saving finishes before the config is returned, so the cache is written before
                // loadPeizhi applies it.
                savePeizhi(response.content.response)
                return@withContext response.content.response
            }
        }
    }

    /**
     * Returns null if the file is missing, decryption or parsing throws, or the JSON decodes to
     * null; each case sends loadPeizhi to the asset.
     */
    private suspend fun getCachePeizhi(): Peizhi? = withContext(Dispatchers.IO){
        try {
            expandApp.openFileInput(CACHE_NAME).use { inputStream ->
                val bytes = NativeLib.decrypt(inputStream.readBytes())
                // String(bytes) decodes with the platform charset, which is UTF-8 on Android and
                // matches encodeToByteArray in savePeizhi.
                val peizhi = Moshi.Builder().build().adapter(Peizhi::class.java).fromJson(String(bytes))
                peizhi?.also {
                    Logger.d(TAG, "getCachePeizhi success")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "getCachePeizhi failed: ${e.message}")
            return@withContext null
        }
    }

    private suspend fun getLocalPeizhi(): Peizhi? = withContext(Dispatchers.IO){
        try {
            // Follows the same decrypt-and-parse steps as the cache, reading the copy bundled in
            // the app's assets.
            expandApp.assets.open(LOCAL_NAME).use { inputStream ->
                val bytes = NativeLib.decrypt(inputStream.readBytes())
                val peizhi = Moshi.Builder().build().adapter(Peizhi::class.java).fromJson(String(bytes))
                peizhi?.also {
                    Logger.d(TAG, "getLocalPeizhi success")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "getLocalPeizhi failed: ${e.message}")
            return@withContext null
        }
    }

}
