/*
 * Shows the inherited card screen inside a bottom sheet drawer that slides in and closes the
 * activity once the sheet collapses. `onCreate` binds the sheet first, then `setupBottomSheet`
 * registers the collapse callback and schedules expansion 400 ms later on the main looper. After
 * that, it sets up the defaults list with a divider and hides the inherited toolbar.
 * `hideBottomSheet` collapses the sheet, and through the callback this finishes the activity.
 * `createIntent` builds the launching intent, and `selectCard` flags that same intent as the OK
 * result.
 */
package via.rider.features.payments.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import ridewithvia.mts.maricopamet.R
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.payment_methods.model.PaymentMethodsContainer

@StabilityInferred(parameters = 0)
class PaymentDrawerActivity : EditCreditCardActivityKT() {
    /**
     * Assigned in `onCreate`; holds the defaults list, which gets a vertical divider and no layout
     * of its own beyond a linear manager.
     */
    private var defaultsRecyclerView: RecyclerView? = null
    /**
     * Assigned in `onCreate` before `setupBottomSheet` runs; calling `hideBottomSheet` before that
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>


    private fun setupBottomSheet() {
        /*** Finish the activity once the sheet is collapsed */
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            // Only `STATE_COLLAPSED` is handled, so dragging or settling in any other state leaves
            // the activity open.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> finish()
                }
            }
        })

        /**
         * Expand the bottom sheet after 400ms
         */
        val activity = this
        // The 400 ms delay runs on the main looper with a null token, so the expansion is posted
        // without a token that could later identify it for removal.
        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
            activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }, null, 400)
    }

    override fun getLayoutRes(): Int =
        R.layout.payment_drawer_activity


    override fun getStartAnimationResId(): Int = R.anim.bt_slide_in_up
    override fun getFinishAnimationResId(): Int = 0
    /**
     * Collapsing here triggers the callback registered in `setupBottomSheet`, which then calls
     * `finish()`.
     */
    fun hideBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The `id` is ignored and `super` is not called; the flag is written into the activity's own
     * launching intent, which is then returned as the `RESULT_OK` data.
     */
    override fun selectCard(id: Long) {
        intent.putExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_IS_DEFAULT_PAYMENT_CHANGED", true)
        setResult(RESULT_OK, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before `setupBottomSheet`, because that method reads the `lateinit`
        // behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.paymentBottomSheet))
        setupBottomSheet()

        defaultsRecyclerView = findViewById(R.id.rvPaymentDefaults)
        defaultsRecyclerView?.isNestedScrollingEnabled = false


        val layoutManager = LinearLayoutManager(this)
        defaultsRecyclerView?.layoutManager = layoutManager


        val itemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.payment_items_divider)
        // `getDrawable` can return null, and in that case the decoration keeps its default
        // divider.
        if (divider != null) {
            itemDecoration.setDrawable(divider)
        }
        defaultsRecyclerView?.addItemDecoration(itemDecoration)

        // Inherited
        cardsRecycler.isNestedScrollingEnabled = false
        // The safe call allows the inherited toolbar to be null.
        toolbar?.visibility = View.GONE

    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context?,
            extras: Bundle?,
            paymentMethodsList: List<Any>?,
            source: AccessFromScreenEnum
        ): Intent {
            // Extras are copied first, so the two keys written below override any same-named
            // entries in `extras`. A null list is wrapped as an empty list.
            val intent = Intent(context, PaymentDrawerActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            intent.putExtra(
                "via.rider.activities.MapActivity.EXTRA_PAYMENT_METHODS_FOR_BRAINTREE",
                PaymentMethodsContainer(paymentMethodsList ?: arrayListOf())
            )
            intent.putExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE", source)
            return intent
        }
    }
}
