package via.rider.design_system

import com.pelvevan.design_system.Elevation

/**
 * App Radii
 */
class DesignRadii: Elevation {
}
