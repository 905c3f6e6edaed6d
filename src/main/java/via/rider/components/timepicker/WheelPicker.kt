/*
 * Scrolls a list of text rows by keeping one pixel offset: row i sits at the centre when the
 * offset equals i times itemHeight. Drags move the offset directly, and a fast release starts an
 * OverScroller fling. computeScroll drives that fling, then a short snap to the nearest row, then
 * settle, which fires the rest hooks. When the shown DayAdapter's rows change, it calls back
 * through adapterObserver, and the wheel clamps its position into the new range and redraws.
 */
package via.rider.components.timepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import ridewithvia.mts.maricopamet.R

/**
 * Vertical wheel of text rows drawn on the canvas; the row at the centre is the selection. The rows
 * are the texts of a [DayAdapter]. Subclasses build those texts and react to the wheel through the
 * hooks: [onItemCurrentScroll] while the centre row changes during a scroll, then [onItemSelected],
 * [onItemSettled] and [onItemChanged] once the wheel comes to rest on a row.
 */
abstract class WheelPicker<V> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /** Told once each time the wheel has taken in a new list of rows. */
    fun interface PickerInitListener {
        fun onPickerInitialized()
    }

    companion object {
        /** The day of the "now" entry: time slots that start at 1 ms stand for "now". */
        @JvmField
        val NOW_PLACEHOLDER_DATE = Date(1L)

        /** Number of blank rows that pad each end of the day and time wheels. */
        private const val EMPTY_ITEMS_COUNT = 10
    }

    /**
     * Created with the wheel and given the observer in init; it is the shown adapter until
     * setAdapter swaps in another.
     */
    @JvmField
    protected var adapter: DayAdapter = DayAdapter()

    /** The adapter whose rows the wheel shows. */
    @JvmField
    protected var wheelAdapter: DayAdapter = adapter

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var itemTextColor = Color.GRAY
    private var selectedItemTextColor = Color.BLACK
    private var visibleItemCount = 5
    private var itemHeight = 0
    private var scrollOffset = 0f
    /**
     * Last row announced through onItemCurrentScroll, or set by a jump or an adapter change.
     * moveTo reports a row only when it differs from this one.
     */
    private var reportedPosition = 0
    private var lastTouchY = 0f
    /**
     * True while the snap scroll runs. computeScroll uses it to tell a finished snap, which
     * settles, from a finished fling, which still needs a snap.
     */
    private var settling = false
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private val subscriptions = CompositeDisposable()
    private var pickerInitListener: PickerInitListener? = null
    private val adapterObserver = Runnable { onAdapterChanged() }

    /** Whether the wheel offers a "now" row. */
    var isShowNow: Boolean = false

    init {
        setItemTextSize(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics).roundToInt()
        )
        adapter.setObserver(adapterObserver)
    }

    /** Row the wheel returns to on [reset]. */
    abstract val defaultItemPosition: Int

    /** Text shown for the current day or time ("today", "now"), where the wheel has one. */
    protected abstract val currentTimeText: String?

    val currentItemPosition: Int
        get() = positionAt(scrollOffset)

    open var selectedItemPosition: Int
        get() = currentItemPosition
        set(position) {
            // Stopping the scroller and clearing settling keeps a running fling or snap from
            // moving the wheel afterwards or firing the rest hooks.
            scroller.forceFinished(true)
            settling = false
            // Out-of-range requests are clamped, so position 12 on an 8-row wheel lands on row 7.
            // A jump fires none of the selection hooks.
            val target = clamp(position)
            scrollOffset = (target * itemHeight).toFloat()
            reportedPosition = target
            setSelectedItemContentDescription(wheelAdapter.getItem(target))
            invalidate()
        }

    val itemCount: Int
        get() = wheelAdapter.getItemCount()

    protected val currentLocale: Locale
        get() = resources.configuration.locales[0]

    /** The blank rows that pad the ends of the wheel. */
    protected val emptyItems: List<String>
        get() = List(EMPTY_ITEMS_COUNT) { resources.getString(R.string.scheduler_empty_item) }

    fun setAdapter(adapter: DayAdapter) {
        // The old adapter loses the observer, so its later row changes no longer redraw this
        // wheel.
        wheelAdapter.setObserver(null)
        this.wheelAdapter = adapter
        adapter.setObserver(adapterObserver)
        onAdapterChanged()
    }

    fun setPickerInitializationFinishedListener(listener: PickerInitListener?) {
        pickerInitListener = listener
    }

    fun setItemTextSize(size: Int) {
        // The current row is read at the old row height and restored at the new one, so resizing
        // the text does not move the selection.
        val position = currentItemPosition
        paint.textSize = size.toFloat()
        // Rows are 2.2 times the text size and at least 1 px tall; size 40 gives 88.
        itemHeight = (size * 2.2f).roundToInt().coerceAtLeast(1)
        scrollOffset = (position * itemHeight).toFloat()
        requestLayout()
        invalidate()
    }

    fun setItemTextColor(color: Int) {
        itemTextColor = color
        invalidate()
    }

    fun setSelectedItemTextColor(color: Int) {
        selectedItemTextColor = color
        invalidate()
    }

    fun setVisibleItemCount(count: Int) {
        visibleItemCount = count.coerceAtLeast(1)
        requestLayout()
        invalidate()
    }

    /** Row of the given date's day, as the wheel writes it with [formatItem]; -1 when absent. */
    fun getIndexOfDay(date: Date): Int {
        @Suppress("UNCHECKED_CAST")
        return wheelAdapter.indexOf(formatItem(date as V))
    }

    fun reset() {
        selectedItemPosition = defaultItemPosition
    }

    /** The other wheel of a pair was touched: this one stops and rests on its centre row. */
    open fun onLinkedPickerTouched() {
        // A wheel at rest is left alone. Only a running fling or snap is cut short, and it is then
        // snapped, which ends in settle.
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
            snapToCentre()
        }
    }

    /** This wheel was touched: a running fling stops where it is. */
    protected open fun onPickerTouched() {
        scroller.forceFinished(true)
        settling = false
    }

    /** Runs [single] now and hands its value to [consumer]; the work is dropped when the view is detached. */
    protected fun <T : Any> addSubscription(single: Single<T>, consumer: Consumer<in T>) {
        // Errors are logged as warnings and the consumer is not called; the disposable is kept so
        // onDetachedFromWindow can drop it.
        subscriptions.add(single.subscribe(consumer, Consumer { error -> android.util.Log.w("WheelPicker", error) }))
    }

    protected open fun onItemCurrentScroll(position: Int, item: String) {}

    protected open fun onItemSelected(position: Int, item: String) {}

    protected open fun onItemSettled(position: Int, item: String) {}

    protected open fun onItemChanged(position: Int, item: String) {}

    protected open fun notifyListener(position: Int, item: String) {}

    protected open fun setSelectedItemContentDescription(item: String) {
        contentDescription = item
    }

    protected open fun getItemText(value: V): String = getItemTitle(value)

    protected open fun getItemTitle(value: V): String = formatItem(value)

    protected open fun formatItem(value: V): String = value.toString()

    private fun onAdapterChanged() {
        // A shrunk list pulls the position back into range, and an empty one gives row 0.
        // reportedPosition is reset without firing onItemCurrentScroll.
        val position = clamp(currentItemPosition)
        scrollOffset = (position * itemHeight).toFloat()
        reportedPosition = position
        requestLayout()
        invalidate()
        val listener = pickerInitListener
        // The listener hears only about non-empty lists, and it hears later through post, after
        // this change has been applied.
        if (itemCount > 0 && listener != null) post { listener.onPickerInitialized() }
    }

    private fun clamp(position: Int): Int = position.coerceIn(0, (itemCount - 1).coerceAtLeast(0))

    /**
     * Rounds to the nearest row: itemHeight 50 and offset 120 give 2.4, which is row 2. The zero
     * check covers the first call, made from init, when itemHeight is still 0.
     */
    private fun positionAt(offset: Float): Int = if (itemHeight == 0) 0 else clamp((offset / itemHeight).roundToInt())

    private fun maxOffset(): Float = ((itemCount - 1).coerceAtLeast(0) * itemHeight).toFloat()

    private fun moveTo(offset: Float) {
        // The offset stays between the first and last rows, so dragging past either end stops
        // there.
        scrollOffset = offset.coerceIn(0f, maxOffset())
        val position = currentItemPosition
        if (position != reportedPosition) {
            reportedPosition = position
            onItemCurrentScroll(position, wheelAdapter.getItem(position))
        }
        invalidate()
    }

    private fun snapToCentre() {
        val target = currentItemPosition * itemHeight
        val distance = target - scrollOffset.roundToInt()
        if (distance == 0) {
            settle()
        } else {
            settling = true
            // After this 150 ms snap ends, computeScroll sees settling set and calls settle.
            scroller.startScroll(0, scrollOffset.roundToInt(), 0, distance, 150)
            postInvalidateOnAnimation()
        }
    }

    private fun settle() {
        settling = false
        val position = currentItemPosition
        val item = wheelAdapter.getItem(position)
        setSelectedItemContentDescription(item)
        // All three rest hooks get the same row, in this order, once per stop.
        onItemSelected(position, item)
        onItemSettled(position, item)
        onItemChanged(position, item)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.currY.toFloat())
            if (scroller.isFinished) {
                // A fling that finishes is followed by a snap, so the wheel comes to rest on a
                // whole row.
                if (settling) settle() else snapToCentre()
            } else {
                postInvalidateOnAnimation()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || itemCount == 0) return super.onTouchEvent(event)
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onPickerTouched()
                parent?.requestDisallowInterceptTouchEvent(true)
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging up lowers event.y and raises the offset toward later rows; a 30 px
                // upward drag adds 30 px of offset.
                moveTo(scrollOffset + lastTouchY - event.y)
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = tracker.yVelocity.toInt()
                // Only a lift faster than the system fling threshold starts a fling; a slow lift
                // or a cancel snaps at once.
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(velocity) > minFlingVelocity) {
                    settling = false
                    // The velocity is negated because an upward swipe has a negative y velocity
                    // but must raise the offset. The fling is bounded to the wheel's rows.
                    scroller.fling(0, scrollOffset.roundToInt(), 0, -velocity, 0, 0, 0, maxOffset().roundToInt())
                    postInvalidateOnAnimation()
                } else {
                    snapToCentre()
                }
                tracker.recycle()
                velocityTracker = null
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var textWidth = 0f
        for (i in 0 until itemCount) textWidth = maxOf(textWidth, paint.measureText(wheelAdapter.getItem(i)))
        // The width fits the widest row text. The height shows visibleItemCount rows: 5 rows of 79
        // px give 395 px plus padding.
        val width = textWidth.roundToInt() + paddingLeft + paddingRight
        val height = itemHeight * visibleItemCount + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemCount == 0) return
        val centreY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val centreX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val selected = currentItemPosition
        // One row beyond half the visible count is drawn on each side, so rows sliding in at the
        // edges appear; 5 visible rows give half 3 and up to 7 drawn rows.
        val half = visibleItemCount / 2 + 1
        val textOffset = (paint.descent() + paint.ascent()) / 2f
        for (i in (selected - half).coerceAtLeast(0)..(selected + half).coerceAtMost(itemCount - 1)) {
            val y = centreY + i * itemHeight - scrollOffset
            // The row's distance from the centre as a fraction of the drawn band's half height;
            // with half 3, a row one step out is at 1/3.
            val distance = abs(y - centreY) / (itemHeight * half)
            paint.color = if (i == selected) selectedItemTextColor else itemTextColor
            // Alpha fades with that distance but stays at least 20 percent: 1/3 gives 170, and far
            // rows get 51.
            paint.alpha = (255 * (1f - distance).coerceIn(0.2f, 1f)).roundToInt()
            canvas.drawText(wheelAdapter.getItem(i), centreX, y - textOffset, paint)
        }
    }

    override fun onDetachedFromWindow() {
        // clear disposes pending work but leaves the container usable if the view is attached
        // again.
        subscriptions.clear()
        super.onDetachedFromWindow()
    }
}
