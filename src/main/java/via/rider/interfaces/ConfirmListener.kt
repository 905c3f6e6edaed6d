/*
 * Single-method callback interface; implementers react in onConfirm, which takes no arguments.
 */
package via.rider.interfaces

interface ConfirmListener {
    fun onConfirm()
}
