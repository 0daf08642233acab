/*
 * Carries one node's server fields and ping ms, with last and checked as the only flags that can
 * change; NodeBean.toServer maps it onto Servers.
 */
package com.example.mya1ppli7cation0.adapter

data class  NodeBean(
    val title: String,
    val conShort:String,
    val groupName: String,
    val ipWeb:String,
    val ownerName: String,
    val serverPassWord: String,
    val ovports: String,
    val serPortsIkv: String,
    val privatePort: String,
    val ms: Long,
    var last: Boolean = false,
    val parentChecked:Boolean = false,
    var checked:Boolean = false,
)
