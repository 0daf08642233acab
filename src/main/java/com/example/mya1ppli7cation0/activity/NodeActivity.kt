/*
 * Shows the proxy nodes grouped by group name and lets the user connect to a node, connect to a
 * random best node, or reload the list. The screen opens with a loading dialog and waits for
 * PingManager.pingComplete. Each time it emits, the dialog closes and the list is rebuilt on the
 * IO dispatcher; the view is then updated on the main thread. If a connection is active, picking a
 * node asks the user to confirm through tipsDialog, whose OK callback disconnects and then
 * connects to switchNode or reloads the list. If no connection is active, the connection starts at
 * once and the screen finishes.
 */
package com.example.mya1ppli7cation0.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.brv.utils.bindingAdapter
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.ad.IntAdapter
import com.example.mya1ppli7cation0.adapter.NodeBean
import com.example.mya1ppli7cation0.adapter.NodeGroupBean
import com.example.mya1ppli7cation0.adapter.toServer
import com.example.mya1ppli7cation0.data.VpsListManager
import com.example.mya1ppli7cation0.databinding.ActivityNodeBinding
import com.example.mya1ppli7cation0.dialog.LoadingDialog
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.mya1ppli7cation0.utils.OwnOnClickListener
import com.example.mya1ppli7cation0.utils.setNodeBackground
import com.example.mya1ppli7cation0.utils.setNodeChecked
import com.example.same.common.SameActivity
import com.example.same.utils.CloudLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NodeActivity : SameActivity<ActivityNodeBinding>() {

    private val tipsDialog by lazy { TipsDialog(this) }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private var stayJob : Job? =null
    /**
     * This holds the node picked while connected. It is set before showSwitchNode and cleared
     * before showRefresh, so the shared dialog callback can tell which action the user confirmed.
     */
    private var switchNode: NodeBean? = null
    private val intAdapter by lazy { IntAdapter(this) }

    override val layoutId: Int get() = R.layout.activity_node

    override fun handleBack() {
        super.handleBack()
        intAdapter.extraFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog.show()

        // BTN_OK means the user confirmed: disconnect, then switch node or reload the list
        tipsDialog.callback = {
            if (it==TipsDialog.BTN_OK)
            {
                lifecycleScope.launch {
                    ProxyManager.mInstance.disconnect(2, false)
                }
                // The connect runs in a coroutine separate from the disconnect launched above, so
                // only the 500 ms delay separates the two steps and nothing joins them.
                if (switchNode!=null)
                {
                    lifecycleScope.launch {
                    delay(500)
                    connectNode(switchNode!!)
                }}else
                {
                    refreshList()
                }
            }
        }


        binding.layoutTop.setOnClickListener(OwnOnClickListener {
            lifecycleScope.launch {
                // A null result makes the tap do nothing. Otherwise the fields are copied into a
                // NodeBean with all three flags false.
                val data=PingManager.getRandomBest()
                data?.let {
                    connectNode(NodeBean(data.webAlias,data.couShort,data.groupName,data.ipWeb,
                        data.ownerName,data.serverPassWord,data.ovports,data.serPortsIkv,data.privatePort,data.ping,
                        false,false,false))
                }
            }
        })

        binding.btnRefrsh.setOnClickListener {
            if (ProxyManager.mInstance.isActive()) {
             switchNode=null
                tipsDialog.showRefresh()
            }else
            {
                refreshList()
            }
        }

        binding.recyclerView.linear().setup{
            addType<NodeGroupBean>(R.layout.item_node_group)
            addType<NodeBean>(R.layout.item_node)
            // Tapping a header row expands or collapses its group.
            onClick(R.id.layout_root) {
                expandOrCollapse()
            }

            onClick(R.id.layout_node){
                (_data as? NodeBean)?.let {
                    connectNode(it)
                }
            }
        }

        PingManager.pingComplete.observe(this){
           loadingDialog.dismiss()
            getNodeList()
        }

    }

    override fun onResume() {
        super.onResume()
        // The page view is logged only if the screen stays resumed for 300 ms, because onPause
        // cancels the job.
        stayJob= lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            CloudLogger.log("vpslist_page")
        }
    }

    override fun onPause() {
        super.onPause()
      stayJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        PingManager.pingComplete.removeObservers(this)
    }

    private fun refreshList()
    {
        // Nothing in this method dismisses the dialog. Only the pingComplete observer in onCreate
        // does.
        loadingDialog.show()
        lifecycleScope.launch{
            delay(500)
            VpsListManager.getApiVpsList()?.let {
                VpsListManager.initVpsList(it)
            }
        }
    }

    private fun getNodeList() {
        lifecycleScope.launch(Dispatchers.IO) {
            var server = ProxyManager.lastServer
            // With no active connection, server is null, so no node's ipWeb matches and no row is
            // marked as current.
            if (!ProxyManager.mInstance.isActive()) {
                server = null
            }
            val models = PingManager.safeGetPingList().map {
                NodeBean(
                    it.webAlias,
                    it.couShort,
                    it.groupName,
                    it.ipWeb,
                    it.ownerName,
                    it.serverPassWord,
                    it.ovports,
                    it.serPortsIkv,
                    it.privatePort,
                    it.ping,
                    false,
                    it.ipWeb == server?.ipWeb,
                    it.ipWeb == server?.ipWeb    // true代表是当前正在链接
                )
            }.groupBy { it.groupName }.map {
                // fastest node of the group
                val node = it.value.reduce { acc, nodeBean ->
                    if (acc.ms > nodeBean.ms) nodeBean else acc
                }
                // This flags each group's final node as last. The reduce above keeps the
                // accumulator on ties, so for pings of 120, 45 and 45 it picks the first 45 ms
                // node.
                it.value.last().last = true
                // The header takes its country, ping and checked state from the group's fastest
                // node and holds every node in the group.
                NodeGroupBean(
                    node.conShort,
                    node.groupName,
                    node.ms,
                    it.value,
                    node.checked
                )
            }
            withContext(Dispatchers.Main) {
                // The top random row is checked when the current server is a best server or the
                // status is DISCONNECTED. When server is null, "none" is passed in place of an
                // address.
                val isRandomChecked =
                    (PingManager.isBestServer(server?.ipWeb ?: "none") || ProxyManager.mInstance.getStatus() == ConnectStatus.DISCONNECTED)
                setNodeBackground(binding.layoutTop, false, isRandomChecked)
                setNodeChecked(binding.ivTop, isRandomChecked)
                binding.recyclerView.bindingAdapter.models = models
            }
        }
    }

    private fun connectNode(nodeBean: NodeBean) {
        if (ProxyManager.mInstance.isActive())
        {
           switchNode = nodeBean
            tipsDialog.showSwitchNode(ProxyManager.lastServer?.couShort?:"",nodeBean.conShort)
        }else
        {
            // GlobalScope is used so the connect call is not tied to lifecycleScope, which is
            // cancelled once finish() destroys the activity.
            GlobalScope.launch {
                ProxyManager.mInstance.connect(this@NodeActivity, nodeBean.toServer(), 2)
            }
            finish()
        }
    }

}
