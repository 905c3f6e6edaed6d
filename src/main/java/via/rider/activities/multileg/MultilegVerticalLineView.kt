/*
 * Draws a vertical connector centred across the view's width, either as one solid line with round
 * caps or as a column of small filled rounded rectangles. Construction sets the paint and the
 * dp-based sizes, and onSizeChanged stores the size that onDraw reads. The setters change the
 * colour, stroke width or mode, and these changes show on the next draw.
 */
package via.rider.activities.multileg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ridewithvia.mts.maricopamet.R
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.CalculationUtils

class MultilegVerticalLineView(context: Context,
                               attrs: AttributeSet) : View(context, attrs) {

    /**
     * Set only by onSizeChanged and zero before the first layout, so dashed mode draws no dashes
     * until then.
     */
    private var width: Int = 0
    private var height: Int = 0

    private lateinit var linePaint: Paint
    private var cornerRadius: Float = 0f
    private var dashLength: Float = 0f
    private var dashWidth: Float = 0f
    private var dashGap: Float = 0f

    private var mode: LineMode = LineMode.Dashed

    enum class LineMode {
        Default,
        Dashed
    }

    companion object {
        private val logger = ViaLogger.getLogger(MultilegVerticalLineView::class.java)
    }

    init {
        initView()
    }

    /**
     * If any call throws, the exception is only logged, and every size after the failing step
     * keeps its zero value.
     */
    fun initView() {
        try {
            linePaint = Paint()
            linePaint.color = ContextCompat.getColor(context, R.color.color_grey60)
            linePaint.strokeWidth = CalculationUtils.dpToPx(context, 3.0f)
            linePaint.strokeCap = Paint.Cap.ROUND
            linePaint.isAntiAlias = true
            cornerRadius = CalculationUtils.dpToPx(context, 3.0f)
            dashWidth = CalculationUtils.dpToPx(context, 3.0f)
            dashLength = CalculationUtils.dpToPx(context, 1.0f)
            dashGap = CalculationUtils.dpToPx(context, 3.0f)
        } catch (e: Exception) {
            logger.warning("Failed to init MultilegVerticalLineView", e)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = this.width / 2.0f
        // The solid line is inset by one dashGap at each end, and its round caps extend past the
        // endpoints by half the stroke width.
        val startY = 0f + dashGap
        val endY = this.height.toFloat() - dashGap
        when (mode) {
            LineMode.Default -> {
                canvas.drawLine(centerX, startY, centerX, endY, linePaint)
            }
            LineMode.Dashed -> {
                // One period is dashLength plus dashGap, and the count is truncated. For example,
                // at 1 px per dp a period is 4 px, so a 30 px height gives 7 periods, and periods
                // 0, 2, 4 and 6 are drawn.
                val dashes = (this.height.toFloat() / (dashLength + dashGap)).toInt()
                for (i in 0 until dashes) {
                    // Skipping odd periods makes each dash and each gap exactly one period long,
                    // because a dash fills its whole period.
                    if (i % 2 != 0) continue

                    val dashStartX = centerX - (dashWidth / 2)
                    val dashStartY = (i * (dashLength + dashGap))
                    val dashEndX = centerX + (dashWidth / 2)
                    val dashEndY = (i + 1) * (dashLength + dashGap)
                    canvas.drawRoundRect(dashStartX,
                        dashStartY,
                        dashEndX,
                        dashEndY,
                        cornerRadius,
                        cornerRadius,
                        linePaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.width = w
        this.height = h
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Uses the same grey for the holder's icon, applied with a MULTIPLY filter, so the icon
     * matches the reset line.
     */
    fun setDefaultLineColor(holder: MultilegRouteViewHolder) {
        this.linePaint.color = ContextCompat.getColor(context, R.color.color_grey60)
        holder.verticalLineIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_grey60), PorterDuff.Mode.MULTIPLY)
    }

    /***
     * Sets the line color and resets the stroke cap to round
     */
    fun setLineColor(color: Int) {
        linePaint.color = color
        linePaint.strokeCap = Paint.Cap.ROUND
    }

    fun setMode(lineMode: LineMode) {
        mode = lineMode
    }

    /**
     * Takes dp and converts it to pixels. The new width only affects the solid line, because
     * dashes are filled rectangles sized by dashWidth.
     */
    fun setStrokeWidth(width: Float) {
        linePaint.strokeWidth =  CalculationUtils.dpToPx(context, width)
    }
}
