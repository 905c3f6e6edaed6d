/*
 * Inflates the live-ETA bubble layout into this layout through data binding and backs it with a
 * VehicleLiveViewHelper. The activity is set as lifecycle owner so that bound LiveData refreshes
 * the bubble.
 */
package via.rider.components.map

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.databinding.AddressBubbleBinding
import via.rider.viewmodel.VehicleLiveViewHelper

/**
 * The constructor takes an activity and a view model, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class BubbleLiveEtaView(activity: AppCompatActivity
    , viewModel: TripDetailsViewModel)
                            : RelativeLayout(activity) {
    private val binding: AddressBubbleBinding = DataBindingUtil
        .inflate(LayoutInflater.from(context), R.layout.bubble_live_eta_window, this, true)

    init {
        binding.setViewHelper(VehicleLiveViewHelper(activity, viewModel))
        binding.lifecycleOwner = activity
    }
}
