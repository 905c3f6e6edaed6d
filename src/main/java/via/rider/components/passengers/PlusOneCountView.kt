/*
 * A count row for one plus-one type that ties its model to PlusOneManager's selected types before
 * the base class applies the count. It replaces the model with the matching shared type object, so
 * later count changes land in the shared selection.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.managers.PlusOneManager

class PlusOneCountView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PassengerElementView(context, attrs, defStyleAttr) {
    override fun setPassengersCount(
        currentPassengersCount: Int,
        notifyPassengersCount: Boolean,
    ) {
        // Without selected types it returns before calling super, so the count is not applied.
        val selectedTypes = PlusOneManager.getInstance().selectedTypes ?: return
        val typesInChoosePassengersModelWrapper =
            selectedTypes.allPlusOneTypes
        val matchingItem: PlusOneType? =
            typesInChoosePassengersModelWrapper.firstOrNull { it: PlusOneType ->
                it.id ==
                    model.id
            }
        if (matchingItem != null) {
            matchingItem.currentPassengersCount = model.currentPassengersCount
            model = matchingItem
        }
        super.setPassengersCount(currentPassengersCount, notifyPassengersCount)
    }
}
