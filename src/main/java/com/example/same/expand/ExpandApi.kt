/*
 * Top-level getters that compute a fresh value on every read from the application context, system
 * services, the default locale or a stored key. Because nothing is cached, a locale or SIM change
 * shows up on the next read, and text sources that can be null fall back to an empty string.
 */
package com.example.same.expand

import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import com.example.same.const_.SharedKey
import java.util.Locale

/**
 * The device and app values that every ApiRequest carries, read from expandApp each time.
 */
private val packageInfo: PackageInfo
    get() = expandApp.packageManager.getPackageInfo(expandApp.packageName, 0)

/**
 * getSystemService may return null, in which case the operator name and SIM country read as an
 * empty string.
 */
private val telephony: TelephonyManager?
    get() = expandApp.getSystemService(TelephonyManager::class.java)

val api_adid: String
    get() = expandShared.getString(SharedKey.KEY_AD_ID, "") ?: ""

val api_andriodCode: String
    get() = Settings.Secure.getString(expandApp.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/**
 * toInt keeps the low 32 bits of the long version code, which hold versionCode.
 */
val api_edition: Int
    get() = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()

val api_lang: String
    get() = Locale.getDefault().language

val api_mobileNet: String
    get() = telephony?.networkOperatorName ?: ""

val api_nationSim: String
    get() = telephony?.simCountryIso ?: ""

val api_projectName: String
    get() = expandApp.packageName

val api_sdkNumber: Int
    get() = Build.VERSION.SDK_INT

val api_startTime: Long
    get() = packageInfo.firstInstallTime

val api_state_name: String
    get() = Locale.getDefault().country
