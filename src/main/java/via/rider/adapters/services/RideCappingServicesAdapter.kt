/*
 * Shows a fixed list of ride capping service models in a RecyclerView, with one row per model in
 * list order. Each holder creates its own item view through the factory using the adapter's
 * activity. Binding only hands the model at that position to that view.
 */
package via.rider.adapters.services

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.ride_capping.model.RideCappingServiceModel
import via.rider.features.ride_capping.ui.RideCappingServicesItem

class RideCappingServicesAdapter(private val activity: ViaRiderBaseActivity,
                                 private val activeSubServices: List<RideCappingServiceModel>
) : RecyclerView.Adapter<RideCappingServicesAdapter.ServiceViewHolder>() {

    inner class ServiceViewHolder : RecyclerView.ViewHolder(RideCappingServicesItem.Factory.create(activity)) {
        fun bindService(activeSubService: RideCappingServiceModel) {
            (itemView as RideCappingServicesItem).rideCappingServiceModel = activeSubService
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServiceViewHolder()

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bindService(activeSubServices[position])
    }

    override fun getItemCount(): Int {
        return activeSubServices.size
    }

}
