/*
 * Shrinks the proposal progress bar each second as time runs out, then reports true to the
 * observer at the end.
 */
package via.rider.activities.multileg

import android.view.View
import androidx.lifecycle.Observer
import via.rider.components.components.CountDownTimer2

class ProposalCountdownTimer internal constructor(
    private val totalMillis: Long,
    private val view: MultiLegDetailsView,
    private val maxWidth: Int,
    private val observer: Observer<Boolean>,
) : CountDownTimer2(totalMillis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        view.binding.flProposalProgressContainer.visibility = View.VISIBLE
        val progress = millisUntilFinished.toDouble() / totalMillis
        // Width scales with time left: a total of 30000, 15000 left and a maxWidth of 400 give 0.5
        // and a width of 200 pixels.
        val newProgress = (maxWidth * progress).toInt()
        val layoutParams =
            view.binding.proposalProgress.layoutParams
        layoutParams.width = newProgress
        // Assigning layoutParams back makes the view lay itself out again with the new width.
        view.binding.proposalProgress.layoutParams = layoutParams
    }

    override fun onFinish() {
        observer.onChanged(true)
    }
}
