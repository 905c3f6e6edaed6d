/*
 * Sealed root of sub-service flows; each carries its flow type, None by default.
 */
package via.rider.features.splash.usecase

sealed class SubServiceFlowBase(
    val subServiceFlowType: SubServiceFlowType = SubServiceFlowType.None
)
