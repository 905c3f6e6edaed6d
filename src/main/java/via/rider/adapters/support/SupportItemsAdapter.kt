/*
 * Lists the links of a contact support legal item as tappable rows, using the same row layout as
 * the contact options. Both the count and the binding read links through a non-null assertion, so
 * a null links list throws a NullPointerException rather than showing an empty list. Each row
 * shows the link label and an accessibility description. Its icon loads from the link's URL, with
 * the legal default as the placeholder. A tap passes the link to the shared listener's
 * onOptionClicked.
 */
package via.rider.adapters.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLinks
import via.rider.frontend.entity.support.account.ContactSupportLegalItems
import via.rider.util.ImageLoader

class SupportItemsAdapter(
    private val context: Context,
    private val contactSupportLegalItems: ContactSupportLegalItems,
    private val onActionClickListener: SupportCenterAdapter.SupportCenterListener
) : RecyclerView.Adapter<SupportItemsAdapter.LegalLinkViewHolder>() {

    override fun onBindViewHolder(holder: LegalLinkViewHolder, position: Int) {
        val legalLink =
            contactSupportLegalItems.links!![position] //TODO need to check for possible null here
        holder.bind(legalLink)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalLinkViewHolder {
        return LegalLinkViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount() = contactSupportLegalItems.links!!.size

    inner class LegalLinkViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.support_center_list_item, parent, false)) {
        private val labelView: CustomTextView = itemView.findViewById(R.id.tvSupportItemText)
        private val iconView: ImageView = itemView.findViewById(R.id.ivSupportItemIcon)

        private val containerView: View = itemView.findViewById(R.id.llSupportItemContainer)
        private val lineContainerView: View =
            itemView.findViewById(R.id.supportItemLineContainer)

        /**
         * Unlike the contact option rows, these rows set no padding, text appearance or divider,
         * so those keep whatever the inflated layout defines.
         */
        fun bind(contactSupportLegalItemLinks: ContactSupportLegalItemLinks) {
            labelView?.let {
                it.text = contactSupportLegalItemLinks.label
            }

            //load server delivered item icon or fallback from bundle
            ImageLoader.loadImageOrPlaceholder(
                contactSupportLegalItemLinks.iconUrl,
                R.drawable.ic_support_legal_default,
                iconView
            )
            containerView.setOnClickListener {
                onLinkClick(
                    contactSupportLegalItemLinks, it
                )
            }
            // This runs after the label is assigned, so the talkback string is formatted with the
            // label text just set for this link.
            labelView.contentDescription =
                labelView.context.getString(R.string.talkback_link, labelView.text)
        }
    }

    /**
     * Forwards the link unchanged. Unlike ContactSupportAdapter, no type is copied onto the item
     * before the listener is called.
     */
    private fun onLinkClick(contactSupportLegalItemLinks: ContactSupportLegalItemLinks, view: View) {
        onActionClickListener.onOptionClicked(contactSupportLegalItemLinks)
    }
}
