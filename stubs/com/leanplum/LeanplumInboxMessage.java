// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import java.util.Date;

import org.json.JSONObject;

/** One inbox message. */
public class LeanplumInboxMessage {
    private final String messageId;
    private final String title;
    private final String subtitle;
    private final JSONObject data;
    private final Date deliveryTimestamp;
    private boolean read;

    LeanplumInboxMessage(String messageId, String title, String subtitle, JSONObject data, Date deliveryTimestamp) {
        this.messageId = messageId;
        this.deliveryTimestamp = deliveryTimestamp;
        this.title = title;
        this.subtitle = subtitle;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Date getDeliveryTimestamp() {
        return deliveryTimestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public JSONObject getData() {
        return data;
    }

    /** The downloaded image's path; none is downloaded here. */
    public String getImageFilePath() {
        return null;
    }

    public boolean isRead() {
        return read;
    }

    /** Marks the message read; the inbox's change handlers run (its unread count changed). */
    public void read() {
        if (!read) {
            read = true;
            Leanplum.getInbox().triggerChanged();
        }
    }

    /** Removes the message from the inbox. */
    public void remove() {
        Leanplum.getInbox().remove(this);
    }

}
