// Stand-in for BRV (com.drake.brv), the RecyclerView list library: the global model variable id.
package com.drake.brv.utils

object BRV {
    /** Data binding variable (BR id) that each item's model is bound to. */
    var modelId: Int = 0
}
