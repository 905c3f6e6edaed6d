/*
 * Shows a list of contact-support options for one item in an inner container, and hides that list
 * again. The layout is inflated and its views are looked up once, at construction. The caller must
 * call setOnContactSupportOptionClick before show, because show passes that listener to a new
 * ContactSupportAdapter. isSheetVisible, hide and show all read or change the inner container's
 * visibility, not this layout's.
 */
package via.rider.components.support

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import via.rider.adapters.support.ContactSupportAdapter
import via.rider.adapters.support.SupportCenterAdapter
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.ContactSupportItem
import ridewithvia.mts.maricopamet.R

class ContactSupportBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var sheetContainer: View? = null
    private var recyclerView: RecyclerView? = null
    private var cancelButton: CustomTextView? = null
    /**
     * This is lateinit and is assigned only in setOnContactSupportOptionClick, so calling show
     * before that setter throws.
     */
    private lateinit var onActionClickListener: SupportCenterAdapter.SupportCenterListener

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The layout is inflated with this view as its root, so bindViews can find the child ids
        // straight after.
        inflate(context, R.layout.contact_support_bottom_sheet, this)
        bindViews()
    }

    private fun bindViews() {
        sheetContainer = findViewById(R.id.rlBottomContactSupportSheetContainer)
        recyclerView = findViewById(R.id.rvBottomContactSupportSheet)
        cancelButton = findViewById(R.id.cancelButton)
    }

    /**
     * This is also false when the container id was not found and the field is null.
     */
    fun isSheetVisible(): Boolean = sheetContainer?.visibility == VISIBLE

    fun hide() {
        if (isSheetVisible()) {
            sheetContainer?.visibility = GONE
        }
    }

    fun show(contactSupportItem: ContactSupportItem) {
        // Each call to show builds a new adapter for the given item, so the list matches the
        // latest item passed in.
        recyclerView?.adapter = ContactSupportAdapter(context, contactSupportItem, onActionClickListener)
        sheetContainer?.visibility = VISIBLE
    }

    fun setOnContactSupportOptionClick(onActionClickListener: SupportCenterAdapter.SupportCenterListener) {
        this.onActionClickListener = onActionClickListener
    }

    /**
     * The same listener covers both the cancel button and the container, and the caller decides
     * what a tap does, for example calling hide.
     */
    fun setOnHideClickListener(onClickListener: OnClickListener) {
        cancelButton?.setOnClickListener(onClickListener)
        sheetContainer?.setOnClickListener(onClickListener)
    }

}
