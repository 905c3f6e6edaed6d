/*
 * Forwards each call to the view's secondaryClickListener, read at call time, and skips it when
 * null.
 */
package via.rider.design_system.ui

internal class PlexInputFieldViewContentClosure2x4(private val view: PlexInputFieldView) : Function0<Unit> {
    override fun invoke() {
        view.secondaryClickListener?.onClick()
    }
}
