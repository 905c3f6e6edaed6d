/*
 * Holds one announcement read from JSON: its identifier, texts, buttons, a show-once flag and an
 * optional web view state. The annotated constructor maps the snake_case keys onto fields, and the
 * getters write the same keys back. isValid decides whether the content is complete enough to use.
 */
package via.rider.infra.entity.announcement;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.infra.frontend.entity.InfraWebVerificationState;

public class Announcement implements Serializable {

    private String announcementId;

    private String body;

    private List<AnnouncementButton> buttons;

    private String subtitle;

    private String title;

    private boolean showOnce;

    private InfraWebVerificationState webViewState;

    /**
     * Jackson builds instances through this constructor. A missing show_once key leaves the
     * primitive at false, and a missing webview_state leaves the field null.
     */
    @JsonCreator
    public Announcement(@JsonProperty("id") String announcementId,
                        @JsonProperty("body") String body,
                        @JsonProperty("buttons") List<AnnouncementButton> buttons,
                        @JsonProperty("subtitle") String subtitle,
                        @JsonProperty("title") String title,
                        @JsonProperty("show_once") boolean showOnce,
                        @JsonProperty("webview_state") InfraWebVerificationState webViewState) {

        this.announcementId = announcementId;
        this.body = body;
        this.buttons = buttons;
        this.subtitle = subtitle;
        this.title = title;
        this.showOnce = showOnce;
        this.webViewState = webViewState;
    }

    public Announcement(@JsonProperty("id") String announcementId,
                        @JsonProperty("body") String body,
                        @JsonProperty("buttons") List<AnnouncementButton> buttons,
                        @JsonProperty("subtitle") String subtitle,
                        @JsonProperty("title") String title,
                        @JsonProperty("show_once") boolean showOnce) {

        // Delegates with a null web view state, so an announcement built in code matches one
        // parsed from JSON that has no webview_state key.
        this(announcementId, body, buttons, subtitle, title, showOnce, null);
    }

    @JsonProperty("id")
    public String getAnnouncementId() {
        return announcementId;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("buttons")
    public List<AnnouncementButton> getButtons() {
        return buttons;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("webview_state")
    public InfraWebVerificationState getWebViewState() {
        return webViewState;
    }

    public boolean isValid() {
        // True only with a non-empty body and at least one button. For example, a body of text
        // with an empty button list gives false; id, title and subtitle are never checked.
        return !TextUtils.isEmpty(getBody()) && getButtons() != null && !getButtons().isEmpty();
    }

    /**
     * The method is named without a get or is prefix, so only this annotation ties it to the
     * show_once key.
     */
    @JsonProperty("show_once")
    public boolean showOnce() {
        return showOnce;
    }
}
