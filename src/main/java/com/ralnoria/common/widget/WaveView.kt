/*
 * Draws a stack of rings that grow from a small center radius out to half the view's shorter side
 * while fading, with a bitmap icon painted on top in the middle. setWaveStart(true) adds the first
 * Wave. Each Wave runs its own linear ObjectAnimator from 0 to 1 and adds exactly one successor
 * once it passes waveIntervalTime/waveDuration, so rings overlap and keep coming while running is
 * true. onSizeChanged must run before onDraw, because it builds the destination rect that onDraw
 * dereferences. The press animators only trigger redraws, and the tip animators update
 * centerPant's alpha and the tip sizes.
 */
package com.ralnoria.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.ralnoria.common.R
import com.ralnoria.common.util.BitmapUtil
import kotlin.math.min

class WaveView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attributeSet, defStyleAttr) {

    private var centerColor = ContextCompat.getColor(context, R.color.color_897EFF)
    private var centerRadius = SizeUtils.dp2px(4f)
    private var maxRadius = SizeUtils.dp2px(14f)
    /**
     * Delay between ring starts, in ms. Compared with waveDuration as a fraction: 500/1500 means a
     * new ring starts when the previous one reaches about 0.333 of its growth, so about three
     * rings are visible at once.
     */
    private var waveIntervalTime = 500
    private var waveDuration = 1500
    private var running = false
    /**
     * Rings currently animating, drawn in order. Waves add themselves to it and remove themselves
     * from it from animator callbacks.
     */
    private val waveList = mutableListOf<Wave>()
    private var waveWidth = SizeUtils.dp2px(1f)
    private var centerIconWidth = SizeUtils.dp2px(60f)
    private var centerIconHeight = SizeUtils.dp2px(60f)
    private val paint = Paint()
    val centerPant = Paint()

    private var buttenBitWidth = 0
    private var buttenBitHeight = 0

    private var bitmapHeight = 0
    private var bitmapwidth = 0
    private var bitmapMarginLeft = 0
    private var bitmapMarginTop = 0
    private var buttenBitmap: Bitmap

    /**
     * Both rects stay null until onSizeChanged (or setCenterBitmap for the source) assigns them.
     */
    private var buttenSrcRect: Rect? = null
    private var buttenDesRect: Rect? = null

    /**
     * Values from XML attributes replace the defaults set above, and the TypedArray is recycled
     * once they have been read.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.WaveView, defStyleAttr, 0)
        centerColor = typedArray.getColor(
            R.styleable.WaveView_center_color,
            ContextCompat.getColor(context, R.color.color_897EFF)
        )
        centerRadius =
            typedArray.getDimension(R.styleable.WaveView_center_radius, centerRadius.toFloat()).toInt()
        maxRadius =
            typedArray.getDimension(R.styleable.WaveView_max_radius, maxRadius.toFloat()).toInt()
        waveWidth =
            typedArray.getDimension(R.styleable.WaveView_wave_width, waveWidth.toFloat()).toInt()
        waveIntervalTime =
            typedArray.getInt(R.styleable.WaveView_wave_interval_time, 500)
        waveDuration = typedArray.getInt(R.styleable.WaveView_wave_duration, 1500)

        centerIconWidth =
            typedArray.getDimension(R.styleable.WaveView_center_icon_width, centerIconWidth.toFloat()).toInt()
        centerIconHeight =
            typedArray.getDimension(R.styleable.WaveView_center_icon_height, centerIconHeight.toFloat()).toInt()
        val drawable = typedArray.getDrawable(R.styleable.WaveView_center_icon)
        // With no center_icon attribute, the icon falls back to a bundled mipmap resource, so
        // buttenBitmap is always assigned.
        val buttenBitmap = if (drawable != null) {
            BitmapUtil.drawableToBitamp(drawable)
        } else {
            BitmapFactory.decodeResource(resources, R.mipmap.centen_butten)
        }
        this.buttenBitmap = buttenBitmap
        paint.color = this.centerColor


        typedArray.recycle()

    }

    /**
     * Replaces the icon and resets the source rect to the new bitmap's full size. The destination
     * keeps the configured icon size, so a bitmap of a different size is scaled to fit.
     */
    fun setCenterBitmap(res:Int){
        buttenBitmap = BitmapFactory.decodeResource(resources,res)
        buttenBitWidth = buttenBitmap.width
        buttenBitHeight = buttenBitmap.height
        buttenSrcRect = Rect(0, 0, buttenBitWidth, buttenBitHeight)
        invalidate()
    }

    //添加控制动画方法
    fun setWaveStart(start: Boolean) {
        // The running check keeps repeated start calls from seeding a second chain of rings.
        // Stopping only clears the flag: rings already shown finish their animation, but none of
        // them spawns a successor.
        if (start) {
            if (!running) {
                running = true
                waveList.add(Wave())
            }
        } else {
            running = false
        }
    }


