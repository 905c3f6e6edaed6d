/*
 * Holds a share destination read from JSON, with a page id, a type and a URL, filled straight into
 * private fields and left null when absent.
 */
package via.rider.frontend.entity.sharing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareTarget {

    @JsonProperty("pageId")
    private String mPageId;

    @JsonProperty("type")
    private String mType;

    @JsonProperty("url")
    private String mUrl;

    public String getPageId() {
        return mPageId;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }
}
