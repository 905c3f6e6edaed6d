/*
 * Renders a list of concessions in a RecyclerView. Each row shows a name, an optional description,
 * an optional icon pair and an on/off switch, plus an expandable block of input fields for
 * concessions that carry dynamic fields. The adapter owns shared expansion state (editMode,
 * expandedPosition, dynamicFieldValues, expandedConcessionId) that every holder reads while
 * binding, so only one row counts as expanded at a time. Switch taps and the Apply, Discard and
 * Edit buttons change that state through setInEditMode, whose notifyItemChanged calls make bind
 * redraw rows from it. Committed changes leave through onUpdateConcession, and input lengths are
 * rechecked on each keystroke to enable or disable the send button.
 */
package via.rider.adapters.concessions

import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.concessions.ConcessionToggleChangeAnalyticsLog
import via.rider.analytics.logs.concessions.ConcessionToggleInputFieldApplyClick
import via.rider.analytics.logs.concessions.ConcessionToggleInputFieldEditClick
import via.rider.components.CustomEditText
import via.rider.components.CustomTextView
import via.rider.components.EmptyTextWatcher
import via.rider.components.concessions.ConcessionInputField
import via.rider.components.concessions.ConcessionInputButton
import via.rider.frontend.entity.rider.concessions.Concession
import via.rider.frontend.entity.rider.concessions.DynamicField
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.utils.KeyboardUtils
import via.rider.util.concessions.ConcessionStrings

/**
 * Receives each committed change: the concession's string id parsed to Int, the new enabled state,
 * the entered values as single-entry server-key-to-value maps (null when switching off), and the
 * field definitions (empty when switching off).
 */
class ConcessionsAdapter(val onUpdateConcession: (concessionId: Int, isEnabled: Boolean, dynamicInputMap: ArrayList<Map<String?, String?>?>?, dynamicFields: List<DynamicField>) -> Void?) : RecyclerView.Adapter<ConcessionsAdapter.ConcessionViewHolder>() {
    /**
     * Replaced whole by updateConcessions; position i binds concessions[i].
     */
    private var concessions: List<Concession> = ArrayList<Concession>()

    /**
     * Set while a row is being edited; isExpanded needs both this and a matching expandedPosition.
     */
    var editMode: Boolean = false
    /**
     * Position of the expanded row, or -2 for none; -2 never equals a holder's layoutPosition,
     * which is at least -1 (RecyclerView.NO_POSITION).
     */
    var expandedPosition: Int = -2
    /**
     * Values saved by the last Apply, one single-entry map per input keyed by server key; cleared
     * on switch-off, Discard and Edit, and read back by fieldValue during rebinds.
     */
    var dynamicFieldValues: ArrayList<Map<String?, String?>?>? = ArrayList()
    /**
     * Id of the concession whose Apply filled dynamicFieldValues; only that concession's inputs
     * are refilled from them.
     */
    var expandedConcessionId: String = ""

    override fun getItemCount(): Int {
        return concessions.size
    }

