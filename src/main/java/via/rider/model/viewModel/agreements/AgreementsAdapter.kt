/*
 * Shows agreements in a RecyclerView, one row per item with styled text and a checkbox. Text taps
 * and checkbox changes are passed to an AgreementListener with the bound item, and the listener
 * (not the adapter) records the checked state. The list and the hyperlink color are fixed at
 * construction. Each bind sets the checkbox tint from the item's configured color, and checking
 * the box overrides that tint with black.
 */
package via.rider.model.viewModel.agreements

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.TextView.BufferType
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.rider.configurations.AgreementDetailsUiData

class AgreementsAdapter(
    private val agreements: List<AgreementDetailsUiData>,
    @ColorInt private val hyperLinkColor: Int,
    private val listener: AgreementListener) :
  RecyclerView.Adapter<AgreementsAdapter.AgreementViewHolder>() {

  override fun getItemCount(): Int = agreements.size

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AgreementViewHolder {
    return AgreementViewHolder(
      LayoutInflater.from(viewGroup.context).inflate(R.layout.agreement_item, viewGroup, false)
    )
  }

  /**
   * The clicked view is not used; only the item reaches the listener.
   */
  private fun onDetailsClick(item: AgreementDetailsUiData, view: View) =
      listener.onDetailsClick(item)

  private fun onCheckedChanged(
    viewHolder: AgreementViewHolder,
    item: AgreementDetailsUiData,
    buttonView: CompoundButton?,
    isChecked: Boolean
  ) {
    // A checked box is always tinted black, whatever the configured color
    if (isChecked) {
      // Unchecking does not restore the configured color here; the tint returns to the item color
      // only on the next bind.
      viewHolder.checkBox.buttonTintList = ColorStateList.valueOf(Color.BLACK)
    }
    listener.onCheckedChanged(item, isChecked)
  }

  override fun onBindViewHolder(viewHolder: AgreementViewHolder, position: Int) {
    val item = agreements[position]
    // SPANNABLE buffer type keeps the color and bold spans from buildLinkedText.
    viewHolder.textView.setText(item.buildLinkedText(hyperLinkColor), BufferType.SPANNABLE)
    viewHolder.textView.setOnClickListener { v: View -> onDetailsClick(item, v) }
    viewHolder.textView.contentDescription = item.agreementDetails?.title
    // Accessibility readers hear the full agreement text on the checkbox, while the text view is
    // described by its title.
    viewHolder.checkBox.contentDescription = item.getPlainText()
    // The listener is replaced on every bind, so a recycled holder reports changes for its current
    // item only.
    viewHolder.checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean
      ->
      onCheckedChanged(viewHolder, item, buttonView, isChecked)
    }
    // Runs after the listener is attached and applies the configured color on every bind.
    viewHolder.checkBox.buttonTintList = ColorStateList.valueOf(item.checkboxColor)
  }

  /**
   * Looks up the two views once, when the holder is created, so binds avoid repeated findViewById
   * calls.
   */
  class AgreementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView
    val checkBox: CheckBox

    init {
      textView = view.findViewById(R.id.agreementItemText)
      checkBox = view.findViewById(R.id.agreementItemCheckbox)
    }
  }

  interface AgreementListener {
    fun onDetailsClick(item: AgreementDetailsUiData)
    fun onCheckedChanged(item: AgreementDetailsUiData, isChecked: Boolean)
  }
}
