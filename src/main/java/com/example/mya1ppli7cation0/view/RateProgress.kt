/*
 * A five-star rating bar made of ImageViews in a horizontal row, with weighted one-pixel spacer
 * views between them. Touch down or move selects every star whose left edge lies left of the touch
 * point, keeping each star's state in its tag. Lifting the finger reports the count through
 * onChangeListener. The rating property reads and writes those same tags, so touch input and code
 * share one state. startAnim and stopAnim act on the last child, which is the fifth star.
 */
package com.example.mya1ppli7cation0.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.utils.OwnUtils

class RateProgress : LinearLayout {

    var onChangeListener: OnChangeListener? = null

    private val anim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.scale)
    }
    private val rateCount = 5

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val pxWH = OwnUtils.dp2px(context, 32f)
        val params = LayoutParams(pxWH, pxWH)
        // Each 1x1 spacer has weight 1, so the leftover width is split evenly and the stars spread
        // across the full row.
        val placeParams = LayoutParams(1, 1)
        placeParams.weight = 1f
        for (index in 0 until rateCount) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageResource(R.mipmap.ic_rate_nor)
            addView(imageView, params)
            // Spacers go only between stars, so there are four of them and childCount is 9, with
            // the first and last children being stars.
            if (index < rateCount - 1) {
                addView(View(context), placeParams)
            }
        }

        setOnTouchListener { _, event ->
            try {
                if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                    for (i in 0 until childCount) {
                        val imageNor: ImageView? = getChildAt(i) as? ImageView
                        imageNor?.apply {
                            // A star counts as selected once the touch passes its left edge. For
                            // example, a touch between the third and fourth stars' left edges
                            // selects three.
                            val isSel = x < event.x
                            tag = isSel
                            setImageResource(if (isSel) R.mipmap.ic_rate_sel else R.mipmap.ic_rate_nor)
                        }

                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    onChangeListener?.onChange(rating)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning true consumes the event, so MOVE and UP events keep arriving to this
            // listener.
            true
        }
    }

    var rating: Int
        get() {
            // Spacers fail the ImageView cast. Stars never touched or set have a null tag and are
            // not counted.
            var cRating = 0
            repeat(childCount) {
                val imgView = getChildAt(it) as? ImageView
                if (imgView?.tag == true)
                    cRating++
            }
            return cRating
        }
        set(value) {
            // This counts down over stars only, since the decrement sits inside the null check. A
            // value of 2 selects the first two stars, 0 or a negative value clears all of them,
            // and anything above 5 selects all.
            var cRating = value
            repeat(childCount) {
                val imgView = getChildAt(it) as? ImageView
                if (imgView != null) {
                    if (cRating > 0) {
                        imgView.tag = true
                        imgView.setImageResource(R.mipmap.ic_rate_sel)
                    } else {
                        imgView.tag = false
                        imgView.setImageResource(R.mipmap.ic_rate_nor)
                    }
                    cRating--
                }
            }
        }

    fun startAnim() {
        // Because no spacer follows the final index, the last child is always a star.
        getChildAt(childCount - 1).startAnimation(anim)
    }

    fun stopAnim() {
        getChildAt(childCount - 1).clearAnimation()
    }

    interface OnChangeListener {
        fun onChange(rating: Int)
    }
}
