/*
 * Implements the line adapter's item-selection listener and keeps the timetable activity given to
 * its constructor in a public final field.
 */
package via.rider.activities;

import via.rider.components.pubtrans.recycler.PublicTransportLineAdapter;

public final class TimetableCallback implements PublicTransportLineAdapter.ItemSelectionListener {
    public final PublicTransportTimetableActivity activity;

    public TimetableCallback(PublicTransportTimetableActivity activity) {
        this.activity = activity;
    }
}
