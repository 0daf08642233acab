/*
 * Turns proxy connection status changes into LiveData for the UI. It registers with ProxyManager
 * when the observed owner reaches ON_CREATE and unregisters at ON_DESTROY. Each status update sets
 * API_PROXYING, then posts either connectFailed or connectStatus. It also posts the last server
 * while connecting, and updates OwnPaidListener's inFreedom and host once the status settles.
 */
package com.example.mya1ppli7cation0.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.example.api.API_PROXYING
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.ownad.OwnPaidListener
import com.example.same.bean.Servers
import com.example.same.common.SameViewModel

class MainViewModel : SameViewModel(), ProxyManager.OnStatusChangeListener {

    val showServer = MutableLiveData<Servers>()

    val connectStatus = MutableLiveData<ConnectStatus>()

    val connectFailed = MutableLiveData<Any>()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE)
            ProxyManager.mInstance.addStatusListener(this)
        else if (event == Lifecycle.Event.ON_DESTROY)
            ProxyManager.mInstance.removeStatusListener(this)
    }

    override fun onStatusChange(connectStatus: ConnectStatus) {
        // This flag is true only while CONNECTED.
        API_PROXYING = connectStatus == ConnectStatus.CONNECTED
        if (connectStatus == ConnectStatus.FAIL) {
            // FAIL is posted only to connectFailed, never to connectStatus. The null payload means
            // the event itself is the signal.
            connectFailed.postValue(null)
        } else
            this.connectStatus.postValue(connectStatus)
        if (connectStatus == ConnectStatus.CONNECTING) {
            val curServ = ProxyManager.lastServer
            if (curServ != null)
                showServer.postValue(curServ)
        } else {

            // Any status other than these three leaves OwnPaidListener unchanged.
            if (connectStatus == ConnectStatus.FAIL || connectStatus == ConnectStatus.DISCONNECTED) {
                OwnPaidListener.inFreedom = false
                OwnPaidListener.host = ""
            } else if (connectStatus == ConnectStatus.CONNECTED) {
                OwnPaidListener.inFreedom = true
                // The host is empty when no last server is known.
                OwnPaidListener.host = ProxyManager.lastServer?.ipWeb ?: ""
            }
        }

    }
}
