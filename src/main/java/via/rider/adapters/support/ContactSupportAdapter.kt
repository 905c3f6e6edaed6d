/*
 * Lists the valid options of one contact support item as tappable rows. Both the count and the
 * binding read validOptions, so a null list gives zero rows. Each row shows the option's label, or
 * a default label chosen by the option's type. Its icon loads from the option's URL, with a
 * placeholder chosen by the parent item's type. Every row except the first gets a top divider. A
 * tap copies the parent item's type onto the option and passes it to the shared
 * SupportCenterListener through onLinkClicked.
 */
package via.rider.adapters.support

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.ContactSupportItem
import via.rider.frontend.entity.support.account.ContactSupportItemOption
import via.rider.frontend.entity.support.account.ContactSupportType
import via.rider.util.ImageLoader

class ContactSupportAdapter(
    private val context: Context,
    private val contactSupportItem: ContactSupportItem,
    private val onActionClickListener: SupportCenterAdapter.SupportCenterListener
) : RecyclerView.Adapter<ContactSupportAdapter.ContactSupportViewHolder>() {

    override fun onBindViewHolder(holder: ContactSupportViewHolder, position: Int) {
        // If validOptions is null the holder is left unbound, but getItemCount returns 0 in that
        // case, so no bind is requested.
        val contactSupportItemOption = contactSupportItem.validOptions?.get(position)
        contactSupportItemOption?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSupportViewHolder {
        return ContactSupportViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount() = contactSupportItem.validOptions?.size ?: 0

    inner class ContactSupportViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.support_center_list_item, parent, false)) {
        private val labelView: CustomTextView = itemView.findViewById(R.id.tvSupportItemText)
        private val iconView: ImageView = itemView.findViewById(R.id.ivSupportItemIcon)
        private val topDividerView: View = itemView.findViewById(R.id.supportItemTopDivider)

        private val containerView: View = itemView.findViewById(R.id.llSupportItemContainer)
        private val lineContainerView: View =
            itemView.findViewById(R.id.supportItemLineContainer)

        /**
         * A null or empty label falls back to a string resource. CALL options get the call-us
         * default and every other type gets the email-us default. For example, an option with type
         * CALL and label "" shows the call-us text.
         */
        private fun getLabelText(option: ContactSupportItemOption): String {
            return if (TextUtils.isEmpty(option.label)) {
                itemView.context.getString(if (option.type == ContactSupportType.CALL) R.string.support_call_us_action_default_label else R.string.support_email_us_action_default_label)
            } else {
                option.label ?: ""
            }
        }

        /**
         * The placeholder follows the parent contactSupportItem's type rather than each option's,
         * so all rows in one adapter share the same fallback icon.
         */
        @DrawableRes
        private fun getIconRes() = if (contactSupportItem.type == ContactSupportType.CALL)
            R.drawable.ic_support_contact_default
        else
            R.drawable.ic_support_email

        fun bind(contactSupportItemOption: ContactSupportItemOption) {
            labelView?.let { it.text = getLabelText(contactSupportItemOption) }
            TextViewCompat.setTextAppearance(labelView, R.style.TextAndroidBody1)

            // Sets 24-spacer padding on the left and right and 16-spacer padding on the top and
            // bottom of the line container on every bind.
            context.resources?.let {
                lineContainerView?.setPadding(
                    it.getDimensionPixelSize(R.dimen.spacer_24),
                    it.getDimensionPixelSize(R.dimen.spacer_16),
                    it.getDimensionPixelSize(R.dimen.spacer_24),
                    it.getDimensionPixelSize(R.dimen.spacer_16)
                )
            }

            //load server delivered item icon or fallback from bundle
            ImageLoader.loadImageOrPlaceholder(
                contactSupportItemOption.iconUrl,
                getIconRes(),
                iconView
            )
            // The click lambda captures the option from this bind, so a recycled holder always
            // reports the option it was last bound to.
            containerView.setOnClickListener {
                onOptionClick(contactSupportItemOption, it)
            }
            // Only the row at position 0 hides its top divider, so dividers appear only between
            // rows. A holder with no position (-1) also hides it.
            if (adapterPosition > 0) {
                topDividerView.visibility = View.VISIBLE
            } else {
                topDividerView.visibility = View.GONE
            }
        }
    }

    /**
     * Writes the parent item's type onto the option before notifying, so the listener can tell a
     * call from an email by the option alone. This changes the option object held in validOptions.
     */
    private fun onOptionClick(option: ContactSupportItemOption, view: View) {
        option.type = contactSupportItem.type
        onActionClickListener.onLinkClicked(option)
    }
}
