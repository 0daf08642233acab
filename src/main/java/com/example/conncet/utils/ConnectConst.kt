/*
 * Shared connection constants: result flags, protocol codes, and a default plan of one Connect
 * holding UDP, UDP and TCP configs.
 */
package com.example.conncet.utils

import com.example.same.bean.Config
import com.example.same.bean.Connect

/**
 * **描述:** 常量，连接相关的部分常量
 *
 */
object ConnectConst {

    // 打开
    const val TYPE_OPEN = 1
    /**
     * Success is 0 and failure is 1.
     */
    const val RESULT_TRUE = 0
    const val RESULT_FALSE = 1

    // 协议类型
    const val PROTOCOL_UDP = 1
    const val PROTOCOL_TCP = 2

    // 默认连接方案
    val DEFAULT_CONNECT_PLAN = listOf(
        Connect(
            listOf(
                Config(PROTOCOL_UDP),
                Config(PROTOCOL_UDP),
                Config(PROTOCOL_TCP)
            ),
            1
        )
    )
}
