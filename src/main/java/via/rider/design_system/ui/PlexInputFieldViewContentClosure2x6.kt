/*
 * Forwards each call to the view's fieldOnClick listener, read at call time, and skips it when
 * null.
 */
package via.rider.design_system.ui

internal class PlexInputFieldViewContentClosure2x6(private val view: PlexInputFieldView) : Function0<Unit> {
    override fun invoke() {
        view.fieldOnClick?.onClick()
    }
}
