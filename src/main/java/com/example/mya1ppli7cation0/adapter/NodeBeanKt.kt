package com.example.mya1ppli7cation0.adapter

import com.example.same.bean.Servers

/**
 * conShort becomes shortUuid and title becomes serverName; fields the bean does not carry are
 * filled with empty strings or zero.
 */
fun NodeBean.toServer():Servers =Servers(
    shortUuid = conShort,
    groupName = groupName,
    ipWeb = ipWeb,
    ovports = ovports,
    ownerName = ownerName,
    privatePort = privatePort,
    serPortsIkv = serPortsIkv,
    serverUuid = "",
    serverPassWord = serverPassWord,
    isDirectConnect = 0,
    connectDelay = 0,
    fixIpWeb = "",
    serverName = title,
    ms = ms,
)
