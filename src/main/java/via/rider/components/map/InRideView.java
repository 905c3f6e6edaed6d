/*
 * Deprecated in-ride panel holding a support center icon, a trip support button and a row of share
 * items. initViews records the display size and installs default click handlers that check
 * connectivity and show a connection error dialog when offline. The public setters can replace
 * those handlers. setSharingOptions fills the share row once from the given contents, and
 * setTripSupportButtonConfig hides the trip support button.
 */
package via.rider.components.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.components.ShareItemView;
import via.rider.components.SingleClickListener;
import via.rider.components.support.TripSupportButton;
import via.rider.eventbus.event.LoadEvent;
import via.rider.frontend.entity.sharing.ShareContent;
import via.rider.frontend.entity.support.TripSupport;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.util.ContextExtensionsKt;
import via.rider.util.DialogUtils;
import via.rider.util.social.ShareChannel;
import via.rider.util.social.ShareChannelFactory;

@Deprecated
public class InRideView extends BaseComponentView {

    private static final ViaLogger logger = ViaLogger.getLogger(InRideView.class);

    private ImageView inRideSupportButton;
    private TripSupportButton tripSupportButton;

    public InRideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.in_ride_view;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The display size is stored in the inherited screenWidth and screenHeight fields.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        screenWidth = displaySize.x;
        screenHeight = displaySize.y;

        inRideSupportButton = findViewById(R.id.ivInRideSupportCenterBtn);
        tripSupportButton = findViewById(R.id.inRideSupportCenterBtn);

        inRideSupportButton.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                Context context = v.getContext();

                if (ConnectivityUtils.isConnected(context)) {
                    context.startActivity(SupportCenterActivity.createInRideIntent(context));
                } else {
                    DialogUtils.showConnectionErrorDialog((Activity) context);
                }
            }
        });

        tripSupportButton.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                Context context = v.getContext();
                ContextExtensionsKt.getViaApplication(context).getEventBus().post(new LoadEvent());

                if (ConnectivityUtils.isConnected(InRideView.this.getContext())) {
                    ViaRiderApplication.getInstance().getEventBus().post(new LoadEvent());
                } else {
                    DialogUtils.showConnectionErrorDialog((Activity) context);
                }
            }
        });
    }

    /**
     * A view keeps one click listener, so this replaces the connectivity-checking default set in
     * initViews.
     */
    public void setInRideSupportButtonClickListener(View.OnClickListener onClickListener) {
        inRideSupportButton.setOnClickListener(onClickListener);
    }

    public void setInRideSupportButtonVisibility(int visibility) {
        inRideSupportButton.setVisibility(visibility);
    }

    /**
     * Fills the row only if it has no children yet and the list is non-empty, so later calls leave
     * a filled row untouched. Contents for which ShareChannelFactory returns null are skipped, so
     * three contents with one unsupported yield two items. Every item gets the same weight of 1,
     * and binding casts the context to ViaRiderBaseActivity.
     */
    public void setSharingOptions(List<ShareContent> shareContents) {
        LinearLayout sharingItemsLayout = findViewById(R.id.llSharingItems);

        if (sharingItemsLayout.getChildCount() == 0 && !ListUtils.isEmpty(shareContents)) {

            for (ShareContent shareContent : shareContents) {
                ShareChannel shareChannel = ShareChannelFactory.create(shareContent);

                if (shareChannel != null) {
                    ShareItemView shareItemView = new ShareItemView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    shareItemView.setLayoutParams(params);
                    shareItemView.bind((ViaRiderBaseActivity) getContext(), shareChannel);
                    sharingItemsLayout.addView(shareItemView);
                }
            }
        }
    }

    /**
     * This replaces the connectivity-checking default listener installed in initViews.
     */
    public void setTripSupportButtonClickListener(View.OnClickListener onClickListener) {
        tripSupportButton.setOnClickListener(onClickListener);
    }

    public void setTripSupportButtonConfig(@Nullable TripSupport tripSupport) {
        // Always hides the trip support button.
        setTripSupportButtonVisibility(View.GONE);
    }

    public void setTripSupportButtonVisibility(int visibility) {
        tripSupportButton.setVisibility(visibility);
    }

    public void resetToInitialState() {
        // Only writes a debug log line; no view state changes.
        logger.debug("InRideView: resetToInitialState");
    }
}
