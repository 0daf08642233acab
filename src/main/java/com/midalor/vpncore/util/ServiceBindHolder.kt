package com.midalor.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ServiceBindHolder<B>(
    private val context: Context,
    private val bind: (IBinder) -> B = { it as B },
    private val onUnBind: (B) -> Unit = { }
) {

    val TAG = "ServiceBindHolder"

    @Volatile
    var binder: B? = null
        private set

    private var continuations: Continuation<Unit>? = null
    // True from a successful bindService until unbindService, even while the service is disconnected.
    private var bound = false
    private val mutex = Mutex()

    private val mServiceConnection: ServiceConnection = Connection()

    fun isBind() = binder != null

    // The mutex lets only one bind or unbind run at a time, so a single stored continuation is
    // enough.
    suspend fun bind(intent: Intent) {
        mutex.withLock {
            if (!isBind()) {
                bindImpl(intent)
            }
        }
    }

    // Suspends until Connection.onServiceConnected resumes the stored continuation.
    private suspend fun bindImpl(intent: Intent) {
        return suspendCoroutine { c ->
            continuations = c
            try {
                Log.d(TAG, "bindService, thread = " + Thread.currentThread().name)
                // If bindService throws or returns false, the stored continuation is cleared and
                // resumed with the exception, so the caller never waits on a callback that cannot arrive.
                if (!context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    throw IllegalStateException("bindService failed: $intent")
                }
                bound = true
            } catch (e: Exception) {
                continuations = null
                c.resumeWithException(e)
            }
        }
    }

    suspend fun unBind() {
        mutex.withLock {
            if (bound) {
                unBindImpl()
            }
        }
    }

    private fun unBindImpl() {
        context.unbindService(mServiceConnection)
        bound = false
        // Clearing binder makes isBind false, so a later bind call connects again.
        binder = null
        continuations = null
    }

    private inner class Connection : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected, thread = " + Thread.currentThread().name)
            // The binder is set before resuming, so the suspended caller sees isBind true when it
            // continues. The continuation is cleared first: a reconnect after the service died
            // only sets the binder again.
            binder = bind(iBinder)
            continuations?.also { continuations = null }?.resume(Unit)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected, thread = " + Thread.currentThread().name)
            onUnBind.invoke(binder!!)
            // After a disconnect, isBind turns false, so the next bind call binds again.
            binder = null
        }
    }

}
