/*
 * Sends named events to FirebaseAnalytics, with E_ constants for event names and P_ constants for
 * parameter keys. Parameters arrive as a flat key-value list and are packed into a Bundle.
 */
package com.example.same.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object CloudLogger {

    /**
     * Until this is assigned, log still builds the bundle but sends nothing.
     */
    var logger: FirebaseAnalytics? = null

    fun log(event: String, vararg params: String) {
        // An odd count means a key has no value, and the whole event is dropped.
        if (params.size % 2 > 0) return
        val bundle = Bundle()
        // i steps over odd indices, pairing params[i - 1] as key with params[i]. For example,
        // log(E_LOAD_AD_ERROR, P_ADID, "a", P_ERROR_MSG, "b") runs with i = 1 and 3, giving
        // {own_adid: a, own_errormsg: b}. With no params, the event is sent with an empty bundle.
        for (i in 1 until params.size step 2) {
            bundle.putString(params[i - 1], params[i])
        }
        logger?.logEvent(event, bundle)
    }

    const val E_PAGE_HOME = "home_page"

    const val E_PAGE_REPORT = "report_page"

    const val E_PAGE_VPS_LIST = "vpslist_page"

    const val E_PAGE_PRIVACY = "privacyaccept_page"

    const val E_CLICK_PROTOCOL = "changeagreement_click"

    const val E_CLICK_VPS_LIST = "vpslist_click"

    const val E_CLICK_VPN_CONNECT = "vpnbottom_click"

    const val E_CLICK_AD_HOME = "ad_home_click"

    const val E_CLICK_AD_START = "ad_start_click"

    const val E_CLICK_AD_INT = "ad_int_click"

    const val E_CLICK_AD_REPORT = "ad_report_click"

    const val E_SHOW_AD_LOADING = "ad_loading_show"

    const val E_SHOW_AD_INT = "ad_int_show"

    const val E_LOAD_AD = "own_load_ad"

    const val E_LOAD_AD_ERROR = "own_load_ad_error"

    const val E_LOAD_AD_SUCCESS = "own_load_ad_success"

    const val E_LOAD_AD_SHOW = "own_load_ad_show"

    const val E_API_CONFIG = "own_api_config"

    const val E_API_CONFIG_ERROR = "own_api_config_error"

    const val E_API_CONFIG_SUCCESS = "own_api_config_success"

    const val E_API_VPS = "own_api_vps"

    const val E_API_VPS_ERROR = "own_api_vps_error"

    const val E_API_VPS_SUCCESS = "own_api_vps_success"

    const val E_VPN_CONNECT = "VPNconnect"

    const val E_VPN_DISCONNECT = "VPNconnect_cancel"

    const val E_VPN_SUCCESS = "VPNconnect_success"

    const val E_VPN_FAILED = "VPNconnect_fail"

    const val P_ADID = "own_adid"

    const val P_ERROR_MSG = "own_errormsg"

    const val P_AD_PLACE = "own_adplace"

    const val P_AD_FORMAT = "own_adformat"

    const val P_MESSAGE = "message"

    const val P_ENTRANCE = "entrance"

    const val P_DISENTRANCE = "disentrance"

}
