/*
 * Registry and settings store shared across the module. VPN factories are registered by type, and
 * getVpnService looks one up and calls its create on every request. Notification factories fall
 * back to defaults in initDefault. Connection records are saved as one JSON string in a private
 * SharedPreferences file by cacheConnectInfoList, and popConnectInfoList reads them back once and
 * deletes them. Allowed and blocked app sets live in the same file under separate keys, and each
 * getter returns an empty set when its key is missing or the read fails.
 */
package com.midalor.vpncore

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VpnType
import com.midalor.vpncore.base.factory.NotificationChannelFactory
import com.midalor.vpncore.base.factory.NotificationFactory
import com.midalor.vpncore.base.factory.VpnFactory
import com.midalor.vpncore.common.VpnLog
import com.midalor.vpncore.impl.DefaultChannelFactory
import com.midalor.vpncore.impl.DefaultNotificationFactory
import kotlin.jvm.JvmStatic
import org.json.JSONException

object VpnManager {
    
    /**
     * Keys within the single preferences file; changing a value leaves data saved under the old
     * key unread.
     */
    object LocalStoreKey {
        const val FILE_NAME_VPN_CORE_CFG = "vpn_core_local_cfg"
        const val KEY_CONNECT_INFO_LIST = "connect_info_list"
        const val KEY_ALLOW_APPS = "allow_apps"
        const val KEY_BLACK_APPS = "app_black_list"
        const val KEY_BLACK_APPS2 = "app_black_list2"
        const val KEY_BLACK_APPS3 = "app_black_list3"
    }

    /**
     * Filled by VpnSdk from ServiceLoader during init, and by any direct addImplementation call.
     */
    val vpnServiceMap = mutableMapOf<VpnType, VpnFactory<*>>()

    lateinit var notificationFactory: NotificationFactory
    lateinit var notificationChannelFactory: NotificationChannelFactory

    @JvmStatic
    fun addImplementation(type: VpnType, factory: VpnFactory<*>) {
        // One factory per type, so registering a type again replaces the earlier factory.
        vpnServiceMap[type] = factory
    }

    /**
     * Returns whatever the factory creates, typed as the factory's VPN subtype.
     */
    private fun <T: VPN> createVpn(factory: VpnFactory<out T>): T {
        return factory.create()
    }

    fun getVpnService(type: VpnType): VPN {
        // An unregistered type throws NoSuchElementException instead of returning null.
        val factory = vpnServiceMap[type] ?: throw NoSuchElementException("can`t find VpnFactory, type=${type}")
        return createVpn(factory)
    }

    /**
     * Activity class launched by getConfigureIntent; while it is null, that method returns null.
     */
    var vpnClass: Class<*>? = null
    /**
     * get Intent of vpn configure
     * @param context
     * @return the configure Activity`s intent, if not, return null
     * */
    @JvmStatic
    fun getConfigureIntent(context: Context): PendingIntent? {
        val aClass = vpnClass?: return null
        val intent = Intent(context, aClass)
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added there.
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls map to one PendingIntent
        // whose intent is updated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    internal fun initDefault() {
        // Only unset factories get defaults, so a factory assigned before this call is kept.
        if (!::notificationChannelFactory.isInitialized) {
            notificationChannelFactory = DefaultChannelFactory()
        }
        if (!::notificationFactory.isInitialized) {
            notificationFactory = DefaultNotificationFactory()
        }
    }
    
    interface UploadConnectInfoMethod {
        suspend fun upload(connectList: List<VPN.ConnectionInfo>)
    }

    var uploadConnectInfoMethod: UploadConnectInfoMethod? = null

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(LocalStoreKey.FILE_NAME_VPN_CORE_CFG, Context.MODE_PRIVATE)
    }
    
    @Throws(JSONException::class)
    internal fun cacheConnectInfoList(context: Context, connectInfoList: List<VPN.ConnectionInfo>?) {
        getSharedPreferences(context).edit {
            // Null or empty input removes the key instead of storing an empty array. The edit is
            // applied asynchronously.
            if (connectInfoList.isNullOrEmpty()) {
                remove(LocalStoreKey.KEY_CONNECT_INFO_LIST)
            } else {
                putString(LocalStoreKey.KEY_CONNECT_INFO_LIST, VPN.ConnectionInfo.toJson(connectInfoList))
            }
        }
    }

    internal fun popConnectInfoList(context: Context): List<VPN.ConnectionInfo>? {
        try {
            val sharedPreferences = getSharedPreferences(context)
            if (!sharedPreferences.contains(LocalStoreKey.KEY_CONNECT_INFO_LIST)) {
                return null
            }
            val str = sharedPreferences.getString(LocalStoreKey.KEY_CONNECT_INFO_LIST, null)
            val result = str?.let { VPN.ConnectionInfo.fromJson(it) }
            // commit = true writes at once, so the records are gone from disk before they are
            // returned, and a second pop returns null. If parsing throws, the removal is skipped,
            // the stored string stays, and null is returned.
            sharedPreferences.edit(commit = true) {
                remove(LocalStoreKey.KEY_CONNECT_INFO_LIST)
            }
            return result
        } catch (e: Exception) {
            VpnLog.e("getAllowApps : $e")
        }
        return null
    }

    var maxConnectTimeMillis = 0L
    var maxConnectFlowByte = 0L

    fun getAllowApps(context: Context): Set<String> {
        try {
            // A missing key or any read error gives an empty set, so callers never get null.
            return getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_ALLOW_APPS, null) ?: emptySet()
        } catch (e: Exception) {
            VpnLog.e("getAllowApps : $e")
        }
        return emptySet()
    }

    fun setAllowApps(context: Context, allowApps: Set<String>) {
        // Replaces the whole stored set rather than merging with it.
        getSharedPreferences(context).edit { putStringSet(LocalStoreKey.KEY_ALLOW_APPS, allowApps)}
    }

    fun getBlackApps(context: Context): Set<String> {
        try {
            return getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS, null) ?: emptySet()
        } catch (e: Exception) {
            VpnLog.e("getBlackApps : $e")
        }
        return emptySet()
    }

    fun setBlackApps(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit { putStringSet(LocalStoreKey.KEY_BLACK_APPS, blackApps)}
    }

    fun getBlackApps2(context: Context): Set<String> {
        try {
            return getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS2, null) ?: emptySet()
        } catch (e: Exception) {
            VpnLog.e("getBlackApps2 : $e")
        }
        return emptySet()
    }

    fun setBlackApps2(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit { putStringSet(LocalStoreKey.KEY_BLACK_APPS2, blackApps)}
    }

    fun getBlackApps3(context: Context): Set<String> {
        try {
            return getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS3, null) ?: emptySet()
        } catch (e: Exception) {
            VpnLog.e("getBlackApps3 : $e")
        }
        return emptySet()
    }

    fun setBlackApps3(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit { putStringSet(LocalStoreKey.KEY_BLACK_APPS3, blackApps)}
    }

}
