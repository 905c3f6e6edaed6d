/*
 * Declares one no-argument callback that a field calls when it is clicked.
 */
package via.rider.design_system.ui

interface FieldClickListener {
    fun onClick()
}
