/*
 * Keeps the one VpnProfile that OpenVpn reads; only setCert changes it.
 */
package com.midalor.openvpn

import com.midalor.openvpn.core.ConfigParser
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader

object OpenVpnProfile {

    /**
     * Parses the config text into a profile. Any IO or parse error stores null and returns false,
     * which clears any earlier profile.
     */
    @JvmStatic
    fun setCert(cert: String): Boolean {
        val cp = ConfigParser()
        val isr: Reader = InputStreamReader(ByteArrayInputStream(cert.toByteArray()))
        var vp: VpnProfile? = null
        try {
            cp.parseConfig(isr)
            isr.close()
            vp = cp.convertProfile()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()
        }
        profile = vp
        return vp != null
    }

    var profile: VpnProfile? = null
        private set

}
