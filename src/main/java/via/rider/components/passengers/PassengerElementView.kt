/*
 * Inflates one counter row, wires its add and remove buttons to step the bound type's count by
 * one, and keeps that type as its model. bind must run before any click or count change, because
 * model is lateinit. Each change writes the new count into the model object itself, so the
 * caller's object is updated, and then passes that same object to the callback.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.infra.interfaces.ActionCallback

/**
 * Row of one passenger (or item) type: its title and subtitle, its count, and buttons that add or
 * remove one. Each count change is written to the type's model and reported to the callback.
 */
open class PassengerElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var model: PlusOneType
    private var callback: ActionCallback<PlusOneType>? = null
    private val titleView: TextView
    private val subtitleView: TextView
    private val countView: TextView
    private val addButton: ImageView
    private val removeButton: ImageView

    val plusOneType: PlusOneType
        get() = model

    init {
        View.inflate(context, R.layout.passenger_element_view, this)
        titleView = findViewById(R.id.tvPassengerTypeTitle)
        subtitleView = findViewById(R.id.tvPassengerTypeSubtitle)
        countView = findViewById(R.id.tvPassengerTypeCount)
        addButton = findViewById(R.id.ivPassengerTypeAdd)
        removeButton = findViewById(R.id.ivPassengerTypeRemove)
        // Clicks step from the model's count, not from the shown text, and always notify the
        // callback.
        addButton.setOnClickListener { setPassengersCount(model.currentPassengersCount + 1, true) }
        removeButton.setOnClickListener { setPassengersCount(model.currentPassengersCount - 1, true) }
    }

    fun bind(plusOneType: PlusOneType, callback: ActionCallback<PlusOneType>): PassengerElementView {
        model = plusOneType
        this.callback = callback
        titleView.text = plusOneType.title
        subtitleView.text = plusOneType.subtitle
        subtitleView.visibility = if (plusOneType.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        countView.text = plusOneType.currentPassengersCount.toString()
        return this
    }

    /**
     * Writes the value as given, with no range check: from a count of 0, a remove click stores -1
     * unless the remove button has been disabled. Passing false sets a count without calling the
     * callback.
     */
    open fun setPassengersCount(currentPassengersCount: Int, notifyPassengersCount: Boolean) {
        model.currentPassengersCount = currentPassengersCount
        countView.text = currentPassengersCount.toString()
        if (notifyPassengersCount) {
            callback?.call(model)
        }
    }

    /**
     * The enable setters only toggle clicks on the buttons and leave the count unchanged.
     */
    fun setAddPassengersBtnEnabled(enabled: Boolean) {
        addButton.isEnabled = enabled
    }

    fun setRemovePassengersBtnEnabled(enabled: Boolean) {
        removeButton.isEnabled = enabled
    }
}
