package com.example.ownad.base

import com.example.same.bean.InnerAd

/**
 * @描述 广告数据包裹类,一个广告位可以拥有多个平台的广告配置，所以一个广告位拥有一个广告包裹类
 */
data class OwnAdWrapper(
    var loading: Boolean,//广告配置是否已经请求回来了
    var enable: Boolean,//广告配置是否启用
    var innerAds: List<InnerAd>,//广告配置
    var ownAd: OwnAd?,
) {
}
