package via.rider.features.splash.usecase

/**
 * This tells the map screen how to choose the sub-service and the initial pickup after the splash.
 * It is passed through unchanged from the splash destination data in both the no-ride and
 * active-ride paths.
 */
enum class SubServiceFlowType {
    /**
     * A subservice has been selected when the user first opened the app (e.g through a deeplink).
     * In this case, we will skip the subservice selection dialog and directly set the pickup as
     * GPS location (if location permission is granted), the first item selected (if location permission is
     * not granted), or our preference will be to set the user home pickup
     */
    SubServiceAlreadySelected,

    /**
     * The first subservice item is selected.
     */
    SubServiceFirstItemSelected,

    /**
     * User did not pick a subservice, in such situation it will be neccessary to show the [SubServiceFragment] dialog.
     * Pickup will be initialy set as first item selected, this flow type is expected in some situation like:
     *
     * (case A) don't have subservices preloaded when starting the app.
     * (case B) user only has 1 subservice available at the moment.
     */
    SubserviceManualSelection,

    /**
     * Don't have a subservice, will not show the [SubServiceFragment] and will add a default pickup
     * based on user personal settings:
     *
     * (case A): location permission is enabled: The pickup will be the current GPS location.
     * (case B): location permission is not enabled (and have home location saved in your personal settings): your home address will be set as pickup
     * (case C): (either location permission or home location are enabled): no pickup is set, user will set it manually through the searchbox.
     */
    None
}
