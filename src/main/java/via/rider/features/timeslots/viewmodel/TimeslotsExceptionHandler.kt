/*
 * Connects coroutine failures to the view model: installed as the context's
 * CoroutineExceptionHandler, it forwards each uncaught exception to handleError, which leaves the
 * timeslot state Idle.
 */
package via.rider.features.timeslots.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TimeslotsExceptionHandler(private val model: ReselectTimeslotViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleError(exception)
    }

}
