/*
 * Immutable holder pairing a nullable list of multi-leg directions with an expanded flag.
 */
package via.rider.statemachine.viewaction

import via.rider.frontend.entity.directions.MultiLeg

class DirectionsViewState(val directions: List<MultiLeg>?, val isExpanded: Boolean)
