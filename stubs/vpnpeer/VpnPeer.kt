// Stand-in for the VPN server that the stand-in OpenVPN engine (com.midalor.openvpn.core.OpenVPNService)
// connects to: TCP and UDP on the wildcard address (so every 127.0.0.x reaches it), accepting one user
// name and password. Line protocol, one line per TCP line or UDP datagram:
//   "AUTH <user> <password>" -> "OK" | "FAIL" (TCP closes after FAIL);
//   "PING <n>" -> "PONG <n>", answered only after OK on that connection (UDP: that address).
// Anything else drops the TCP connection and is ignored on UDP.
package vpnpeer

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class VpnPeer(
    private val user: String,
    private val password: String,
    private val tcpPort: Int = 21443,
    private val udpPort: Int = 21194,
) {
    private var server: ServerSocket? = null
    private var datagram: DatagramSocket? = null
    private val clients: MutableSet<Socket> = Collections.newSetFromMap(ConcurrentHashMap())

    // The ports are bound when start returns.
    @Synchronized
    fun start() {
        if (server != null) return
        val tcp = ServerSocket()
        val udp = DatagramSocket(null as SocketAddress?)
        try {
            tcp.reuseAddress = true
            tcp.bind(InetSocketAddress(tcpPort))
            udp.reuseAddress = true
            udp.bind(InetSocketAddress(udpPort))
        } catch (e: IOException) {
            tcp.close()
            udp.close()
            throw e
        }
        server = tcp
        datagram = udp
        thread(isDaemon = true, name = "VpnPeer-tcp") { acceptLoop(tcp) }
        thread(isDaemon = true, name = "VpnPeer-udp") { udpLoop(udp) }
    }

    @Synchronized
    fun stop() {
        server?.close()
        datagram?.close()
        server = null
        datagram = null
        clients.forEach { it.close() }
        clients.clear()
    }

    private fun acceptLoop(tcp: ServerSocket) {
        while (true) {
            val socket = try {
                tcp.accept()
            } catch (e: IOException) {
                return
            }
            clients += socket
            if (tcp.isClosed) socket.close()
            thread(isDaemon = true, name = "VpnPeer-client") { serve(socket) }
        }
    }

    private fun serve(socket: Socket) {
        socket.use {
            val reader = it.getInputStream().bufferedReader()
            val output = it.getOutputStream()
            var authed = false
            try {
                while (true) {
                    val answer = answer(reader.readLine() ?: break, authed) ?: break
                    output.write("$answer\n".toByteArray())
                    output.flush()
                    if (answer == "FAIL") break
                    if (answer == "OK") authed = true
                }
            } catch (e: IOException) {
                // The client went away or stop() closed the socket.
            }
        }
        clients -= socket
    }

    private fun udpLoop(udp: DatagramSocket) {
        val authed = HashSet<SocketAddress>()
        val buffer = ByteArray(1024)
        while (true) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                udp.receive(packet)
            } catch (e: IOException) {
                return
            }
            val from = packet.socketAddress
            val line = String(buffer, 0, packet.length, Charsets.UTF_8).removeSuffix("\n")
            val answer = answer(line, from in authed) ?: continue
            if (answer == "OK") authed += from else if (answer == "FAIL") authed -= from
            val bytes = "$answer\n".toByteArray()
            try {
                udp.send(DatagramPacket(bytes, bytes.size, from))
            } catch (e: IOException) {
                return
            }
        }
    }

    // null when the line is not the protocol's.
    private fun answer(line: String, authed: Boolean): String? {
        val parts = line.split(" ", limit = 3)
        return when {
            parts[0] == "AUTH" && parts.size == 3 -> if (parts[1] == user && parts[2] == password) "OK" else "FAIL"
            parts[0] == "PING" && parts.size > 1 && authed -> "PONG " + line.substringAfter(' ')
            else -> null
        }
    }
}