    /**
     * After these steps maxRadius is always half the shorter side. For example, a 200x120 view
     * gives 60. The icon is centered: with a 60px icon in that view, the margins are 70 and 30.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        var maxRadius = (min(w, h) / 2f).toInt()
        if (maxRadius < this.maxRadius) {
            this.maxRadius = maxRadius
        }

        maxRadius = (min(w, h) / 2f).toInt()
        this.maxRadius = maxRadius

        buttenBitWidth = buttenBitmap.width
        buttenBitHeight = buttenBitmap.height
        bitmapwidth = centerIconWidth
        bitmapHeight = centerIconHeight

        bitmapMarginLeft = (width - bitmapwidth) / 2
        bitmapMarginTop = (height - bitmapHeight) / 2

        buttenSrcRect = Rect(0, 0, buttenBitWidth, buttenBitHeight)
        buttenDesRect = Rect(0, 0, bitmapwidth, bitmapHeight)
    }


    /**
     * Hit test against the icon's drawn rectangle. The comparisons are strict, so points exactly
     * on the edge count as outside.
     */
    fun isValidArea(x: Float, y: Float): Boolean {
        if (x > bitmapMarginLeft
            && x < bitmapMarginLeft + bitmapwidth
            && y > bitmapMarginTop
            && y < bitmapMarginTop + bitmapHeight
        ) {
            return true
        }

        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Rings are drawn first and the icon last, so the icon covers the inner part of every
        // ring.
        waveList.forEach {

            paint.alpha = it.getAlpha()
            paint.strokeWidth = waveWidth.toFloat()
            paint.style = Paint.Style.STROKE

            canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), it.getCurrentRadius(),
                paint
            )
        }


        buttenDesRect!!.set(
            bitmapMarginLeft,
            bitmapMarginTop,
            bitmapMarginLeft + bitmapwidth,
            bitmapMarginTop + bitmapHeight
        )
        canvas.drawBitmap(buttenBitmap, buttenSrcRect, buttenDesRect!!, null)
    }


    /**
     * One ring. Its growth and fade both come from percent, which runs linearly from 0 to 1 over
     * waveDuration.
     */
    private inner class Wave {


        private val createWaveAnimation: ObjectAnimator
        private var hasCreateNewWave: Boolean
        /**
         * ObjectAnimator finds this property through the generated setPercent by reflection, so
         * renaming it breaks the animation. The hasCreateNewWave flag makes sure each wave adds at
         * most one successor.
         */
        var percent: Float = 0f
            set(value) {
                field = value
                if (running && percent >= waveIntervalTime.toFloat() / waveDuration && !hasCreateNewWave) {
                    hasCreateNewWave = true
                    waveList.add(Wave())
                }
                invalidate()
            }


        init {
            hasCreateNewWave = false
            createWaveAnimation =
                ObjectAnimator.ofFloat(this, "percent", 0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = waveDuration.toLong()
                    start()

                    // The wave removes itself when its animation finishes, so waveList only holds
                    // rings still in progress.
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            //当动画结束时要从List里面移除
                            waveList.remove(this@Wave)
                        }
                    })
                }


        }

        /**
         * Canceling also fires onAnimationEnd, so the wave is removed twice. The second remove
         * does nothing.
         */
        fun cancelAnimation() {
            createWaveAnimation.cancel()
            waveList.remove(this@Wave)
        }

        /**
         * Fades linearly with progress: percent 0.5 gives alpha 127.
         */
        fun getAlpha(): Int {
            return (255 * (1 - percent)).toInt()
        }

        /**
         * Linear interpolation between the two radii: with centerRadius 12, maxRadius 60 and
         * percent 0.5, the radius is 12 + 0.5 × 48 = 36.
         */
        fun getCurrentRadius(): Float {
            return centerRadius + percent * (maxRadius - centerRadius)
        }

    }


    /**
     * Runs once from 1 to 0.94 over 400 ms, because the later repeatCount = 0 overrides INFINITE.
     * It is created on first access.
     */
    val reduceButtenAnima: ValueAnimator by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(1f, (1 - 0.06).toFloat())
            repeatCount = 0

            addUpdateListener {
                invalidate()
            }

        }
    }

    /**
     * The reverse of the previous animator: 0.94 back to 1 over 400 ms, also played once.
     */
    val zoomButtenAnima: ValueAnimator by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues((1 - 0.06).toFloat(), 1f)
            repeatCount = 0

            addUpdateListener {
                invalidate()
            }

        }
    }

    private var tipBitWidth = 0
    private var tipBitHeight = 0
    private var tipNewBitWidth = 0
    private var tipNewBitHeight = 0

    val reduceTipAnima: ValueAnimator by lazy {
        ValueAnimator().apply {

            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(1f, 0f)
            repeatCount = 0

            addUpdateListener {

                // Alpha and both tip dimensions follow the animated value as it goes from 1 to 0.
                // The width scales the view's width, while the height scales tipBitHeight.
                centerPant.alpha = (255 * (it.animatedValue as Float)).toInt()

                tipNewBitWidth = (width * (it.animatedValue as Float)).toInt()
                tipNewBitHeight = (tipBitHeight * (it.animatedValue as Float)).toInt()
                invalidate()
            }

        }
    }

    val zoomTipAnima: ValueAnimator by lazy {
        ValueAnimator().apply {

            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(0f, 1f)
            repeatCount = 0

            addUpdateListener {

                centerPant.alpha = (255 * (it.animatedValue as Float)).toInt()
                val url = it.animatedValue as Float
                // At exactly 1 the full sizes are assigned directly, so the last frame is not cut
                // short by truncation. For example, 301 × 0.999 would truncate to 300.
                if (url == 1f) {
                    tipNewBitWidth = width
                    tipNewBitHeight = tipBitHeight
                } else {
                    tipNewBitWidth = (width * (it.animatedValue as Float)).toInt()
                    tipNewBitHeight = (tipBitHeight * (it.animatedValue as Float)).toInt()
                }

                invalidate()
            }

        }
    }




    fun onDown() {
        Log.e("Mapfragment", "onDown")
        // isStarted keeps a press that repeats during the 400 ms shrink from restarting it.
        if (!reduceButtenAnima.isStarted) reduceButtenAnima.start()
    }

    fun onUp() {
        Log.e("Mapfragment", "onUp")
        if (!zoomButtenAnima.isStarted) zoomButtenAnima.start()
    }

}
