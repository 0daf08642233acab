/*
 * A LinearLayout that clips everything it draws, background and children alike, to a shape with
 * only its top two corners rounded. The radius comes from the RadiusView styleable's
 * android:radius attribute and defaults to 0, which gives square corners. The clip path is rebuilt
 * from the measured size on every draw.
 */
package com.example.same.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import com.example.same.R

class RadiusLayout : LinearLayout {

    private val mPath = Path()
    private var radius = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val array: TypedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RadiusView)
        radius = array.getDimension(R.styleable.RadiusView_android_radius, 0F)
        array.recycle()
        // Without this a layout with no background skips draw, and nothing is clipped.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas?) {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        mPath.reset()
        mPath.moveTo(0f, height)
        mPath.lineTo(0f, radius)
        // Each corner arc sits in a 2*radius square; with radius 8 on a 100-wide view, the arcs
        // span x 0..16 and 84..100, and the bottom corners stay square.
        mPath.arcTo(0f, 0f, 2 * radius, 2 * radius, 180f, 90f, false)
        mPath.lineTo(width - radius, 0f)
        mPath.arcTo(width - 2 * radius, 0f, width, 2 * radius, 270f, 90f, false)
        mPath.lineTo(width, height)
        mPath.lineTo(0f, height)
        canvas?.clipPath(mPath)
        super.draw(canvas)

    }
}
