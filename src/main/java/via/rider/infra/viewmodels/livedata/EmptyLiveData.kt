/*
 * A LiveData that posts null to the main thread when it is constructed; instances are obtained
 * only through create().
 */
package via.rider.infra.viewmodels.livedata

import androidx.lifecycle.LiveData

class EmptyLiveData<T> private constructor() : LiveData<T>() {

    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            return EmptyLiveData()
        }
    }
}
