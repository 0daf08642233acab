/*
 * Extends the base activity with a lazily created ViewModel of modelClass, observing the lifecycle
 * from onCreate until onDestroy. The model is put into the layout only when BR_ID has been set.
 */
package com.example.same.common

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

@Suppress("LeakingThis")
abstract class SameModelActivity<VDB : ViewDataBinding, VM : SameViewModel>
    : SameActivity<VDB>() {

    companion object {
        /**
         * -1 means unset; it must hold the binding variable id before onCreate for the model to
         * reach the layout.
         */
        var BR_ID = -1
    }

    abstract val modelClass: Class<VM>

    /**
     * Lazy, so the abstract modelClass of the subclass is read on first access rather than during
     * construction.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(modelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        if (BR_ID != -1) {
            binding.setVariable(BR_ID, viewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }
}
