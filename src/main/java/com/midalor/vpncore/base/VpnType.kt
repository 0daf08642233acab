/*
 * Names a VPN type by its root-locale lowercase text; equality, hashing and toString all use that
 * form, so "Abc" equals "abc".
 */
package com.midalor.vpncore.base

import java.util.Locale

open class VpnType(name: String) {
    val type: String = name.lowercase(Locale.ROOT)

    override fun equals(other: Any?): Boolean {
        return other is VpnType && type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return type
    }
}
