/*
 * Builds one OpenVPN connect task from server info and a connection plan, and offers byte-size
 * helpers. parseConnectList keeps policy-1 plan entries, flattens their configs, and resolves each
 * port through verifyPort, which draws candidates from the server's prefixed port string via
 * getPort.
 */
package com.example.conncet.utils

import com.example.same.bean.Config
import com.example.same.bean.Connect
import com.example.same.bean.Servers
import com.example.same.expand.expandApp
import com.example.same.utils.Logger
import com.midalor.openvpn.OpenVpn
import com.midalor.vpncore.bean.ConnectTask
import com.midalor.vpncore.bean.Connection
import com.midalor.vpncore.util.NetTraffics
import kotlin.math.pow

/**
 * **描述:** 连接相关方法，包括整理连接任务、端口重组
 *
 */
object ConnectionUtils {

    private const val TAG = "ConnectionUtils"

    /**
     * 基于服务器信息和连接方案, 封装任务队列
     */
    fun parseConnectList(servers: Servers, plan: List<Connect>): List<ConnectTask> {

        // Entries with any other policy contribute nothing; if none remain, the task holds no
        // connections.
        val connects = plan.filter { it.policy == 1 }

        // 拼接所有满足条件的配置项
        val configs = connects.flatMap { it.configs }

        // 基于条件包装
        val connections =
            configs.map {
                // Only PROTOCOL_UDP sets the UDP flag; entries whose resolved port is empty are
                // dropped by the filter below.
                Connection(
                    servers.webAlias,
                    servers.ipWeb,
                    verifyPort(servers, it),
                    it.connStrategyType == ConnectConst.PROTOCOL_UDP,
                    it.timeExceeded
                )
            }.filter { it.port.isNotBlank() }

        return listOf(
            ConnectTask(
                OpenVpn.TYPE,
                connections
            )
        )
    }

    /**
     * 验证端口
     */
    private fun verifyPort(servers: Servers, config: Config): String {

        // Private ports win when non-blank, else ovports; e.g. "udp:1194,tcp:443" yields ["1194"]
        // here.
        val port = if (config.connStrategyType == ConnectConst.PROTOCOL_UDP) {
            // 以私有端口为主，若没有则用根据全部端口包含的udp端口为准
            getPort(servers.privatePort.takeIf { it.isNotBlank() } ?: servers.ovports, "udp:")
        } else {
            getPort(servers.privatePort.takeIf { it.isNotBlank() } ?: servers.ovports, "tcp:")
        }

        // A blank plan port, or one not among the candidates, is replaced by a random candidate;
        // with no candidates the result is an empty string.
        return if (config.port.isBlank()) {
            val online = port.randomOrNull()
            Logger.d(TAG, "port of plan is blank, random from portList=$online")
            online ?: ""

        } else if (config.port.isNotBlank() && !port.contains(config.port)) {

            val online = port.randomOrNull()
            Logger.d(TAG, "${config.port}=port of plan is invalid, random from portList=$online")
            online ?: ""

        } else {

            Logger.d(TAG, "${config.port}=port of plan")
            config.port
        }
    }

    /**
     * 根据协议前缀，筛选出对应的端口号
     * @param key 协议前缀，如 udp: 或 tcp:
     * @return 去掉前缀后的端口号列表
     */
    private fun getPort(portList: String, key: String): List<String> {

        val split = portList.split(",")

        // replace strips every occurrence of the prefix, not only the leading one.
        return split.filter { it.isNotBlank() && it.startsWith(key) }.map { it.replace(key, "") }
    }

    /**
     * 字节转化兆
     */
    fun byte2Mb(l: Long): Int {
        // Divides by 1048576 and truncates toward zero, so 1572864 bytes gives 1.
        return (l / 1024.0.pow(2.0)).toInt()
    }

    /**
     * 字节转化为M/KB
     */
    fun humanReadableByteCount(bytes: Long, speed: Boolean): String {

        return NetTraffics.humanReadableByteCount(bytes, speed, expandApp.resources)
    }
}
