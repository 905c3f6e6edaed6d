/*
 * Concrete sub-service flow whose flow type defaults to None.
 */
package via.rider.features.splash.usecase

class DefaultSubServiceFlow(
    subServiceFlowType: SubServiceFlowType = SubServiceFlowType.None,
) : SubServiceFlowBase(subServiceFlowType)
