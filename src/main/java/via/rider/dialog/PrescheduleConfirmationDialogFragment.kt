package via.rider.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import via.rider.frontend.response.PrescheduledRecurringRideResponse

class  PrescheduleConfirmationDialogFragment : DialogFragment() {

    private var listener: PrescheduleConfirmationDialog.ConfirmationListener? = null

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        // Kept across a configuration change, where the recreated instance takes the listener from
        // the companion.
        if (activity?.isChangingConfigurations != true) {
            setListener(null)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        // A missing "response" argument yields a null result, which is still passed to the dialog.
        val result = arguments?.getSerializable("response") as PrescheduledRecurringRideResponse?

        return PrescheduleConfirmationDialog(requireActivity(), result, true).also {
            // Uses this instance's listener; a recreated instance takes the one kept on the
            // companion.
            it.setListener(listener ?: confirmationClickListener)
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
            // Kept on this instance, so other instances keep their own listener, and on the
            // companion for an instance recreated after a configuration change.
            myFragment.listener = confirmationClickListener
            setListener(confirmationClickListener)
            return myFragment
        }

        fun setListener (confirmationClickListener: PrescheduleConfirmationDialog.ConfirmationListener?) {
            Companion.confirmationClickListener = confirmationClickListener
        }
    }
}
