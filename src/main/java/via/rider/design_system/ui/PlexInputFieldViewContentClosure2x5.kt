/*
 * Forwards each call to the view's trailingIconOnClick listener, read at call time, and skips it
 * when null.
 */
package via.rider.design_system.ui

internal class PlexInputFieldViewContentClosure2x5(private val view: PlexInputFieldView) : Function0<Unit> {
    override fun invoke() {
        view.trailingIconOnClick?.onClick()
    }
}
