/*
 * Forwards each key code to the view's onKeyEvent handler. The handler is read at call time, so a
 * later reassignment takes effect, and a null handler drops the key.
 */
package via.rider.design_system.ui

internal class PlexInputFieldViewContentClosure2x3(private val view: PlexInputFieldView) : Function1<Int, Unit> {
    override fun invoke(keyCode: Int) {
        view.onKeyEvent?.onKeyEvent(keyCode)
    }
}
