/*
 * Draws a search indicator made of expanding, fading filled circles centred in the view, a button
 * bitmap, a line of tip text and a rotating 40-degree arc. Each Wave animates its own percent from
 * 0 to 1. Once percent passes waveIntervalTime / waveDuration while running is true, the wave
 * appends the next Wave to waveList, which keeps a chain of waves going until setWaveStart(false);
 * each wave removes itself when it ends. onSizeChanged must run before onDraw, because it builds
 * buttenDesRect and sets the button size. startSerch and stopSerch drive the arc, while onDown and
 * onUp run paired shrink and grow animators, and every listener calls invalidate so onDraw
 * repaints from these shared fields.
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
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.ralnoria.common.R
import kotlin.math.min

class BluetoothWaveView : View {
    /**
     * Tells a wave whether to spawn a successor; clearing it stops new waves but lets the visible
     * ones finish.
     */
    private var running = false

    /**
     * Source and destination rectangles for drawing buttenBitmap; onDraw dereferences
     * buttenDesRect with !!, so it needs onSizeChanged to have run first.
     */
    private var buttenDesRect: Rect? = null
    private var buttenSrcRect: Rect? = null

    /**
     * Set to half the view in onSizeChanged, then rewritten by the button animators as view size
     * times the animated scale, and read once by outerCircleRectf.
     */
    var bitmapwidth = 0
    var bitmapHeight = 0

    private var buttenBitWidth = 0
    private var buttenBitHeight = 0

    /**
     * 波纹颜色
     */
    private var centerColor = ContextCompat.getColor(context, R.color.color_897EFF)

    /**
     * 波纹半径
     */
    private var centerRadius = SizeUtils.dp2px(4f)

    /**
     * 波纹最大宽度
     */
    private var maxRadius = SizeUtils.dp2px(14f)

    /**
     * 波纹创建时间间隔
     */
    private var waveIntervalTime = 700

    /**
     * 波纹扩散动画周期
     */
    private var waveDuration = 2500

    /**
     * 波纹宽度
     */
    private var waveWidth = SizeUtils.dp2px(1f)

    /**
     * Wave paint: its colour comes from centerColor in the constructor and onDraw resets its alpha
     * for each wave.
     */
    private val paint: Paint = Paint()

    /**
     * Waves in creation order; setWaveStart and a wave's percent setter append to it, and a wave
     * leaves it on animation end or in cancelAnimation.
     */
    var waveList: ArrayList<Wave> = ArrayList()

    var tipBitHeight = 0

    var tipNewBitHeight = 0
    var tipNewBitWidth = 0
    /**
     * The setter invalidates so the new text shows on the next draw.
     */
    var tipString = "正在搜索设备。。。"
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Centred text paint for the tip; the tip animators drive its alpha between 0 and 255.
     */
    val centerPant by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = 10F
            textSize = 45F
            textAlign = Paint.Align.CENTER
            color = this.let { resources.getColor(R.color.bluetoothserch_color) }
        }
    }
    private lateinit var buttenBitmap: Bitmap
    /**
     * Stroke paint for the arc; startSerch sets it to black and stopSerch back to white_00.
     */
    private val outerNormalCirclePaint by lazy {
        Paint().apply {
            strokeWidth = 4F
            color = this.let { resources.getColor(R.color.white_00) }
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }
    /**
     * Arc start angle in degrees, 0 to 360, written by arcAnima.
     */
    var arcstart = 0f

    /**
     * Lazy, so it is computed once on first draw from the sizes at that moment; for a 300x300 view
     * with a 150x150 bitmap the offset is 75, giving left 50+75=125 and right 100+75=175, a 50 px
     * box centred in the view.
     */
    private val outerCircleRectf by lazy {
        RectF().apply {
            set(
                bitmapwidth / 3 + (this@BluetoothWaveView.width - this@BluetoothWaveView.bitmapwidth) / 2f,
                bitmapHeight / 3 + (this@BluetoothWaveView.height - this@BluetoothWaveView.bitmapHeight) / 2f,
                bitmapwidth - bitmapwidth / 3 + (this@BluetoothWaveView.width - this@BluetoothWaveView.bitmapwidth) / 2f,
                bitmapHeight - bitmapHeight / 3 + (this@BluetoothWaveView.height - this@BluetoothWaveView.bitmapHeight) / 2f
            )
        }
    }

    /**
     * The later repeatCount = 0 wins, so this runs once for 400 ms from scale 1 to 0.94; a 300 px
     * wide view ends with bitmapwidth 282.
     */
    val reduceButtenAnima by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(1f, 0.94f)
            repeatCount = 0
            addUpdateListener {
                bitmapHeight = (height * (it.animatedValue as Float)).toInt()
                bitmapwidth = (width * (it.animatedValue as Float)).toInt()

                invalidate()
            }
        }
    }

    val zoomButtenAnima by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(0.94f, 1f)
            repeatCount = 0
            addUpdateListener {
                // At the final value the view's own size is assigned directly rather than through
                // the float product.
                if ((it.animatedValue as Float) == 1f) {
                    bitmapHeight = height
                    bitmapwidth = width
                } else {
                    bitmapHeight = (height * (it.animatedValue as Float)).toInt()
                    bitmapwidth = (width * (it.animatedValue as Float)).toInt()
                }

                invalidate()
            }
        }
    }

    /**
     * Loops forever, one full turn every 2000 ms, with a linear speed so the arc spins evenly.
     */
    val arcAnima by lazy {
        ValueAnimator().apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(0f, 360f)

            addUpdateListener {
                arcstart = it.animatedValue as Float

                invalidate()
            }
        }
    }
    /**
     * Runs once, fading the tip text from alpha 255 to 0 and shrinking the tip sizes by the same
     * factor.
     */
    val reduceTipAnima by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(1f, 0f)
            repeatCount = 0
            addUpdateListener {
                centerPant.alpha = (255 * (it.animatedValue as Float)).toInt()
                tipNewBitWidth = (width * (it.animatedValue as Float)).toInt()
                tipNewBitHeight = (tipBitHeight * (it.animatedValue as Float)).toInt()

                invalidate()
            }
        }
    }

    val zoomTipAnima by lazy {
        ValueAnimator().apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            setFloatValues(0f, 1f)
            repeatCount = 0
            addUpdateListener {
                centerPant.alpha = (255 * (it.animatedValue as Float)).toInt()
                if ((it.animatedValue as Float) == 1f) {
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

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // Attribute defaults override the field initialisers, so with none set the interval is 500
        // and the duration 1500, and each wave spawns the next at percent 1/3; getDimension
        // defaults are raw pixels.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.WaveView, defStyleAttr, 0)
        centerColor = typedArray.getColor(
            R.styleable.WaveView_center_color,
            ContextCompat.getColor(context, R.color.color_897EFF)
        )
        centerRadius = typedArray.getDimension(
            R.styleable.WaveView_center_radius,
            (4f)
        ).toInt()
        maxRadius = typedArray.getDimension(R.styleable.WaveView_max_radius, (14f)).toInt()
        waveWidth = typedArray.getDimension(R.styleable.WaveView_wave_width, 1f).toInt()
        waveIntervalTime = typedArray.getInt(R.styleable.WaveView_wave_interval_time, 500)
        waveDuration = typedArray.getInt(R.styleable.WaveView_wave_duration, 1500)
        paint.color = centerColor
        typedArray.recycle()
        // Decoded here so that onSizeChanged can read the bitmap's pixel size.
        buttenBitmap =
            BitmapFactory.decodeResource(this.resources, R.mipmap.bluetoothserch_serch)
    }

    /**
     * Only the source rectangle is rebuilt, so the new image is scaled into the destination box
     * from the last size change.
     */
    fun setCenterBitmap(resource: Int) {
        buttenBitmap = BitmapFactory.decodeResource(resources, resource)
        buttenSrcRect = Rect(0, 0, buttenBitmap.width, buttenBitmap.height)
        invalidate()
    }

    /**
     * A Wave is added only when switching from stopped to running, which prevents a second
     * parallel chain; stopping leaves the existing waves to finish.
     */
    fun setWaveStart(start: Boolean) {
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
     * The isStarted check keeps a running arc from jumping back to angle 0.
     */
    fun startSerch() {
        if (!arcAnima.isStarted) {
            arcAnima.start()
        }
        outerNormalCirclePaint.color = resources.getColor(R.color.black)
    }

    fun stopSerch() {
        if (arcAnima.isStarted) {
            arcAnima.cancel()
        }
        outerNormalCirclePaint.color = resources.getColor(R.color.white_00)
    }

    /**
     * For a 300x200 view, min is 100, the bitmap box is 150x100 at (75,50)-(225,150), centerRadius
     * becomes 25 and maxRadius 100.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        //取宽高的最小值的一半作为控件半径
        val min = (min(w, h) / 2f).toInt()
        if (min < maxRadius) {
            maxRadius = min
        }

        buttenBitWidth = buttenBitmap.width
        buttenBitHeight = buttenBitmap.height
        bitmapwidth = width / 2
        bitmapHeight = height / 2

        buttenSrcRect = Rect(0, 0, buttenBitWidth, buttenBitHeight)
        buttenDesRect = Rect(
            (width - bitmapwidth) / 2,
            (height - bitmapHeight) / 2,
            bitmapwidth + (width - bitmapwidth) / 2,
            bitmapHeight + (height - bitmapHeight) / 2
        )
        // Waves grow from one sixth of the bitmap width out to half the shorter side of the view.
        centerRadius = bitmapwidth / 6
        maxRadius = min
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Waves are drawn first so the bitmap, text and arc sit on top of them.
        for (wave in waveList) {
            paint.alpha = wave.alpha
            paint.strokeWidth = waveWidth.toFloat()
            paint.style = Paint.Style.FILL
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                wave.currentRadius,
                paint
            )
        }
        canvas.drawBitmap(buttenBitmap, buttenSrcRect, buttenDesRect!!, null)
        // The text baseline sits at two thirds of the height, centred by the paint's alignment.
        canvas.drawText(tipString, (width / 2).toFloat(), (height * 2 / 3).toFloat(), centerPant)
        drawCircle(canvas)
    }

    /**
     * Draws a 40-degree open arc starting at arcstart, with no lines to the centre.
     */
    private fun drawCircle(canvas: Canvas) {
        canvas.drawArc(
            outerCircleRectf,
            arcstart,
            40f,
            false,
            outerNormalCirclePaint
        )
    }

    /**
     * Shrinks the button and fades the tip text in; the isStarted guards stop a press from
     * restarting an animation that is still running.
     */
    fun onDown() {
        Log.e("Mapfragment", "onDown")
        if (!reduceButtenAnima.isStarted) {
            reduceButtenAnima.start()
        }
        if (!zoomTipAnima.isStarted) {
            zoomTipAnima.start()
        }

    }

    /**
     * The reverse of onDown: grows the button back and fades the tip text out.
     */
    fun onUp() {
        Log.e("Mapfragment", "onDown")
        if (!zoomButtenAnima.isStarted) {
            zoomButtenAnima.start()
        }
        if (!reduceTipAnima.isStarted) {
            reduceTipAnima.start()
        }
    }

    /**
     * 波纹
     */
    inner class Wave {
        private val createWaveAnimation: ObjectAnimator

        private var hasCreateNewWave = false

        init {
            // The property name "percent" makes the animator call the percent setter on each
            // frame.
            createWaveAnimation = ObjectAnimator.ofFloat(this, "percent", 0.0f, 1.0f)
            createWaveAnimation.interpolator = LinearInterpolator()
            createWaveAnimation.duration = waveDuration.toLong()
            createWaveAnimation.start()
            // Removing the wave from the list on end keeps waveList from growing across cycles.
            createWaveAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    waveList.remove(this@Wave)
                }
            })
        }

        /**
         * 动画扩散百分比
         */
        var percent = 0.0f
            set(percent) {
                // With interval 500 and duration 1500 the threshold is 0.333; hasCreateNewWave
                // limits each wave to one successor.
                field = percent
                //创建新的波纹
                if (running && percent >= waveIntervalTime.toFloat() / waveDuration && !hasCreateNewWave) {
                    waveList.add(Wave())
                    hasCreateNewWave = true
                }
                invalidate()
            }

        /**
         * Cancelling also fires onAnimationEnd, so the second remove finds nothing to remove and
         * leaves the list unchanged.
         */
        fun cancelAnimation() {
            createWaveAnimation.cancel()
            waveList.remove(this)
        }

        /**
         * 根据当前扩散比例去计算波纹透明度
         */
        val alpha: Int
            get() = (255 * (1 - percent)).toInt()

        /**
         * 根据当前扩散比例去计算波纹半径大小
         */
        val currentRadius: Float
            get() = centerRadius + percent * (maxRadius - centerRadius)
    }
}
