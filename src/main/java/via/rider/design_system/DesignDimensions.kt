package via.rider.design_system

import com.pelvevan.design_system.Dimensions

/**
 * App Spacing
 */
class DesignDimensions: Dimensions {

}
