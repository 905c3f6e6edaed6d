/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package via.rider.features.splash

internal object GetStartedFragmentGetStartedAnimatorClosure : () -> Unit {
    override fun invoke() = Unit
}
