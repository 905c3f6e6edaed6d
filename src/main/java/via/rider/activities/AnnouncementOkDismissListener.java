/*
 * Turns an announcement dialog's button clicks into pending events for MapActivity. On each click
 * the listener looks up the action mapped to OK (positive) or DISMISS (negative) in the button
 * action state and hands it to MapActivity.dispatchPendingEventOf.
 */
package via.rider.activities;

import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.statemachine.viewaction.ButtonActionState;

class AnnouncementOkDismissListener implements DefaultAnnouncementDialog.AnnouncementListener {
    final MapActivity mapActivity;
    final ButtonActionState actionState;

    AnnouncementOkDismissListener(MapActivity mapActivity, ButtonActionState actionState) {
        this.mapActivity = mapActivity;
        this.actionState = actionState;
    }

    @Override
    public void onPositiveClicked() {
        MapActivity.dispatchPendingEventOf(mapActivity,
                actionState.getActions().get(AnnouncementButtonAction.OK));
    }

    @Override
    public void onNegativeClicked() {
        MapActivity.dispatchPendingEventOf(mapActivity,
                actionState.getActions().get(AnnouncementButtonAction.DISMISS));
    }
}
