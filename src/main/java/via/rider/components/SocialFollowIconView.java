/*
 * A small image view for one social platform's follow link. The constructor fixes its size,
 * margins and padding from dimension resources. bind then sets the id, tag, icon and ripple
 * background from the platform, and adds a debounced click that opens the platform page. Failures
 * are logged and shown to the user as a sharing error. It also sets the talkback text to the
 * platform's label.
 */
package via.rider.components;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.DialogUtils;
import via.rider.util.social.SocialPlatform;

public class SocialFollowIconView extends AppCompatImageView {
    protected static final ViaLogger logger = ViaLogger.getLogger(SocialFollowIconView.class);

    public SocialFollowIconView(Context context) {
        super(context);
        init();
    }

    @NonNull
    private TypedValue getSelectableBackgroundResource() {
        final TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless selectable background so the icon shows the standard
        // touch feedback. Passing true follows references to get the final resource id.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        return outValue;
    }

    private void init() {
        int padding = getResources().getDimensionPixelSize(R.dimen.social_followus_padding);
        int size = getResources().getDimensionPixelSize(R.dimen.social_followus_size);
        // The margin reads the same dimension as the padding, so both sides get the padding value.
        int margin = getResources().getDimensionPixelSize(R.dimen.social_followus_padding);

        // These LinearLayout parameters assume the icon is added to a LinearLayout.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);

        this.setLayoutParams(layoutParams);
        setPadding(padding, padding, padding, padding);
    }

    public void bind(ViaRiderBaseActivity activity, SocialPlatform platform) {
        setId(platform.getViewId());
        setTag(platform.getName());
        setBackgroundResource(getSelectableBackgroundResource().resourceId);

        setImageResource(platform.getIconRes());

        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    platform.openShare(activity);

                } catch (Throwable thrown) {
                    logger.warning("Couldn't follow page of type " + platform.getName(), thrown);
                    DialogUtils.showMessageDialog(activity,
                            activity.getString(R.string.general_sharing_error));
                }
            }
        });

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The class name is cleared so talkback does not announce a widget type. The
                // content description is set here, when the node is first built, and reads as a
                // link with the platform's label.
                info.setClassName(null);
                SocialFollowIconView.this.setContentDescription(getContext().getString(R.string.talkback_link,
                        platform.getTalkbackLabel()));
            }
        });
    }
}
