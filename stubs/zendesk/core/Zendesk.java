// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: init only checks and keeps the settings.
package zendesk.core;

import android.content.Context;
import android.webkit.URLUtil;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    /** Throws IllegalArgumentException for a URL that is not a valid http(s) URL. */
    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        if (!URLUtil.isHttpsUrl(zendeskUrl) && !URLUtil.isHttpUrl(zendeskUrl)) {
            throw new IllegalArgumentException("Invalid Zendesk URL: " + zendeskUrl);
        }
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }
}
