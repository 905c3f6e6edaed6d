package via.rider.components.components

import via.smvvm.dimensions.ViewDimension

/**
 * A view that moves its own content out of the way of the space the other views of the screen
 * take, as reported through their dimensions.
 */
interface DimensionsChangeListener {
    /**
     * @return whether the view changed anything.
     */
    fun onDimensionsChange(vararg dimensions: ViewDimension?): Boolean
}