    override fun onBindViewHolder(holder: ConcessionViewHolder, position: Int) {
        holder.bind(concessions.get(position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcessionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConcessionViewHolder(inflater, parent)
    }

    /**
     * Redraws every row; expansion state is not reset here, so expandedPosition keeps pointing at
     * the same position after the swap.
     */
    fun updateConcessions(updatedConcessionList: List<Concession>) {
        this.concessions = updatedConcessionList
        notifyDataSetChanged()
    }


    /**
     * As an inner class, each holder reads and writes the adapter's expansion state directly.
     */
    inner class ConcessionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.view_concession_field, parent, false)) {
        private var nameView: CustomTextView = itemView.findViewById(R.id.tvConcessionDisplayName)
        private var descriptionView: CustomTextView = itemView.findViewById(R.id.tvConcessionDescription)
        private var iconView: ImageView = itemView.findViewById(R.id.ivConcessionIcon)
        private var toggle: Switch = itemView.findViewById(R.id.switchConcession)
        private var dynamicFieldsContainer: LinearLayout = itemView.findViewById(R.id.dynamicFieldsContainer)
        /**
         * Button row built by the latest bindDynamicFields call, kept so validation can toggle its
         * send button; null until a concession with fields is bound.
         */
        private var dynamicFieldButton: ConcessionInputButton? = null

        private val isExpanded: Boolean
            get() = (layoutPosition == expandedPosition && editMode)

        /**
         * Acts only while the switch is pressed or accessibility-focused, so a touch tap or a
         * TalkBack activation drives the change.
         */
        private fun onToggleClicked(holder: ConcessionViewHolder, concession: Concession, adapter: ConcessionsAdapter, view: View) {
            if ((holder.toggle.isPressed || holder.toggle.isAccessibilityFocused)) {
                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                        ConcessionToggleChangeAnalyticsLog(
                                concession.name,
                                ConcessionStrings.toOnOff(holder.toggle.isChecked),
                                "concessions_list",
                                ConcessionStrings.getMinLengthKeys(concession.dynamicFields),
                                ConcessionStrings.getNoMinLengthKeys(concession.dynamicFields)
                        )
                )
                holder.nameView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

                // With fields, switching on does not enable the concession directly: it opens the
                // inputs, and only Apply sends the enabled state.
                if (concession.dynamicFields != null && concession.dynamicFields.size > 0) {
                    val prevToggleValue: Boolean = holder.toggle.isChecked

                    // isChecked already holds the post-click state, so false here means the user
                    // switched the concession off.
                    if (!prevToggleValue) {
                        holder.setInEditMode(false)
                        holder.hideDynamicFields()
                        adapter.dynamicFieldValues?.clear()

                        adapter.onUpdateConcession(concession.id.toInt(), holder.toggle.isChecked, null, emptyList())
                    } else {
                        holder.dynamicFieldsContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        holder.setInEditMode(true)
                    }

                    // Forces the switch back off; bind later sets it again from the concession's
                    // stored enabled flag.
                    holder.toggle.isChecked = false
                } else {
                    // Without fields the change is sent at once and the icon is swapped to match
                    // the new state.
                    adapter.onUpdateConcession(concession.id.toInt(), holder.toggle.isChecked, null, emptyList())
                    holder.iconView.setImageResource(adapter.iconFor(holder.toggle.isChecked, concession.enabledIcon, concession.disabledIcon))
                }
            }
        }

        /**
         * Does nothing when no button row has been built yet.
         */
        private fun updateSendButtonState(holder: ConcessionViewHolder, enabled: Boolean) {
            if (holder.dynamicFieldButton != null) {
                holder.dynamicFieldButton!!.setSendButtonEnabled(enabled)
            }
        }

        private fun hideDynamicFields() {
            dynamicFieldsContainer.visibility = View.GONE
        }

        /**
         * Installed as the switch's touch listener: returning true for ACTION_MOVE consumes drags,
         * while other touch events are passed on.
         */
        private fun isMoveEvent(view: View, event: MotionEvent): Boolean {
            return event.actionMasked == MotionEvent.ACTION_MOVE
        }

        /**
         * Leaves edit mode, re-enables the switch and saves the values with the concession id in
         * the adapter so a rebind refills them, then logs and sends the enabled state with those
         * values.
         */
        private fun onApplyClicked(holder: ConcessionViewHolder, adapter: ConcessionsAdapter, concessionSettings: Concession, dynamicFieldButton: ConcessionInputButton, view: View) {
            holder.setInEditMode(false)
            holder.toggle.isEnabled = true

            adapter.dynamicFieldValues = holder.collectFieldValues(holder.dynamicFieldsContainer, concessionSettings)
            adapter.expandedConcessionId = concessionSettings.id

            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                    ConcessionToggleInputFieldApplyClick(
                            concessionSettings.name,
                            "concessions_list",
                            ConcessionStrings.getMinLengthKeys(concessionSettings.dynamicFields),
                            ConcessionStrings.getNoMinLengthKeys(concessionSettings.dynamicFields)
                    )
            )

