/*
 * Wraps a String as an open CharSequence that passes indexing, length, subSequence and toString to
 * it, which subclasses may override.
 */
package com.midalor.vpncore.util

open class ProxyCharSequence(
    private val text: String,
) : CharSequence {

    override fun get(index: Int): Char {
        return text[index]
    }

    override val length: Int
        get() = text.length

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return text.subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        return text
    }

}
