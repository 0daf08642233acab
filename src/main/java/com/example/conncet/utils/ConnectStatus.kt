package com.example.conncet.utils

/**
 * 连接状态，基于 VpnState 进行转换
 * 包括：断开、连接中、已连接、断开中、失败
 */
enum class ConnectStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    /**
     * Reached only from VPNState.CONNECT_FAIL.
     */
    FAIL
}
