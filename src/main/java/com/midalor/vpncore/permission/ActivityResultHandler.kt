/*
 * Lets coroutines launch an activity for a result and suspend until it returns, using one launcher
 * registered under a unique key and passing results through an unbounded channel.
 */
package com.midalor.vpncore.permission

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ActivityResultHandler(activityResultRegistry: ActivityResultRegistry) {

    private val channel = Channel<ActivityResult>(Channel.UNLIMITED)

    private val lock = Mutex()

    val launcher: ActivityResultLauncher<Intent> = activityResultRegistry.register(
        "ActivityResultHandler#${UUID.randomUUID()}#${System.identityHashCode(channel)}",
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Unlimited capacity means this send never fails, even with no receiver waiting.
        channel.trySend(it)
    }

    suspend fun request(intent: Intent): ActivityResult {
        // The mutex keeps requests one at a time, so each result reaches the caller that launched
        // it.
        return lock.withLock {
            launcher.launch(intent)
            channel.receive()
        }
    }

    fun destroy() {
        launcher.unregister()
    }
}