            // Reads the inputs again for the callback; nothing changes them between this read and
            // the one stored above.
            adapter.onUpdateConcession.invoke(concessionSettings.id.toInt(), true, holder.collectFieldValues(holder.dynamicFieldsContainer, concessionSettings), concessionSettings.dynamicFields)
            KeyboardUtils.hideKeyboard(dynamicFieldButton.getSendButton().getContext())
        }

        private fun onDiscardClicked(concessionSettings: Concession, holder: ConcessionViewHolder, adapter: ConcessionsAdapter, dynamicFieldButton: ConcessionInputButton, view: View) {
            // An already enabled concession keeps its fields visible after Discard; any other
            // collapses them.
            if (!concessionSettings.getIsEnabled()) {
                holder.hideDynamicFields()
            }
            holder.setInEditMode(false)
            holder.toggle.isEnabled = true

            // Dropping the saved values means a later rebind will not refill the inputs from them.
            adapter.dynamicFieldValues?.clear()
            KeyboardUtils.hideKeyboard(dynamicFieldButton.getDiscardButton().getContext())
        }

        /**
         * Reopens the inputs for editing and drops previously applied values.
         */
        private fun onEditClicked(concessionSettings: Concession, adapter: ConcessionsAdapter, holder: ConcessionViewHolder, view: View) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                    ConcessionToggleInputFieldEditClick(
                            concessionSettings.name,
                            "concessions_list",
                            ConcessionStrings.getMinLengthKeys(concessionSettings.dynamicFields),
                            ConcessionStrings.getNoMinLengthKeys(concessionSettings.dynamicFields)
                    )
            )
            adapter.dynamicFieldValues?.clear()
            holder.setInEditMode(true)
        }

        /**
         * Binds Apply, Discard and Edit of this row's button row to the handlers for this
         * concession.
         */
        private fun setupButtonListeners(dynamicFieldButton: ConcessionInputButton, concessionSettings: Concession) {
            val holder = this
            val adapter = this@ConcessionsAdapter

            dynamicFieldButton.getSendButton().setOnClickListener(View.OnClickListener { view -> this.onApplyClicked(holder, adapter, concessionSettings, dynamicFieldButton, view) })
            dynamicFieldButton.getDiscardButton().setOnClickListener(View.OnClickListener { view -> this.onDiscardClicked(concessionSettings, holder, adapter, dynamicFieldButton, view) })
            dynamicFieldButton.getEditButton().setOnClickListener(View.OnClickListener { view -> this.onEditClicked(concessionSettings, adapter, holder, view) })
        }

        /**
         * Returns the value of the first map that contains serverKey, or null; expects
         * dynamicFieldValues and its entries to be non-null.
         */
        private fun fieldValue(serverKey: String?): String? {
            for (field in dynamicFieldValues!!) {
                if (field!!.containsKey(serverKey)) {
                    return field[serverKey]
                }
            }
            return null
        }

        /**
         * Pairs input child i with dynamicFields[i] by index. Example: keys a and b with inputs
         * "x" and "" plus the button row give three children, so i runs 0 and 1 and the result is
         * [{a=x}, {b=}].
         */
        private fun collectFieldValues(dynamicFieldsContainer: LinearLayout, concessionsSettings: Concession): ArrayList<Map<String?, String?>?> {
            val fieldValues = ArrayList<Map<String?, String?>?>()
            var i: Int = 0
            // The last child is the button row, not an input field
            while ((dynamicFieldsContainer.childCount - i - 1) > 0) {
                val dynamicField = concessionsSettings.dynamicFields.get(i) as DynamicField
                val dynamicFieldServerKey: String = dynamicField.serverKey

                val dynamicFieldInput = dynamicFieldsContainer.getChildAt(i) as ConcessionInputField
                val dynamicFieldInputValue: String = dynamicFieldInput.fieldInput

                val fieldKeyValueMap: MutableMap<String?, String?> = HashMap<String?, String?>()
                fieldKeyValueMap.put(dynamicFieldServerKey, dynamicFieldInputValue)
                fieldValues.add(fieldKeyValueMap)
                i++
            }
            return fieldValues
        }

        /**
         * Rebuilds the block from scratch on every bind: one input per definition in order, then
         * the button row last, which collectFieldValues and areFieldsValid both rely on.
         */
        private fun bindDynamicFields(concession: Concession) {
            if (concession.dynamicFields != null && !concession.dynamicFields.isEmpty()) {
                toggle.isEnabled = false // Re-enabled when the fields are applied or discarded.

                // Remove any existing fields before adding new ones
                dynamicFieldsContainer.removeAllViews()

                for (dynamicField in concession.dynamicFields) {
                    val inputField = ConcessionInputField(dynamicFieldsContainer.context, dynamicField, concession)
                    // Focusing any input scrolls this row into view.
                    inputField.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
                        this.onFieldFocusChanged(this, view, hasFocus)
                    })

                    val emptyTextWatcher = object : EmptyTextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            // Revalidates on every text change so the send button follows the
                            // input.
                            areFieldsValid(concession)
                        }
                    }

                    val editText = inputField.findViewById<View>(R.id.etDynamicField) as CustomEditText
                    editText.addTextChangedListener(emptyTextWatcher)

                    // Refills only the concession recorded by the last Apply, and only with
                    // non-empty saved values.
                    if (expandedConcessionId == concession.id) {
                        val fields = dynamicFieldValues
                        if (fields != null && !fields.isEmpty() && !TextUtils.isEmpty(fieldValue(dynamicField.serverKey))) {
                            inputField.setValue(fieldValue(dynamicField.serverKey))
                        }
                    }

                    if (isExpanded) {
                        inputField.showEditMode()
                    }
                    dynamicFieldsContainer.addView(inputField)
                }

                // Index size-1 is the last input because the button row has not been added yet; it
                // gets the Done IME action.
                val dynamicFieldView = dynamicFieldsContainer.getChildAt(concession.dynamicFields.size - 1) as ConcessionInputField
                dynamicFieldView.setDoneImeOptions()

                val dynamicFieldButton = ConcessionInputButton(dynamicFieldsContainer.context, concession)
                this.dynamicFieldButton = dynamicFieldButton
                if (isExpanded) {
                    dynamicFieldButton.showSendState()
                }

                dynamicFieldsContainer.addView(dynamicFieldButton)
                setupButtonListeners(dynamicFieldButton, concession)
                // Sets the send button's starting state for the refilled or empty inputs.
                areFieldsValid(concession)

                dynamicFieldsContainer.visibility = View.VISIBLE
            } else {
                hideDynamicFields()
            }
        }

        /**
         * Asks for the rectangle from the row's top to its full height to be on screen, 150 ms
         * after the focus change.
         */
        private fun onFieldFocusChanged(holder: ConcessionViewHolder, view: View, hasFocus: Boolean) {
            holder.scrollLater(holder.itemView, holder.itemView.height)
        }

        /**
         * Runs scrollViewTo 150 ms later on the view's message queue.
         */
        private fun scrollLater(view: View, pos: Int) {
            view.postDelayed(Runnable { scrollViewTo(view, pos) }, 150)
        }

        private fun scrollViewTo(view: View, pos: Int) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, pos))
        }

        /**
         * Entering edit mode first notifies the old expanded row so it rebinds collapsed, then
         * records this row; leaving sets -2. This row is notified either way so bind redraws it
         * with the new state.
         */
        private fun setInEditMode(isInEditMode: Boolean) {
            expandedPosition = if (isInEditMode) {
                // Collapse the previously expanded item
                if (expandedPosition >= 0) {
                    notifyItemChanged(expandedPosition)
                }
                layoutPosition
            } else -2
            editMode = isInEditMode
            notifyItemChanged(layoutPosition)
        }

        /**
         * Every view property is set on each bind because holders are reused across positions.
         */
        fun bind(concessionsSettings: Concession) {
            // Non-editable concessions are drawn at half opacity with grey text.
            val fieldsAlpha = this@ConcessionsAdapter.alphaFor(concessionsSettings.isEditable())
            iconView.setAlpha(fieldsAlpha)
            toggle.setAlpha(fieldsAlpha)

            val nameTextColor = this@ConcessionsAdapter.nameColorFor(concessionsSettings.isEditable())
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), nameTextColor))

            val descriptionTextColor = this@ConcessionsAdapter.textColorFor(concessionsSettings.isEditable())
            descriptionView.setTextColor(ContextCompat.getColor(nameView.getContext(), descriptionTextColor))

            nameView.setText(concessionsSettings.name)
            // Spoken label is the name followed by a localized suffix.
            toggle.setContentDescription(concessionsSettings.name + ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_setting))

            // Fields appear when the concession is enabled or the row is expanded, e.g. a disabled
            // concession the user just switched on shows its empty inputs.
            if (!concessionsSettings.getIsEnabled() && !isExpanded) {
                hideDynamicFields()
            } else {
                bindDynamicFields(concessionsSettings)
            }

            // Description is hidden when null or empty.
            if (concessionsSettings.description == null || concessionsSettings.description.length == 0) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.setText(concessionsSettings.description)
                descriptionView.visibility = View.VISIBLE
            }

            if (!concessionsSettings.isEditable()) {
                nameView.setClickable(false)
                nameView.setContentDescription(concessionsSettings.name + ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_setting_is_not_available))
            }

            toggle.isChecked = concessionsSettings.getIsEnabled()
            toggle.isClickable = false
            // Switch stays enabled only for editable concessions.
            toggle.isEnabled = concessionsSettings.isEditable()

            iconView.setImageResource(this@ConcessionsAdapter.iconFor(concessionsSettings.getIsEnabled(), concessionsSettings.enabledIcon, concessionsSettings.disabledIcon))
            // Icon is hidden unless both icon ids are non-zero.
            iconView.visibility = this@ConcessionsAdapter.iconVisibilityFor(concessionsSettings.enabledIcon, concessionsSettings.disabledIcon)

            toggle.setOnTouchListener(View.OnTouchListener { view, event -> this.isMoveEvent(view, event) })

            val holder = this
            val adapter = this@ConcessionsAdapter
            // A new listener on each bind captures the concession now shown in this row.
            toggle.setOnClickListener(View.OnClickListener { view -> this.onToggleClicked(holder, concessionsSettings, adapter, view) })
        }

        /**
         * True with no inputs; otherwise true only when every non-optional input meets its
         * definition's minLength, skipping the last child (the button row). Example: a required
         * field with minLength 4 and input "12" makes it false.
         */
        fun areFieldsValid(concessionsSettings: Concession): Boolean {
            var isValid = true
            if (dynamicFieldsContainer.childCount != 0) {
                isValid = false
                var i: Int = 0
                while ((dynamicFieldsContainer.childCount - i - 1) > 0) {
                    if (!(dynamicFieldsContainer.getChildAt(i) as ConcessionInputField).isOptional()
                            && !isLongEnough(
                                    (dynamicFieldsContainer.getChildAt(i) as ConcessionInputField).fieldInput,
                                    concessionsSettings.dynamicFields.get(i)
                            )
                    ) {
                        isValid = false
                        break
                    }
                    i++
                    isValid = true
                }
            }
            // The result is pushed to the send button whatever it is.
            sendCallback.call(isValid)
            return isValid
        }

        /**
         * Requires a non-null input and a non-null minLength; either being null throws
         * NullPointerException.
         */
        private fun isLongEnough(fieldInput: String?, concessionDynamicField: DynamicField?): Boolean {
            return fieldInput!!.length >= concessionDynamicField?.minLength!!
        }

        /**
         * Routes each validation result to this holder's button row.
         */
        private val sendCallback: ActionCallback<Boolean?> = ActionCallback<Boolean?> { isEnabled ->
            updateSendButtonState(this@ConcessionViewHolder, isEnabled!!)
        }
    }

    fun alphaFor(editable: Boolean): Float {
        return if (editable) 1.0f else 0.5f
    }

    /**
     * Returns color resource ids; bind resolves them with ContextCompat.getColor.
     */
    fun textColorFor(editable: Boolean): Int {
        return if (editable) R.color.concession_grey else R.color.light_text
    }

    fun nameColorFor(editable: Boolean): Int {
        return if (editable) com.adyen.checkout.base.ui.R.color.black else R.color.light_text
    }

    fun iconFor(enabled: Boolean, enabledIcon: Int, disabledIcon: Int): Int {
        return if (enabled) enabledIcon else disabledIcon
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    fun iconVisibilityFor(enabledIcon: Int, disabledIcon: Int): Int {
        return if (hasIcons(enabledIcon, disabledIcon)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 0 is never a valid Android resource id, so either id being 0 means no icon pair.
     */
    fun hasIcons(enabledIcon: Int, disabledIcon: Int): Boolean {
        return (enabledIcon != 0 && disabledIcon != 0)
    }

    companion object
}
