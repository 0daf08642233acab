/*
 * Base activity that inflates a data-binding layout, sends both an optional on-screen back button
 * and the hardware back key to one overridable hook, and starts other activities with a bundle.
 * onCreate sets dark status-bar text, builds binding from layoutId, then wires the btn_back view
 * if the layout has one. switchNext wraps every bundle under BUNDLE_KEY.
 */
package com.example.same.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.example.same.R

/**
 * 页面基类，所有的页面页面都可继承自此页面
 * 提供了默认的返回页面行为，子类修改时，可复写[handleBack]方法
 * 提供了界面切换的方法[switchNext]，可以在Activity中直接调用
 */
abstract class SameActivity<VDB : ViewDataBinding>
    : AppCompatActivity() {

    companion object {
        /**
         * Key under which switchNext stores the caller's Bundle as one nested extra, so receivers
         * must read it back with this key.
         */
        const val BUNDLE_KEY = "BUNDLE_KEY"
    }

    /**
     * 布局绑定类
     */
    lateinit var binding: VDB

    /**
     * 页面的布局id，必须实现
     */
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(true)
        // binding is lateinit and first assigned here, so reading it before this line throws.
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this
        // Layouts without a btn_back view are allowed: findViewById returns null and no listener
        // is set.
        findViewById<View>(R.id.btn_back)?.setOnClickListener {
            handleBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling runs only through
            // handleBack.
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun handleBack() {
        super.onBackPressed()
    }

    /**
     * 设置状态栏字体颜色
     * @param black 字体是否时黑色
     */
    protected fun setStatusColor(black: Boolean) {
        // Assigning replaces every existing flag; passing false drops the light-status-bar flag,
        // so the text turns light.
        window.decorView.systemUiVisibility = if (black) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    protected fun setStatusBackground(@ColorRes colorId: Int) {
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = resources.getColor(colorId)
        }
    }

    /**
     * Passes an empty Bundle so the started activity can still read BUNDLE_KEY.
     */
    fun <T : Activity> switchNext(clazz: Class<T>, finish: Boolean = false) =
        switchNext(clazz, Bundle(), finish)

    fun <T : Activity> switchNext(clazz: Class<T>, bundle: Bundle, finish: Boolean = false) {
        startActivity(Intent(this, clazz).putExtra(BUNDLE_KEY, bundle))
        if (finish) {
            finish()
        }
    }

}
