// Stand-in for BRV (com.drake.brv): a model that BindingAdapter.expandOrCollapse can open and close.
package com.drake.brv.item

interface ItemExpand {
    var itemGroupPosition: Int
    var itemExpand: Boolean
    var itemSublist: List<Any?>?
}
