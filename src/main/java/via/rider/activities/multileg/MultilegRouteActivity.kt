/*
 * Shows a MultiLegDetailsView full screen and turns its callbacks into an activity result.
 * createIntent packs the proposal, timer, request and source values into extras, and onCreate
 * hands that intent unchanged to the view before asking it to load. Closing returns RESULT_OK with
 * no data, while an action returns RESULT_OK carrying a true boolean extra named by the action
 * key.
 */
package via.rider.activities.multileg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.databinding.MultilegRouteBinding
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.infra.logging.ViaLogger

/**
 * A simple activity that displays route leg details.
 */
@StabilityInferred(parameters = 0)
class MultilegRouteActivity : BaseMultilegRouteActivity() {

    companion object {
        @JvmStatic
        @Suppress("LongParameterList")
        fun createIntent(
            context: Context,
            proposalUUID: String?,
            interModalData: InterModalData?,
            proposalType: String?,
            proposalId: Long?,
            proposalPosition: Int?,
            timerDuration: Double?,
            timerRemainsSeconds: Long?,
            requestId: String?,
            source: String?
        ): Intent {
            // Keys are literal strings that mix lower and upper case, so anything reading them
            // must use exactly these spellings.
            return Intent(context, MultilegRouteActivity::class.java).apply {
                putExtra("inter_modal_data", interModalData)
                putExtra("proposal_uuid", proposalUUID)
                putExtra("proposal_id", proposalId)
                putExtra("proposal_type", proposalType)
                putExtra("PROPOSAL_POSITION", proposalPosition)
                putExtra("PROPOSAL_TIMER_DURATION", timerDuration)
                putExtra("PROPOSAL_TIMER_REMAINS_SECONDS", timerRemainsSeconds)
                putExtra("request_id", requestId)
                putExtra("source", source)
            }
        }

        private val LOGGER: ViaLogger = ViaLogger.getLogger(MultilegRouteActivity::class.java)
    }

    private lateinit var binding: MultilegRouteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultilegRouteBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The listener is set before readIntentExtras and reload, so callbacks raised while
        // loading already reach it.
        binding.detailsView.setActivity(this, true)
        binding.detailsView.setResultListener(object : MultiLegDetailsView.ResultListener {
            override fun onClose() {
                setResult(RESULT_OK)
                finish()
            }

            override fun onLegsLoaded(legs: List<MultiLeg>) {
                // no-op
            }

            override fun onAction(key: String) {
                returnResultForKey(key)
            }

            override fun onBackPressed() {
                // Delegates to the activity's own back handling, which leaves the default
                // RESULT_CANCELED unless a result was set earlier.
                this@MultilegRouteActivity.onBackPressed()
            }
        })
        binding.detailsView.readIntentExtras(intent)
        binding.detailsView.reload(false)
    }

    /**
     * A caller tells outcomes apart by which boolean extra is present; onClose sets no data, so
     * its result carries none.
     */
    private fun returnResultForKey(key: String) {
        val resultIntent = Intent().apply {
            putExtra(key, true)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
