/*
 * Returns the initial velocity unchanged, an identity mapping on Int values.
 */
package via.rider.features.splash

internal object GetStartedFragmentGetStartedComposableClosure2x1x2 : (Int) -> Int {
    override fun invoke(initialVelocity: Int) = initialVelocity
}
