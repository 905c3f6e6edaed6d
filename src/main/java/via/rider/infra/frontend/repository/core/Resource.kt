package via.rider.infra.frontend.repository.core

/**
 * A generic class that holds a value with its loading status.
 * @param status **SUCCESS**, **ERROR** or **LOADING**
 * @param data the value got from a cache or an API
 * @param error contains information about any error, occurred during getting the [data]
 */
data class Resource<T> constructor(val status: Status, val data: T?, val error: Exception?) {

    companion object {
        /**
         * Success never carries an error; error always carries one, with data still allowed so
         * stale stored values can be shown beside it.
         */
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(err: Exception, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, err)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
