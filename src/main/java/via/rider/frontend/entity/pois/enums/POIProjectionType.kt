/*
 * Lists three projection levels: lite, full or count. toString prints each one in lowercase.
 */
package via.rider.frontend.entity.pois.enums

enum class POIProjectionType {
    LITE {
        override fun toString() = "lite"
    },
    FULL {
        override fun toString() = "full"
    },
    COUNT {
        override fun toString() = "count"
    }
}
