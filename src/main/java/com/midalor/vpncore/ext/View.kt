/*
 * Routes a view's clicks to a main-thread actor that runs the suspending action for one click at a
 * time.
 */
package com.midalor.vpncore.ext

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

@OptIn(ObsoleteCoroutinesApi::class)
fun View.onClick(
    scope: CoroutineScope,
    action: suspend (View) -> Unit,
): SendChannel<View> {
    val eventActor = scope.actor<View>(Dispatchers.Main.immediate) {
        for (event in channel) action(event)
    }
    setOnClickListener {
        // The actor has no buffer, so clicks arriving while an action runs are dropped.
        eventActor.trySend(it)
    }
    return eventActor
}
