/*
 * Carries the optional settings attached to a support action, mapped to and from JSON by Jackson
 * through the annotated creator and getters. Each value arrives once in the constructor and is
 * only read afterwards, so an instance does not change after it is built. SupportActionInfo nests
 * one of these under its "action_parameters" key.
 */
package via.rider.frontend.entity.support;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.icons.SupportActionBigIcon;

public class ActionParameters implements Serializable {
    @JsonProperty("action_view_title")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mActionViewTitle;

    @JsonProperty("category_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long mCategoryId;

    @JsonProperty("help_center_url")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mHelpCenterUrl;

    /**
     * Unlike the other fields, this one has no field annotation. Its JSON key, "bottom_image_id",
     * comes only from the creator parameter and the getter, and it is not limited to non-null
     * output.
     */
    private SupportActionBigIcon mSupportActionBigIcon;

    @JsonProperty("support_email")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mSupportEmail;

    @JsonProperty("url")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mUrl;

    /**
     * The parameter order (email, category, help-center link, title, icon, url) differs from the
     * field order, so Java callers must match by position. With Jackson's default settings, a key
     * missing from the JSON passes null here.
     */
    @JsonCreator
    public ActionParameters(@JsonProperty("support_email") String supportEmail,
                            @JsonProperty("category_id") Long categoryId, @JsonProperty("help_center_url") String helpCenterUrl,
                            @JsonProperty("action_view_title") String actionViewTitle,
                            @JsonProperty("bottom_image_id") SupportActionBigIcon supportActionBigIcon,
                            @JsonProperty("url") String url) {
        mSupportEmail = supportEmail;
        mCategoryId = categoryId;
        mHelpCenterUrl = helpCenterUrl;
        mActionViewTitle = actionViewTitle;
        mSupportActionBigIcon = supportActionBigIcon;
        mUrl = url;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_view_title")
    @Nullable
    public String getActionViewTitle() {
        return mActionViewTitle;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("category_id")
    @Nullable
    public Long getCategoryId() {
        return mCategoryId;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("help_center_url")
    @Nullable
    public String getHelpCenterUrl() {
        return mHelpCenterUrl;
    }

    @JsonProperty("bottom_image_id")
    public SupportActionBigIcon getSupportActionBigIcon() {
        return mSupportActionBigIcon;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("support_email")
    @Nullable
    public String getSupportEmail() {
        return mSupportEmail;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("url")
    public String getUrl() {
        return mUrl;
    }
}
