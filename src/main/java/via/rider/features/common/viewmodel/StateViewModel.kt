/*
 * Holds one visibility value for observers, starting at GONE, which show and hide switch between
 * VISIBLE and GONE through the read-only visibility LiveData.
 */
package via.rider.features.common.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class StateViewModel(application: Application) : AndroidViewModel(application) {

    private val _visibility = MutableLiveData(View.GONE)
    val visibility: LiveData<Int>
        get() = _visibility

    fun show() {
        _visibility.value = View.VISIBLE
    }

    fun hide() {
        _visibility.value = View.GONE
    }
}
