/*
 * Reports whether a possibly null exception is an APIError; null yields false.
 */
package via.rider.util

import via.rider.infra.frontend.error.APIError

fun Exception?.isApiError(): Boolean = this != null && this is APIError
