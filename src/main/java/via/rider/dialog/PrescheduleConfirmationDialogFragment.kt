package via.rider.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import via.rider.frontend.response.PrescheduledRecurringRideResponse

class  PrescheduleConfirmationDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        // A missing "response" argument yields a null result, which is still passed to the dialog.
        val result = arguments?.getSerializable("response") as PrescheduledRecurringRideResponse?

        return PrescheduleConfirmationDialog(requireActivity(), result, true).also {
            // Reads the listener from the companion at creation time, so the most recently set one
            // wins across all instances.
            it.setListener(confirmationClickListener)
        }
    }
    companion object {

        /**
         * Shared by every instance and not saved in the arguments, so it is lost when the process
         * is recreated.
         */
        private var confirmationClickListener: PrescheduleConfirmationDialog.ConfirmationListener? =
            null

        @JvmStatic
        fun newInstance(
            prescheduledRecurringRideResponse: PrescheduledRecurringRideResponse,
            confirmationClickListener: PrescheduleConfirmationDialog.ConfirmationListener,
        ): PrescheduleConfirmationDialogFragment {
            val myFragment = PrescheduleConfirmationDialogFragment()
            val args = Bundle()
            args.putSerializable("response", prescheduledRecurringRideResponse)
            myFragment.arguments = args
            // Overwrites the listener of any other instance that has not yet created its dialog.
            setListener(confirmationClickListener)
            return myFragment
        }

        fun setListener (confirmationClickListener: PrescheduleConfirmationDialog.ConfirmationListener?) {
            Companion.confirmationClickListener = confirmationClickListener
        }
    }
}
