// Stands in for the app's backend API server (com.example.api.BuildConfig.HOST): the five POST
// paths of BuildConfig, speaking the app's protocol both ways (Base64 of NativeLib's AES of gzip of
// JSON), serving the config and server list from peizhi.json and vpsList.json beside this file and
// keeping the reports it receives.
package backend

import com.example.aesecb.NativeLib
import com.example.api.BuildConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class BackendServer(private val dir: File = File("stubs/backend")) {

    /** The decoded JSON of each report, in arrival order. */
    val connected = CopyOnWriteArrayList<Map<String, Any?>>()
    val jiazhi = CopyOnWriteArrayList<Map<String, Any?>>()
    val feedback = CopyOnWriteArrayList<Map<String, Any?>>()

    private val mapAdapter = Moshi.Builder().build()
        .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: -1

    /** Starts on [port] (a free one by default) of 127.0.0.1 and returns the base URL (the value for api.host). */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val request = mapAdapter.fromJson(decode(exchange.requestBody.readBytes()))
                ?: throw IllegalArgumentException("empty request")
            when (exchange.requestURI.path) {
                BuildConfig.PEIZHI -> ok(File(dir, "peizhi.json").readText())
                BuildConfig.VPSLIST -> ok(File(dir, "vpsList.json").readText())
                BuildConfig.CONNECTED -> ok().also { connected += request }
                BuildConfig.JIAZHILIST -> ok().also { jiazhi += request }
                BuildConfig.FEEDBACK ->
                    if ((request["feedRemark"] as? String).isNullOrBlank()) fail(400, "feedRemark is blank")
                    else ok().also { feedback += request }
                else -> fail(404, "unknown path")
            }
        } catch (e: Exception) {
            fail(400, "unreadable request")
        }
        val bytes = encode(answer)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(response: String = "{}") =
        """{"errCode":0,"errorMessage":"","respMessage":"ok","response":$response,"responseCode":200}"""

    private fun fail(code: Int, message: String) =
        """{"errCode":$code,"errorMessage":"$message","respMessage":"$message","response":{},"responseCode":$code}"""

    // The inverse of ApiInterceptor's request side; NativeLib.formatData leaves the JSON as it is.
    /** The server side of the API protocol: Base64, the cipher, gzip. */
    fun decode(body: ByteArray): String {
        val zipped = NativeLib.decrypt(Base64.getDecoder().decode(body))
        return GZIPInputStream(zipped.inputStream()).use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    fun encode(json: String): ByteArray {
        val zipped = ByteArrayOutputStream().also { out ->
            GZIPOutputStream(out).use { it.write(json.toByteArray(Charsets.UTF_8)) }
        }.toByteArray()
        return Base64.getEncoder().encode(NativeLib.encrypt(zipped))
    }
}
