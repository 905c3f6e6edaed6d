/*
 * Builds the proposal impression analytics event from a proposal container and list context
 * supplied by the caller, adding every parameter once at construction. Values missing from the
 * proposal are mostly omitted, while flags are always sent as fixed strings whose spelling differs
 * by key. AnalyticsParamUtils.processParameters runs over the parameters gathered so far, and the
 * recurring, intermodal and prebooking flags are added only after it, so that processing never
 * sees them. Costs held as integers become decimals by dividing by 100.
 */
package via.rider.features.proposal.analytics

import android.text.TextUtils
import android.text.format.DateUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import java.math.BigDecimal
import java.util.Locale
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.analytics.SingleRiderAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer

@StabilityInferred(parameters = 0)
class ProposalImpressionEvent(
    private val proposalContainer: RideProposalContainer?,
    private val position: Int,
    private val currencyCode: String?,
    private val doEtaAtProposalName: String,
    private val proposalSection: String?,
    private val proposalPositionInSection: Int,
    private val requestUuid: String,
    private val labels: Set<LegLabel>,
    private val alternativeDeparturesTitle: String?,
    private val isRecurring: Boolean,
    private val isIntermodal: Boolean,
    private val isPrebooking: Boolean,
) : SingleRiderAnalyticsLog() {

    init {
        addParameters()
    }

    private fun addParameters() {
        val rideProposal = proposalContainer?.proposal
        val rideSupplier = proposalContainer?.rideSupplier
        val proposalType = rideProposal?.proposalType
        // Read once, so the pickup ETA below is measured against a single instant.
        val currentTime = System.currentTimeMillis()

        addParameter("uuid", requestUuid)
        proposalSection?.let { addParameter("proposal_section", it) }
        proposalType?.let { addParameter("proposal_ride_type", it) }
        addParameter("proposal_position_in_section", proposalPositionInSection.toString())

        alternativeDeparturesTitle?.let { addParameter("pt_frequency_indication", it) }

        rideProposal?.proposalUUID?.let { addParameter("proposal_uuid", it) }
        rideProposal?.rideInfo?.priceDetails?.priceChangeReasonText?.let { addParameter("price_change_reason", it) }
        rideProposal?.proposalId?.let { addParameter("proposal_id", it.toString()) }
        rideSupplier?.let { addParameter("ride_supplier", it.name.lowercase()) }
        rideProposal?.rideInfo?.pickup?.etaTime?.let {
            // etaTime is treated as epoch seconds: it is turned into millis, now is subtracted and
            // the result is divided by a minute, e.g. an ETA 600 s ahead gives 10.0; an ETA in the
            // past gives a negative value.
            val eta = (it.toDouble().toLong() * DateUtils.SECOND_IN_MILLIS - currentTime).toDouble() / DateUtils.MINUTE_IN_MILLIS
            // Locale.ENGLISH keeps the formatted value from following the device locale.
            val proposalPuEta = String.format(
                Locale.ENGLISH,
                ViaRiderApplication.getInstance().resources.getString(R.string.proposal_pu_eta_formatter),
                eta
            )
            addParameter("pu_eta", proposalPuEta)
        }
        rideProposal?.rideInfo?.pickup?.walkingDistanceInMeters?.toString()?.let {
            addParameter("walking_distance", it)
        }
        rideProposal?.rideInfo?.tollRoadText?.let { addParameter("toll_cost", it) }
        // Yes only when a proposal exists, its van info carries a QR code and the badge is flagged
        // as displayed; this key uses Yes/No, while is_wav uses True/False.
        addParameter("is_qr", if (rideProposal != null && isQrBadgeShown(rideProposal)) "Yes" else "No")
        addParameter("is_wav",
            if (proposalContainer?.isWav == true) "True"
            else "False"
        )
        rideProposal?.rideInfo?.let { addParameter("ride_cost", getRideCostAsDouble(it).toString()) }
        currencyCode?.let {addParameter("ride_cost_currency", it) }
        addParameter("proposal_position", position.toString())
        rideProposal?.rideInfo?.originalPrice?.let {
            // Unlike ride_cost there is no sign check here, so 899 becomes 8.99 and -1 becomes
            // -0.01.
            addParameter("original_ride_cost", (it.toInt() / 100.0).toString())
        }
        addParameter("is_low_emission", if (rideProposal != null && rideProposal.isLowEmission) "Yes" else "No")

        // The drop-off ETA text is sent only when the A/B variant name is non-empty and a text
        // with exactly that name exists; otherwise both keys are left out.
        if (!TextUtils.isEmpty(doEtaAtProposalName)) {
            val doEtaTexts = proposalContainer?.doEtaInfo?.doEtaTexts
            if (doEtaTexts != null && doEtaTexts.isNotEmpty()) {
                // compares each text's name with the variant name
                val doEtaText = doEtaTexts.find { it.name == doEtaAtProposalName }
                if (doEtaText != null) {
                    addParameter("do_eta_key", doEtaAtProposalName)
                    addParameter("do_eta_value", doEtaText.text)
                }
            }
        }

        // Sent only when the container reports the flag; a null leaves the key out.
        proposalContainer?.doEtaInfo?.isDoEtaPredicatedByAlgo?.let {
            addParameter("is_do_eta_predicted_by_algo", if (it) "True" else "False")
        }

        // A missing label is sent as the literal string null, not omitted.
        addParameter("high_demand_label",
            if (labels.contains(LegLabel.HIGH_DEMAND)) "Yes"
            else "null"
        )
        addParameter("short_connection_label",
            if (labels.contains(LegLabel.SHORT_CONNECTION)) "Yes"
            else "null"
        )

        AnalyticsParamUtils.processParameters(parameters)

        addParameter("is_recurring", isRecurring.toString())
        addParameter("is_intermodal", isIntermodal.toString())
        addParameter("is_prebooking", isPrebooking.toString())
    }

    /**
     * Positive costs are divided by 100, e.g. 1250 gives 12.5; zero or negative costs pass through
     * unchanged, e.g. -1 gives -1.0.
     */
    private fun getRideCostAsDouble(rideInfo: RideInfo): Double {
        return BigDecimal.valueOf(
            if (rideInfo.rideCost.toInt() > 0)
                rideInfo.rideCost.toInt() / 100.0
            else
                rideInfo.rideCost.toInt().toDouble()
        ).toDouble()
    }

    private fun isQrBadgeShown(rideProposal: RideProposal): Boolean {
        return rideProposal.rideInfo?.vanInfo?.qrCode != null &&
                rideProposal.isQrBadgeDisplayed
    }

    override fun getName() = "proposal_impression"

    override fun getType() = MParticle.EventType.Other.toString()
}
