/*
 * Tags API functions with the secure action they perform, readable at runtime; ACTION_LOGIN
 * applies when none is given.
 */
package via.rider.frontend

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SecureRequest(val requestAction: SecureRequestAction = SecureRequestAction.ACTION_LOGIN)
