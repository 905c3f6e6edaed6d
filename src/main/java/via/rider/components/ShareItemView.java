/*
 * One share-channel icon inflated from a layout. bind copies the channel's view id, type tag, icon
 * and spoken label onto the view and starts that channel's share from a debounced click.
 */
package via.rider.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.util.social.ShareChannel;

public class ShareItemView extends RelativeLayout {

    private ImageView iconView;

    public ShareItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_share_item_boarded, this);

        iconView = findViewById(R.id.imageView_share_type_icon);
    }

    public void bind(ViaRiderBaseActivity activity, ShareChannel channel) {
        setId(channel.getViewId());
        setTag(channel.getChannelType());

        iconView.setImageResource(channel.getIconRes());
        iconView.setContentDescription(activity.getString(channel.getLabelRes()));

        // The click listener is set on the inner icon, not on this layout. It goes through
        // SingleClickListener, so a fast repeat click is dropped.
        iconView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                channel.share(activity, true);
            }
        });
    }
}
