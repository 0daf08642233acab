/*
 * Groups NodeBean children under one expandable header item for BRV, starting collapsed.
 */
package com.example.mya1ppli7cation0.adapter

import com.drake.brv.item.ItemExpand

class NodeGroupBean(
    val icon: String,
    val title: String,
    val ms: Long,
    children:List<NodeBean>,
    var checked:Boolean = false,
) : ItemExpand {
    override var itemGroupPosition: Int = 0
    override var itemExpand: Boolean = false// 是否展开
    /**
     * The children list becomes the sublist, and no separate children property is kept.
     */
    override var itemSublist: List<Any?>? = children// 子Item数据
}
