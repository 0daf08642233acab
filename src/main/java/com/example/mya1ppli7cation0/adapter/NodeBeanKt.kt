package com.example.mya1ppli7cation0.adapter

import com.example.same.bean.Servers

/**
 * conShort becomes couShort, title becomes webAlias and ms becomes ping; fields the bean does not
 * carry keep Servers' defaults.
 */
fun NodeBean.toServer():Servers =Servers(
    couShort = conShort,
    groupName = groupName,
    ipWeb = ipWeb,
    ovports = ovports,
    ownerName = ownerName,
    privatePort = privatePort,
    serPortsIkv = serPortsIkv,
    serverPassWord = serverPassWord,
    webAlias = title,
    ping = ms,
)
