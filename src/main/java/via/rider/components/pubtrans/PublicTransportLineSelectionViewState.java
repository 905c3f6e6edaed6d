/*
 * Display states of the line selection view: loading, empty, error, or a loaded list.
 */
package via.rider.components.pubtrans;

public enum PublicTransportLineSelectionViewState {
    Loading,
    Empty,
    Error,
    Success
}
