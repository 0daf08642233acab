// Stand-in for BRV (com.drake.brv): the data binding RecyclerView adapter, with only the calls the app makes.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.item.ItemExpand
import com.drake.brv.utils.BRV

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    // model class -> layout, in the order added; the layout id is also the view type
    private val typePool = LinkedHashMap<Class<*>, Int>()
    private val clickPool = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private val list = mutableListOf<Any?>()

    /** The shown rows; setting it shows the list, with the sublists of expanded groups after them. */
    var models: List<Any?>?
        get() = list
        set(value) {
            val items = value.orEmpty().toList()
            list.clear()
            items.forEach {
                list.add(it)
                // Only one level is flattened here; BRV also adds the sublists of expanded items
                // inside a sublist.
                if (it is ItemExpand && it.itemExpand) list.addAll(it.itemSublist.orEmpty())
            }
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        addType(M::class.java, layout)
    }

    fun addType(type: Class<*>, layout: Int) {
        typePool[type] = layout
    }

    /** Listens on the view with this id inside each item, when the item has one. */
    fun onClick(id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickPool[id] = block
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        val model = list[position]
        return typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("No addType for ${model?.javaClass?.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false
        ) ?: throw IllegalStateException(
            "${parent.resources.getResourceEntryName(viewType)} is not a data binding layout"
        )
        val holder = BindingViewHolder(binding)
        clickPool.forEach { (id, block) ->
            binding.root.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        /** The model bound to this row. */
        var _data: Any? = null
            private set

        internal fun bind(model: Any?) {
            _data = model
            binding.setVariable(BRV.modelId, model)
            binding.executePendingBindings()
        }

        inline fun <reified M> getModelOrNull(): M? = _data as? M

        /** Opens or closes this row's ItemExpand model: its sublist is inserted right after it or removed. */
        fun expandOrCollapse() {
            val model = _data as? ItemExpand ?: return
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val sublist = model.itemSublist.orEmpty()
            if (model.itemExpand) {
                // Only the direct sublist is removed; BRV also removes the rows of expanded groups
                // inside it.
                val end = minOf(position + 1 + sublist.size, list.size)
                list.subList(position + 1, end).clear()
                notifyItemRangeRemoved(position + 1, end - position - 1)
            } else {
                list.addAll(position + 1, sublist)
                notifyItemRangeInserted(position + 1, sublist.size)
            }
            model.itemExpand = !model.itemExpand
            notifyItemChanged(position)
        }
    }
}
