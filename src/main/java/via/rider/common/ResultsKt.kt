package via.rider.common

import via.rider.infra.exception.ExceptionHandlerWrapper

/**
 *	filters a list of Result objects for successes and returns their non-null values as a list of `E`.
 *	returns [ArrayList] of success values, or `null` if the input list is `null`.
 */

fun <E> List<Result<E>>?.getSuccessValues(): List<E>? {
    // A successful Result holding null is dropped by mapNotNull, so the output can be shorter than
    // the success count.
    return this
        ?.filter { it.isSuccess }
        ?.mapNotNull { it.getOrNull() }
}

/**
 * logs the exception of every failed result and returns the list unchanged.
 */
fun <E> List<Result<E>>?.logFailures(): List<Result<E>>? {
    if (this == null) return null
    val consumer = { result: Result<E> -> result.exceptionOrNull() }
    // The filtered list is built only for its logging side effect and then discarded.
    this.filter { it.isFailure }
        .onEach { ExceptionHandlerWrapper.getInstance().logException(consumer.invoke(it)) }
        .toList()

    // The original list is returned, failures included, so this can be chained before
    // getSuccessValues.
    return this
}
