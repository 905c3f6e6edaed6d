/*
 * Height callback that ignores every height it is given and does nothing.
 */
package via.rider.features.common.drawer

internal object MainDrawerDrawerHeightCallbackClosure : (Int) -> Unit {
    override fun invoke(height: Int) = Unit
}
