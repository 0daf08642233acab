/*
 * Measures round-trip latency to a list of servers and keeps a shortlist of the fastest ones.
 * sendPing pings every server concurrently through ping, which runs the system ping binary and
 * parses its summary with getPingText. It then rebuilds pingList and bestList under one mutex and
 * posts pingComplete. The readers take the same mutex, so they wait for a running round to finish
 * and never see half-built lists.
 */
package com.example.conncet

import androidx.lifecycle.MutableLiveData
import com.example.same.bean.Servers
import com.example.same.utils.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object PingManager {
    private const val TAG = "PingManager"

    /**
     * Latency assigned when ping fails or prints no rtt line, so unreachable servers sort behind
     * reachable ones.
     */
    private const val DEFAULT_PING = 1000L

    private val mutex = Mutex()

    private val pingList = mutableListOf<Servers>()

    private val bestList = mutableListOf<Servers>()

    val pingComplete = MutableLiveData<Unit?>()

    /**
     * Matched case-insensitively as a substring against each server's couShort; a blank value lets
     * every server through.
     */
    var firstCountry: String = "US"

    suspend fun sendPing(serverList: List<Servers>) {
        withContext(Dispatchers.IO) {
            if (serverList.isEmpty()) {
                return@withContext
            }
            // The lock spans the whole round, so a second call waits for the first to finish
            // instead of interleaving its list writes.
            mutex.withLock {
                val job = launch {
                    serverList.forEach {
                        launch {
                            it.ping = ping(it.ipWeb)
                            Logger.d(TAG, "${it.ipWeb}=${it.ping}")
                        }
                    }
                }
                // join waits for the parent and all its child launches, so every ping field is set
                // before the lists are rebuilt.
                job.join()
                Logger.d(TAG, "end")
                pingList.clear()
                pingList.addAll(serverList)

                val virtualCountries = pingList.filter {
                    (if (firstCountry.isBlank()) {
                        true
                    } else {
                        firstCountry.uppercase().contains(it.couShort.uppercase())
                    }
                    )
                }
                // If no server matches firstCountry, all pinged servers are ranked instead; the
                // list is non-empty because serverList was checked above.
                val topList = virtualCountries.ifEmpty { pingList }.sortedBy { it.ping }
                // Threshold is the fastest latency plus 20%: with a best of 50 ms, servers up to
                // 60 ms enter bestList.
                val minTime = (topList.first().ping * 1.2f).toLong()
                bestList.clear()
                bestList.addAll(topList.filter { it.ping <= minTime })
                pingComplete.postValue(null)

            }
        }

    }

    suspend fun safeGetPingList(): List<Servers> {
        return mutex.withLock {
            // A copy is handed out, so a caller reading it later never sees it being rebuilt.
            pingList.toList()
        }
    }

    suspend fun getRandomBest(): Servers? {
        return mutex.withLock {
            // Null only before the first completed round, since a round always keeps at least the
            // fastest server.
            bestList.randomOrNull()
        }
    }

    suspend fun isBestServer(ipWeb: String): Boolean {
        return mutex.withLock {
            bestList.find { it.ipWeb == ipWeb } != null
        }
    }

    suspend fun ping(host: String) = withContext(Dispatchers.IO) {
        var time = DEFAULT_PING
        try {
            // One echo with a one-second deadline.
            val process = Runtime.getRuntime().exec(arrayOf("/system/bin/ping", "-c", "1", "-w", "1", host))
            val inputStream = process.inputStream
            BufferedReader(InputStreamReader(inputStream)).use { br ->
                var str: String?
                while (br.readLine().also { str = it } != null) {
                    if (str?.startsWith("rtt") == true) {
                        time = getPingText(str!!)
                        break
                    }
                }
            }
            process.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        time
    }

    // Takes the second "/"-separated value between "=" and "ms" of the rtt summary line
    private fun getPingText(line: String): Long {
        var time = DEFAULT_PING
        try {
            val index = line.indexOf("=")
            if (index == -1) {
                return time
            }
            val msIndex = line.indexOf("ms")
            if (msIndex == -1) {
                return time
            }
            val substring = line.substring(index + 1, msIndex)
            val splits = substring.trim().split("/")
            if (splits.size < 2) {
                return time
            }
            // For "rtt min/avg/max/mdev = 10.1/12.7/15.0/1.2 ms" this yields 12.7, truncated to
            // 12.
            splits.getOrNull(1)?.toDoubleOrNull()?.toLong()?.let { time = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }
}
