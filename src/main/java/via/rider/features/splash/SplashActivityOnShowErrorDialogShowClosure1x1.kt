/*
 * A no-op callback: calling it does nothing and returns Unit.
 */
package via.rider.features.splash

internal object SplashActivityOnShowErrorDialogShowClosure1x1 : () -> Unit {

    override fun invoke() = Unit
}
