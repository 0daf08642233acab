/*
 * Data-binding adapters that map model values onto views from layout XML. They cover flag images
 * loaded from assets, connection status dots, coloured latency text, and backgrounds and margins
 * for node list rows. In a node group, the header drops its bottom margin when expanded, and the
 * last sub-row carries the 10 dp gap instead. This keeps the group's spacing to the next item the
 * same whether or not it is expanded. The checked flag switches both kinds of row between the
 * server_ and node_ drawables.
 */
package com.example.mya1ppli7cation0.utils

import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.R

@BindingAdapter("imgCountry")
fun setImgCountry(imageView: ImageView, country: String?) {
    // A null or blank country leaves the current image unchanged.
    if (country.isNullOrBlank()) return
    val bitmap = try {
        val code = country.uppercase()
        // For example, "us" loads flag/US.jpg. A missing file or read error is caught, and the
        // image is left as it was.
        imageView.context.assets.open("flag/$code.jpg").use {
            val bytes = it.readBytes()
            // decodeByteArray gives null for data it cannot decode, and the let below then skips
            // setting the image.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    } catch (e: Exception) {
        null
    }
    bitmap?.let { imageView.setImageBitmap(it) }
}

@BindingAdapter("statusPot")
fun setStatusPot(imageView: ImageView, connectStatus: ConnectStatus?) {
    imageView.setImageResource(
        when (connectStatus) {
            // Both transitional states are yellow, and a null status or any other value is red.
            ConnectStatus.CONNECTING, ConnectStatus.DISCONNECTING -> R.drawable.shape_pot_yellow
            ConnectStatus.CONNECTED -> R.drawable.shape_pot_green
            else -> R.drawable.shape_pot_red
        }
    )
}

@BindingAdapter("delayText")
fun setDelayText(textView: TextView, ms: Long) {
    // Thresholds: under 200 is green, 200 to 399 is amber, 400 or more is red.
    val delayColor = when {
        // For example, 250 fails the first test and passes this one, so it is amber.
        ms < 200 -> Color.parseColor("#56D750")
        ms < 400 -> Color.parseColor("#FFAF0A")
        else -> Color.parseColor("#E94444")
    }
    val builder = SpannableStringBuilder("Time delay: ").apply {
        // Only the number and its unit are coloured, and the "Time delay: " label keeps the view's
        // own colour.
        append("${ms}ms", ForegroundColorSpan(delayColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = builder
}

@BindingAdapter("nodeChecked")
fun setNodeChecked(imageView: ImageView, checked: Boolean) {
    imageView.setImageResource(if (checked) R.drawable.shape_pot_green else R.drawable.shape_pot_white)
}

@BindingAdapter("nodeExpand")
fun setNodeExpand(imageView: ImageView, expand: Boolean) {
    imageView.setImageResource(if (expand) R.mipmap.ic_faq_up else R.mipmap.ic_faq_down)
}

@BindingAdapter("nodeBackgroundExpand","nodeBackgroundChecked",requireAll = true)
fun setNodeBackground(view: View, expand: Boolean, checked: Boolean) {
    val bgRes = if (checked){
        if (expand){
            R.drawable.shape_server_bg_expand
        }else{
            R.drawable.shape_server_bg
        }
    }else{
        if (expand){
            R.drawable.shape_node_bg_expand
        }else{
            R.drawable.shape_node_bg
        }
    }
    view.setBackgroundResource(bgRes)
    // The view's layout params must be MarginLayoutParams, or this cast throws.
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    // An expanded header has no bottom gap, so it joins directly to its sub-rows.
    lp.bottomMargin = if (expand){
        0
    }else{
        OwnUtils.dp2px(view.context, 10f)
    }
    // The params are assigned back so the new margin is laid out.
    view.layoutParams = lp
}

@BindingAdapter("subNodeBackgroundLast","subNodeBackgroundChecked",requireAll = true)
fun setSubNodeBackground(view: View, last: Boolean, checked: Boolean) {
    val bgRes = if (checked){
        if (last){
            R.drawable.shape_server_bg_last
        }else{
            R.drawable.shape_server_bg_mid
        }
    }else{
        if (last){
            R.drawable.shape_node_bg_last
        }else{
            R.drawable.shape_node_bg_mid
        }
    }
    view.setBackgroundResource(bgRes)
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    // The last sub-row supplies the 10 dp gap that its expanded header dropped.
    lp.bottomMargin = if (last){
        OwnUtils.dp2px(view.context, 10f)
    }else{
        0
    }
    view.layoutParams = lp
}
