package via.rider.interfaces;

import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * Callback interface for announcement button actions.
 */
public interface AnnouncementActionListener {
    /**
     * Called when an announcement button is clicked.
     *
     * @param action The button action to handle
     */
    void onAnnouncementButtonClick(AnnouncementButtonAction action);
}
