/*
 * Callback contract told when a dialog is shown and when it is dismissed.
 */
package via.rider.features.common.dialog

import androidx.fragment.app.DialogFragment

interface DialogHost {
    fun showDialogFragment(dialogFragment: DialogFragment)

    fun onDismissed()
}
