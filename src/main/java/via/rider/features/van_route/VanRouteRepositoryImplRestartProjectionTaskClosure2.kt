/*
 * Logs a failed projection as a warning together with the throwable, which may be null.
 */
package via.rider.features.van_route

internal object VanRouteRepositoryImplRestartProjectionTaskClosure2 : (Throwable?) -> kotlin.Unit{
    override fun invoke(error: Throwable?){
        VanRouteRepositoryImpl.logger.warning("Projection for IRV failed", error)
    }
}
