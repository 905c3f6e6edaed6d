/*
 * Binds the footer row of MultiLegAdapter, which has a title inherited from TitleViewHolder, three
 * price rows and a disclaimer. bindPrices matches TripPrice entries to rows by list position. It
 * shows a row only when its entry has both a label and a price, and it styles the first row as the
 * total.
 */
package via.rider.activities.multileg

import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultiLegAdapter.TitleViewHolder
import via.rider.components.CustomTextView
import via.rider.databinding.ListItemMultilegRouteFooterBinding
import via.rider.databinding.PriceDetailsItemBinding
import via.rider.frontend.entity.directions.TripPrice
import via.rider.util.TextFormatUtils

class PriceFooterViewHolder(binding: ListItemMultilegRouteFooterBinding) :
    TitleViewHolder ( binding) {
    /**
     * The three rows are filled by index in bindPrices: 0 is the total, 1 is public transport and
     * 2 is Via.
     */
    private val totalPriceRow : PriceDetailsItemBinding = binding.totalPriceRow
    private val publicTransportPriceRow = binding.publicTransportPriceRow
    private val viaPriceRow  = binding.viaPriceRow
    private val disclaimerView : TextView = binding.tvDisclaimer

    fun setDisclaimer(disclaimer : String?) {
        TextFormatUtils.bindTextOrHide(disclaimer, disclaimerView)
    }

    /**
     * Each index is looked up in priceRowList, so the list must hold at most three entries.
     */
    fun bindPrices(tripPriceList: List<TripPrice>?) {
        val priceRowList = listOf(totalPriceRow.root, publicTransportPriceRow.root, viaPriceRow.root)
        // A null or empty list changes nothing, and rows past the list's size keep their previous
        // visibility.
        if(null != tripPriceList && tripPriceList.isNotEmpty()){
            tripPriceList.forEachIndexed { index, tripPrice ->
                val priceRow: View = priceRowList[index]
                // Example: label "Total" with an empty price hides row 0 instead of showing a
                // half-filled row.
                if(tripPrice.label.isNullOrEmpty().not() && tripPrice.price.isNullOrEmpty().not()){
                    priceRow.visibility = View.VISIBLE
                    val tvPriceTitle = priceRow.findViewById<TextView>(R.id.tvPriceTitle)
                    val tvPriceSubtitle = priceRow.findViewById<CustomTextView>(R.id.tvPriceSubtitle)
                    val tvPriceDescription = priceRow.findViewById<CustomTextView>(R.id.tvPriceDescription)
                    tvPriceTitle.text = tripPrice.label
                    tvPriceSubtitle.text = tripPrice.price
                    // The first row holds the total price
                    if(index == 0){
                        TextViewCompat.setTextAppearance(tvPriceSubtitle, R.style.multi_leg_list_total_price_text_style)
                        tvPriceSubtitle.applyTypeface(tvPriceSubtitle.context.getString(R.string.typeface_bold))
                    } else {
                        TextViewCompat.setTextAppearance(tvPriceSubtitle, R.style.multi_leg_list_price_text_style)
                        tvPriceSubtitle.applyTypeface(tvPriceSubtitle.context.getString(R.string.typeface_regular))
                    }
                    // The description goes through bindTextOrHide independently of the label and
                    // price check.
                    TextFormatUtils.bindTextOrHide(tripPrice.description, tvPriceDescription)
                } else {
                    priceRow.visibility = View.GONE
                }
            }
        }
    }
}
