/*
 * Lists the persona kinds and attaches to each an Android string resource for its title and
 * drawable resources for its primary, toolbar and disabled icons.
 */
package via.rider.frontend.entity.person;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

public enum PersonaType implements Serializable {

    /**
     * Each constant passes the same drawable in the primary and toolbar slots, so
     * getPrimaryStatesIconId and getToolbarIconId return equal ids.
     */
    PERSONAL(R.string.profile_personal_title,
             R.drawable.ic_profile_personal_enabled,
             R.drawable.ic_profile_personal_enabled,
             R.drawable.ic_profile_personal_disabled),
    SELF_BUSINESS(R.string.profile_business_title,
                  R.drawable.ic_profile_business_enabled,
                  R.drawable.ic_profile_business_enabled,
                  R.drawable.ic_profile_business_disabled),
    /**
     * Shares its title and all icons with SELF_BUSINESS, so screens that use only these ids show
     * both business kinds alike; only the constant itself tells them apart.
     */
    CORPORATE_BUSINESS(R.string.profile_business_title,
                       R.drawable.ic_profile_business_enabled,
                       R.drawable.ic_profile_business_enabled,
                       R.drawable.ic_profile_business_disabled);

    private int mTextId;
    private int mPrimaryStatesIconId;
    private int mToolbarStatesIconId;
    private int mDisabledIconId;

    PersonaType(int textId,
                int primaryStatesIconId,
                int toolbarStatesIconId,
                int disabledIconId) {
        mTextId = textId;
        mPrimaryStatesIconId = primaryStatesIconId;
        mToolbarStatesIconId = toolbarStatesIconId;
        mDisabledIconId = disabledIconId;
    }

    public int getDisabledIconId() {
        return mDisabledIconId;
    }

    public int getPrimaryStatesIconId() {
        return mPrimaryStatesIconId;
    }

    public int getTextId() {
        return mTextId;
    }

    public int getToolbarIconId() {
        return mToolbarStatesIconId;
    }
}
