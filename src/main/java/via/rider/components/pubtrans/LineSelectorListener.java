/*
 * An adapter item-selection listener that keeps, in a public final field, the timetable view given
 * to its constructor.
 */
package via.rider.components.pubtrans;

import via.rider.components.pubtrans.recycler.PublicTransportLineAdapter;

public final class LineSelectorListener implements PublicTransportLineAdapter.ItemSelectionListener {
    public final PublicTransportTimetableView timetableView;

    public LineSelectorListener(PublicTransportTimetableView timetableView) {
        this.timetableView = timetableView;
    }
}
