/*
 * Drives a navigation drawer: it builds one row per supported configured menu item, switches
 * between the menu, a loading skeleton and an error panel as the rider configuration state
 * changes, and forwards clicks to the hosting activity through NavigationListener. Configuration
 * state arrives through a LiveData observer registered in onActivityCreated, while account data,
 * inbox counts and upcoming-ride counts arrive as main-thread event-bus events between onCreate
 * and onDestroy. Account data also sets the user name, the email attention icon and the visibility
 * of the billing, concession and pass rows. A profile photo flow chains picking or capturing,
 * cropping and storing the image under the user's id.
 */
package via.rider.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageView;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.menu.MenuStatusAnalyticsLog;
import via.rider.analytics.logs.menu.SideMenuItemClickEvent;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.dynamicmenu.InboxOptionView;
import via.rider.components.dynamicmenu.MenuItemView;
import via.rider.components.dynamicmenu.MenuSkeletonView;
import via.rider.dialog.PhotoOptionsDialog;
import via.rider.eventbus.event.MapMoveEvent;
import via.rider.eventbus.event.PositionEvent;
import via.rider.eventbus.event.ScreenEvent;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.NavigationListener;
import via.rider.managers.ConfigManager;
import via.rider.model.NavigationDrawerItem;
import via.rider.model.SerializableUserPhoto;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LocalRiderConfigurationRepository.MenuViewState;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.BadgeCountUtil;
import via.rider.util.DialogUtils;
import via.rider.util.DrawableUtils;
import via.rider.util.ImageUtils;
import via.rider.util.UserNameUtils;

/**
 * Clicks from the drawer's own views and from every built menu row come to this fragment's
 * onClick, and the photo options dialog calls back into it through PhotoOptionsListener.
 */
public class NavigationDrawerFragment extends BaseHiltFragment implements View.OnClickListener, PhotoOptionsDialog.PhotoOptionsListener {

    private static final ViaLogger logger = ViaLogger.getLogger(NavigationDrawerFragment.class);

    private ViewGroup rootContainer;
    private MenuSkeletonView menuSkeletonView;
    private View menuErrorView;

    /**
     * Last state received from the configuration repository, kept so handleMenuViewState can tell
     * a LOADING-to-LOADED or LOADING-to-FAILED transition and log the matching analytics result.
     */
    private MenuViewState menuViewState;
    /**
     * Set in onAttach from the hosting context; every item selection and the close button go
     * through it, and each use checks it for null first.
     */
    private NavigationListener drawerListener;
    private CustomTextView usernameView;
    private CircleImageView profilePhotoView;
    /**
     * Recreated on every refreshUserInfo call, so updateProfilePhoto and onDeleteClicked use the
     * instance from the most recent resume or delete.
     */
    protected UserPhotoRepository userPhotoRepository;
    private ImageView attentionIcon;
    private View userInfoView;
    /**
     * Holds the image being worked on across the pick, capture and crop steps; the camera path
     * stores its target Uri here before capture so the later crop can read it.
     */
    private Uri selectedImageUri;
    /**
     * Launches go through the fragment's own startActivityForResult, so the picker, camera and
     * cropper results come back to onActivityResult here rather than to the activity.
     */
    private ImageUtils.ActivityResultStarter photoPickerCallback = this::startActivityForResult;

    /**
     * True only after buildMenu has placed at least one item; refreshMenu and handleMenuViewState
     * use it to decide between rebuilding and just showing the existing rows.
     */
    private boolean menuBuilt;
    private LinearLayout buttonsContainer;
    /**
     * Keyed by drawer item type, so each type maps to at most one view; all lookups such as
     * findMenuItemView go through this map, and buildMenu replaces it with a fresh map on each
     * rebuild.
     */
    private HashMap<NavigationDrawerItem,MenuItemView> menuItemViews = new HashMap<>();
    /**
     * Looked up once when the fragment is constructed; onClick reads it to tag each menu click
     * with whether the ride is in BOARDED status.
     */
    private HeartBeatManager rideStatusProvider = AppEntryPoint.getInstance().getHeartBeatRepository();
    @Inject
    protected CredentialsRepository credentialsRepository;
    @Inject
    protected LocalRiderConfigurationRepository riderConfigurationRepository;
    @Inject
    protected LocalFeatureToggleRepository featureToggleRepository;
    @Inject
    protected AccountDataSource accountDataManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding to the view lifecycle owner ties the observer to the fragment's view, so state
        // changes only reach handleMenuViewState while the views it touches exist.
        riderConfigurationRepository.getMenuViewState().observe(getViewLifecycleOwner(),
                this::handleMenuViewState);
    }

    /**
     * Decides what the drawer shows for a new configuration state. Example: with LOADING stored
     * and LOADED arriving, a success log is sent; then if a menu exists and was already built, the
     * rows are just shown, while a CHANGED state forces a full rebuild. Without a menu, FAILED
     * shows the error panel, LOADING shows the skeleton, and any other state changes nothing
     * visible.
     */
    private void handleMenuViewState(MenuViewState menuViewState) {
        logger.debug("menuViewState: " + menuViewState);
        // The analytics check compares against the stored previous state, so it must run before
        // that field is overwritten below.
        if (MenuViewState.LOADING.equals(this.menuViewState)) {
            if (MenuViewState.LOADED.equals(menuViewState)) {
                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new MenuStatusAnalyticsLog("success"));
            } else if (MenuViewState.FAILED.equals(menuViewState)) {
                AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new MenuStatusAnalyticsLog("fail"));
            }
        }
        this.menuViewState = menuViewState;
        if (riderConfigurationRepository.isMenuExists()) {
            if (menuBuilt && !MenuViewState.CHANGED.equals(menuViewState)) {
                showMenu();
            } else {
                buildMenu();
            }
        } else {
            if (MenuViewState.FAILED.equals(menuViewState)) {
                showMenuError();
            } else if (MenuViewState.LOADING.equals(menuViewState)) {
                showMenuRetrying();
            }
        }
    }

    /**
     * Throws if the response has no rider account; updateViaPassMenu calls it through
     * ObjectUtils.resolveOrElse with false as the fallback value.
     */
    private static Boolean hasActiveSubscription(GetAccountResponse getAccountResponse) {
        return getAccountResponse.getRiderAccount().getActiveSubscription() != null;
    }

    /**
     * Runs off the main thread (started from updateViaPassMenu via AsyncTask) because each
     * Future.get blocks until Glide finishes loading that header image at the brand-icon size.
     * Options with an empty URL are skipped; the loaded drawable is discarded and failures are
     * only logged, so one bad URL does not stop the rest.
     */
    private void loadSubscriptionHeaderImages(GetAccountResponse getAccountResponse) {
        for (SubscriptionPurchaseOption option: getAccountResponse.getSubscriptionPurchaseOptions()) {
            if (TextUtils.isEmpty(option.getHeaderImageUrl())){
                continue;
            }

            Future<Drawable> drawableFuture = Glide.with(getActivity())
                    .load(option.getHeaderImageUrl())
                    .submit(getResources()
                            .getDimensionPixelSize(R.dimen.viapass_brand_icon_width),
                        getResources()
                            .getDimensionPixelSize(R.dimen.viapass_brand_icon_height));
            try {
                drawableFuture.get();
            } catch (InterruptedException | ExecutionException exception) {
                logger.warning(exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Called through ObjectUtils.resolveOrElse in updateScheduledRidesMenu with false as the
     * fallback value, so a missing configuration does not show the row.
     */
    private static Boolean shouldShowNextRides() {
        return LocalRiderConfigurationRepositoryEntrypoint.get().getRiderConfiguration().getShowNextRides();
    }

    /**
     * Rebuilds all rows from the configuration's menu metadata. Types that
     * NavigationDrawerItem.convertType cannot map are skipped, as are URL items without a URL. The
     * INBOX item gets its own view class and is always placed first; all others keep their
     * configured order. With null metadata it shows the error or skeleton instead and leaves
     * menuBuilt false.
     */
    private void buildMenu() {
        MenuMetadata menuMetaData = getRiderConfiguration().getMenuMetadata();
        if (menuMetaData != null) {
            List<MenuItemView> regularMenuItemViews = new ArrayList<>();
            // A fresh map drops views from a previous build, so lookups never return a row that is
            // no longer in the container.
            menuItemViews = new HashMap<>();

            List<MenuItem> menuItems = menuMetaData.getMenuItems();
            if (!ListUtils.isEmpty(menuItems)) {
                for (MenuItem menuItem : menuItems) {
                    String type = menuItem.getType();
                    NavigationDrawerItem item = NavigationDrawerItem.convertType(type);
                    if (item == null) {
                        logger.warning("Unsupported menu item: " + type);
                        continue;
                    } else if (NavigationDrawerItem.URL.equals(item) &&
                            // Null safe URL checker
                            TextUtils.isEmpty(ObjectUtils.resolveOrNull(() -> getMenuUrl(menuItem)))) {
                        logger.warning("Unsupported menu item: " + type + ", missing url");
                        continue;
                    }

                    FragmentActivity activity = getActivity();

                    MenuItemView button;
                    boolean isPriorityItem;
                    if (NavigationDrawerItem.INBOX.equals(item)) {
                        button = new InboxOptionView(activity);
                        isPriorityItem = true;
                    } else {
                        button = new MenuItemView(activity);
                        isPriorityItem = false;
                    }

                    button.bind(menuItem, item, activity, getRiderConfiguration());
                    // Each bound item also hands its label data to the repository as a toolbar
                    // title, once per row on every build.
                    riderConfigurationRepository.setToolbarTitle(menuItem, item);
                    button.setOnClickListener(this);

                    NavigationDrawerItem attributionKey = item;
                    // A second item of the same type replaces the first in the map, but the
                    // non-priority list keeps both, so both rows are still added to the container
                    // while lookups only find the later one.
                    this.menuItemViews.put(attributionKey, button);
                    if (!isPriorityItem) {
                        regularMenuItemViews.add(button);
                    }
                }

                // Cleared only after all views are built, so a rebuild swaps the whole set at once
                // instead of appending to the old rows.
                buttonsContainer.removeAllViews();

                // add inbox menu item view
                MenuItemView inboxMenuItemView = findMenuItemView(NavigationDrawerItem.INBOX);
                // addMenuItemView returns false and adds nothing when the configuration has no
                // inbox item.
                this.addMenuItemView(inboxMenuItemView, buttonsContainer);
                // A rebuilt inbox row shows the unread count too (a configuration reload rebuilds the menu).
                updateInboxBadge(BadgeCountUtil.getBadgeCount());

                // add other views
                for (MenuItemView button : regularMenuItemViews) {
                    buttonsContainer.addView(button);
                    button.ensureIconLoaded();
                }
                // Empty or null item lists leave menuBuilt false below, yet showMenu still runs,
                // so the drawer shows an empty container rather than the error panel.
                menuBuilt = true;
            } else {
                logger.warning("Missing menu items");
                menuBuilt = false;
            }
            showMenu();
        } else {
            // Uses the configuration's failed flag rather than the stored view state, because
            // buildMenu also runs from onViewCreated before any state has been observed.
            showMenuErrorOrRetrying();
            menuBuilt = false;
        }
    }

    /**
     * Throws when the item has no action data; buildMenu wraps it in ObjectUtils.resolveOrNull so
     * such items count as missing a URL.
     */
    private static String getMenuUrl(MenuItem menuItem) {
        return menuItem.getActionData().getUrl();
    }

    /**
     * Only re-triggers icon loading for already built rows; it never adds or removes rows.
     */
    private void refreshMenuItems() {
        if (this.menuItemViews != null && !this.menuItemViews.isEmpty()) {
            for (MenuItemView button : this.menuItemViews.values()) {
                if (button == null) {
                    continue;
                }
                button.ensureIconLoaded();
            }
        }
    }

    /**
     * Update the profile photo using Glide.
     */
    private void updateProfilePhoto() {
        // Returns early when the selected Uri yields no file path, for example after a cancelled
        // or failed crop, so nothing is stored.
        String imagePath = ImageUtils.getImagePath(getActivity(), selectedImageUri);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        CredentialsRepository credentialsRepository = getCredentialsRepository();
        // Any missing level of the credentials chain stops the update, because the photo is stored
        // under the user's id.
        if (credentialsRepository == null ||
                credentialsRepository.getCredentials() == null ||
                credentialsRepository.getCredentials().get() == null) {
            return;
        }

        WhoAmI whoAmI = getCredentialsRepository().getCredentials().get();
        long id = whoAmI.getId();
        // The photo record is saved before display, so refreshUserInfo on the next resume finds
        // the same path for this user.
        userPhotoRepository.add(new SerializableUserPhoto(id, imagePath));
        Glide.with(ViaRiderApplication.getInstance())
                .load(imagePath).placeholder(R.drawable.ic_default_user_icon)
                .dontTransform()
                .dontAnimate()
                .into(profilePhotoView);
    }

    /**
     * Example: a label of "Inbox" with a count of 3 becomes "Inbox (3)" with the badge visible; a
     * count of 0 or less restores the plain label and hides the badge. Does nothing when no inbox
     * row was built.
     */
    private void updateInboxBadge(int inboxCount) {
        MenuItemView inboxOptionView = findMenuItemView(NavigationDrawerItem.INBOX);
        if (inboxOptionView != null) {
            String menuItemName = inboxOptionView.getMenuItem().getLabel();
            inboxOptionView.setBadgeVisibility(inboxCount > 0 ? View.VISIBLE : View.GONE);
            if(inboxCount>0) {
                inboxOptionView.setTitleText(String.format("%s (%s)", menuItemName, inboxCount));
            }else{
                inboxOptionView.setTitleText(menuItemName);
            }
        }
    }

    /**
     * Requires both the row and an attached activity, since the color lookup needs a Context. The
     * colored span starts at index 1 and runs for the count's digit count; for a count of 12 it
     * colors characters 1 and 2, so the formatted string is expected to place the count right
     * after its first character.
     */
    private void updateNextJourneysBadge(int nextJourneysCount) {
        MenuItemView nextJourneysOptionView = findMenuItemView(NavigationDrawerItem.SCHEDULED_RIDES);
        if (nextJourneysOptionView != null && getActivity() != null) {
            String nextJourneysCountString = String.valueOf(nextJourneysCount);
            nextJourneysOptionView.setBadgeVisibility(nextJourneysCount > 0 ? View.VISIBLE : View.GONE);
            Spannable spannable = new SpannableString(getString(R.string.menu_next_journeys_counter, nextJourneysCountString));
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorNotification)), 1,
                    nextJourneysCountString.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nextJourneysOptionView.setBadgeText(spannable);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The response only gates the update; the row's visibility comes from the static billing-type
     * setting, and a missing row is ignored by setViewVisibility.
     */
    private void updateBillingMenu(GetAccountResponse getAccountResponse) {
        if (getAccountResponse != null) {
            logger.debug("DrawerOptions: onGetAccountResponse, update billing menu");
            MenuItemView menuItem = findMenuItemView(NavigationDrawerItem.BILLING);
            setViewVisibility(menuItem, ConfigManager.AccountBillingConfig.isBillingTypeSet() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Visible exactly when an account response exists; onGetAccountResponse only calls this with a
     * non-null response.
     */
    private void updateConcessionMenu(GetAccountResponse getAccountResponse) {
        MenuItemView menuItem = findMenuItemView(NavigationDrawerItem.CONCESSION_VISUALIZATION);
        if(getAccountResponse != null) {
            setViewVisibility(menuItem, View.VISIBLE);
        }else{
            setViewVisibility(menuItem, View.GONE);
        }
    }

    private void updateViaPassMenu(GetAccountResponse getAccountResponse){
        MenuItemView menuItem = findMenuItemView(NavigationDrawerItem.VIAPASS);
        // By Java precedence this reads as (non-null response with a non-empty option list) OR (an
        // active subscription), so an active subscription alone shows the row even with no
        // purchase options.
        if ((getAccountResponse != null &&
                    getAccountResponse.getSubscriptionPurchaseOptions() != null) &&
                     !getAccountResponse.getSubscriptionPurchaseOptions().isEmpty() ||
                     ObjectUtils.resolveOrElse(() -> hasActiveSubscription(getAccountResponse), false)) {
            setViewVisibility(menuItem, View.VISIBLE);
            logger.debug("DrawerOptions: onGetAccountResponse, show viaPass menu");
            // Header images are fetched only when the row is shown, and in the background because
            // loadSubscriptionHeaderImages blocks on each load.
            AsyncTask.execute(() -> loadSubscriptionHeaderImages(getAccountResponse));
        } else {
            logger.debug("DrawerOptions: onGetAccountResponse, hide viaPass menu");
            setViewVisibility(menuItem, View.GONE);
        }
    }

    /**
     * Final error state: skeleton hidden and menu hidden so only the error panel, with its
     * contact-support and retry buttons, is visible.
     */
    private void showMenuError() {
        logger.warning("Missing menu metadata and finished retries");
        menuErrorView.setVisibility(View.VISIBLE);
        menuSkeletonView.hideSkeleton();
        rootContainer.setVisibility(View.GONE);
    }

    private void showMenuErrorOrRetrying() {
        if (getRiderConfiguration().isConfigurationFailed()) {
            this.showMenuError();
        } else {
            this.showMenuRetrying();
        }
    }

    /**
     * Shows the skeleton as a loading placeholder while hiding both the error panel and the menu
     * rows.
     */
    private void showMenuRetrying() {
        logger.warning("Missing menu metadata but keep retrying");
        menuErrorView.setVisibility(View.GONE);
        menuSkeletonView.showSkeleton();
        rootContainer.setVisibility(View.GONE);
    }

    /**
     * Visible when prescheduling is allowed by the feature toggle or the configuration asks to
     * show next rides; a row that was not built is left alone.
     */
    private void updateScheduledRidesMenu() {
        MenuItemView menuItem = findMenuItemView(NavigationDrawerItem.SCHEDULED_RIDES);
        if (menuItem != null) {
            boolean canPrescheduleRide = featureToggleRepository.allowPreschedulingRides();
            Boolean showNextRides = ObjectUtils.resolveOrElse(NavigationDrawerFragment::shouldShowNextRides, false);
            int visibility = canPrescheduleRide || Boolean.TRUE.equals(showNextRides) ? View.VISIBLE : View.GONE;
            setViewVisibility(menuItem, visibility);
        }
    }

    /**
     * Reads the cached account data and the stored photo for the current user id; a stored
     * non-empty path is loaded with the selected border color, otherwise the default icon gets the
     * unselected color. Without credentials the user is logged out instead.
     */
    private void refreshUserInfo() {
        userPhotoRepository = new UserPhotoRepository(getActivity());
        GetAccountResponse accountResponse = accountDataManager.getData().getValue();
        setUserData(accountResponse);
        Optional<WhoAmI> whoAmICredentials = getCredentialsRepository().getCredentials();
        if (whoAmICredentials.isPresent()) {
            long id = whoAmICredentials.get().getId();
            SerializableUserPhoto userPhoto = userPhotoRepository.getUserPhotoById(id);
            if (userPhoto != null && !TextUtils.isEmpty(userPhoto.getPath())) {
                Glide.with(ViaRiderApplication.getInstance()).load(userPhoto.getPath()).placeholder(R.drawable.ic_default_user_icon)
                        .dontTransform()
                        .dontAnimate()
                        .into(profilePhotoView);
                profilePhotoView.setBorderColor(ContextCompat.getColor(getActivity(),
                        R.color.profile_photo_selected_bg_color));
            } else {
                profilePhotoView.setImageResource(R.drawable.ic_default_user_icon);
                profilePhotoView.setBorderColor(ContextCompat.getColor(getActivity(),
                        R.color.profile_photo_unselected_bg_color));
            }
        } else {
            DrawableUtils.logout((ViaRiderBaseActivity)getActivity());
        }
    }

    /**
     * Returns whether the view was added; a null view, such as an inbox row that was never built,
     * adds nothing.
     */
    private boolean addMenuItemView(@Nullable MenuItemView menuItemView, @NonNull ViewGroup viewGroup) {
        if (menuItemView != null) {
            viewGroup.addView(menuItemView);
            menuItemView.ensureIconLoaded();
            return true;
        } else {
            return false;
        }
    }

    private CredentialsRepository getCredentialsRepository() {
        return credentialsRepository;
    }

    /**
     * Falls back to the entry-point lookup when injection has not yet filled the field, so callers
     * always get a repository.
     */
    @NonNull
    private LocalRiderConfigurationRepository getRiderConfiguration() {
        return riderConfigurationRepository == null
                ? LocalRiderConfigurationRepositoryEntrypoint.get()
                : riderConfigurationRepository;
    }

    @Nullable
    private  MenuItemView findMenuItemView(NavigationDrawerItem menuItem) {
        if (menuItemViews != null) {
            return menuItemViews.get(menuItem);
        }
        return null;
    }

    /**
     * On RESULT_OK it takes the cropped content Uri; on the cropper's error code it shows and logs
     * the message and keeps the old Uri. Either way it then calls updateProfilePhoto, which
     * returns without change if that Uri gives no path.
     */
    private void handleCropResult(int resultCode, Intent data) {
        CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            selectedImageUri = result.getUriContent();
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            logger.warning(result.getError().getMessage());
        }
        updateProfilePhoto();
    }

    /**
     * Counterpart of showMenuError and showMenuRetrying: the rows are visible, and the error panel
     * and skeleton are hidden.
     */
    private void showMenu() {
        menuErrorView.setVisibility(View.GONE);
        menuSkeletonView.hideSkeleton();
        rootContainer.setVisibility(View.VISIBLE);
    }

    private boolean hasInboxMenuItem() {
        return findMenuItemView(NavigationDrawerItem.INBOX) != null;
    }

    /**
     * Select a menu item by its type only.
     *
     * @param itemType The type of the item.
     */
    protected void selectItem(NavigationDrawerItem itemType) {
        dispatchItemSelected(itemType, null);
    }

    /**
     * A null MenuItem means a fixed drawer action such as edit profile or feedback rather than a
     * configured row; nothing happens while no listener is attached.
     */
    protected void dispatchItemSelected(NavigationDrawerItem itemType, @Nullable MenuItem menuItem) {
        if (drawerListener != null) {
            drawerListener.onNavigationItemSelected(itemType, menuItem);
        }
    }

    /**
     * Null responses leave the current name and icon untouched. A non-null one must carry a rider
     * account with a profile; the name also feeds the accessibility label of the user info area,
     * and the attention icon shows only for a NOT_VERIFIED email state.
     */
    public void setUserData(GetAccountResponse getAccountResponse) {
        logger.debug("setUserData response " + getAccountResponse);
        if (getAccountResponse != null) {
            RiderProfile riderProfile = getAccountResponse.getRiderAccount().getRiderProfile();
            String userName = UserNameUtils.getUserDisplayName(getActivity(),
                    getRiderConfiguration(),
                    riderProfile.getName());

            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(userName + getString(R.string.talkback_account_screen), userInfoView);

            if (usernameView != null) {
                usernameView.setText(userName);
            }

            if (getAccountResponse.getRiderAccount().getEmailVerificationState() != null &&
                    VerificationState.NOT_VERIFIED.equals(getAccountResponse.getRiderAccount().getEmailVerificationState().getState())) {
                attentionIcon.setVisibility(View.VISIBLE);
            }else{
                attentionIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on every resume: icons of existing rows are reloaded, rows are built only if no
     * earlier build succeeded, and the scheduled-rides row visibility is re-evaluated afterwards
     * so it applies to freshly built rows too.
     */
    public void refreshMenu() {
        refreshMenuItems();
        if (!menuBuilt) {
            buildMenu();
        }
        updateScheduledRidesMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of every request stop here, before the switch.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera capture path: the image was written to the Uri stored by onTakePhotoClicked,
            // so it goes straight to cropping.
            case 11:
                // the image is already at selectedImageUri
                ImageUtils.startCropImage(getActivity(), selectedImageUri, photoPickerCallback);
                break;
            case 10:
                // Gallery pick path: the chosen image's Uri comes from the result intent and
                // replaces any earlier selection before cropping.
                selectedImageUri = data.getData();
                ImageUtils.startCropImage(getActivity(), selectedImageUri, photoPickerCallback);
                break;
            // the crop request code that ImageUtils.startCropImage starts with
            case 203:
                // Cropping ends the chain; handleCropResult saves and displays the result.
                handleCropResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onChooseFromExistingClicked() {
        ImageUtils.startGalleryPick(getActivity(), photoPickerCallback);
    }

    @Override
    public void onTakePhotoClicked() {
        // The returned Uri is kept as the capture target, which the camera result branch in
        // onActivityResult then crops.
        selectedImageUri = ImageUtils.startCameraCapture(getActivity(), selectedImageUri, photoPickerCallback);
    }

    @Override
    public void onDeleteClicked() {
        // Deletes only the current user's stored photo, then refreshes so the default icon and
        // unselected border show.
        Optional<WhoAmI> whoAmICredentials = getCredentialsRepository().getCredentials();
        if (whoAmICredentials.isPresent()) {
            userPhotoRepository.deletePhoto(whoAmICredentials.get().getId());
        }
        refreshUserInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting context must implement NavigationListener; any other context fails the
            // attach with an error.
            drawerListener = (NavigationListener) context;
        } catch (ClassCastException e) {
            throw new IllegalAccessError("Activity MUST implement IDrawerItemSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        logger.info("Click");
        // The close check is a separate if, so a close click is handled and then still runs
        // through the chain below without matching it.
        if (view.getId() == R.id.menu_close_btn) {
            logger.info("Click on close menu");
            if (drawerListener != null) {
                drawerListener.onDrawerClosed();
            }
        }
        if (view.getId() == R.id.llUserInfo) {
            logger.info("Click on edit profile");
            selectItem(NavigationDrawerItem.EDIT_PROFILE);
        } else if (view.getId() == R.id.drawer_profile_photo) {
            DialogUtils.showPhotoOptionsDialog(getActivity(), this, null);
        } else if (view.getId() == R.id.tvContactSupport) {
            selectItem(NavigationDrawerItem.FEEDBACK);
            AnalyticsLogger.logCustomEvent("menu_fallback_contact_support_click", MParticle.EventType.Navigation);
        } else if (view.getId() == R.id.btnTryAgain) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ViaRiderBaseActivity) {
                ((ViaRiderBaseActivity) activity).fetchRiderConfiguration();
                AnalyticsLogger.logCustomEvent("menu_fallback_retry_click", MParticle.EventType.Navigation);
                getRiderConfiguration().onLoadingConfiguration();
            }
        } else if (view instanceof MenuItemView) {
            MenuItemView menuItemView = (MenuItemView) view;
            NavigationDrawerItem item = menuItemView.getNavigationDrawerItem();
            logger.info("Click on " + item);
            dispatchItemSelected(item, menuItemView.getMenuItem());

            boolean rideInProgress = rideStatusProvider.isInStatus(RideStatus.BOARDED);
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new SideMenuItemClickEvent(item, rideInProgress));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so the subscriber methods below can receive
        // events outside the span in which the view exists.
        ViaRiderApplication.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onDestroy() {
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every MapMoveEvent and re-reads the cached account data to show
     * or hide the attention icon; it only needs a Context, so it returns early while detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailVerifiedEvent(MapMoveEvent mapMoveEvent) {
        if(getContext()==null){
            logger.warning("Could not find Context");
            return;
        }
        GetAccountResponse accountResponse = accountDataManager.getData().getValue();

        if (accountResponse != null && accountResponse.getRiderAccount().getEmailVerificationState() != null &&
                VerificationState.NOT_VERIFIED.equals(accountResponse.getRiderAccount().getEmailVerificationState().getState())) {
            attentionIcon.setVisibility(View.VISIBLE);
        } else {
            attentionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the account data to the header and to the rows that depend on it; a null response is
     * ignored, and onViewCreated also calls this directly with the cached value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAccountResponse(GetAccountResponse getAccountResponse) {
        logger.debug("DrawerOptions: onGetAccountResponse.");
        if (getAccountResponse != null) {
            setUserData(getAccountResponse);
            updateViaPassMenu(getAccountResponse);
            updateBillingMenu(getAccountResponse);
            updateConcessionMenu(getAccountResponse);
        }
    }

    /**
     * The event carries no count; the current count is read from BadgeCountUtil and applied only
     * when an inbox row exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInboxCountChange(ScreenEvent screenEvent) {
        if (hasInboxMenuItem()) {
            int mBadgeCount = BadgeCountUtil.getBadgeCount();
            updateInboxBadge(mBadgeCount);
            logger.debug("INBOX_CHECK, setInboxBadge2 = " + mBadgeCount);
        }
    }

    /**
     * The event's position value is used as the upcoming-ride count for the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextJourneysCountChange(PositionEvent positionEvent) {
        logger.debug("Prescheduled rides badge count change. New value = " + positionEvent.getPosition());
        updateNextJourneysBadge(positionEvent.getPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is refreshed first, which recreates the photo repository, then the menu is
        // refreshed.
        refreshUserInfo();
        refreshMenu();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (selectedImageUri != null) {
            // Stored as a string under "selected_image" so the in-progress image Uri is saved with
            // the instance state.
            outState.putString("selected_image", selectedImageUri.toString());
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootContainer = view.findViewById(R.id.rlRootDrawerContainer);

        buttonsContainer = view.findViewById(R.id.drawer_buttons_container);
        usernameView = view.findViewById(R.id.drawer_username);
        RelativeLayout menuTopLayout = view.findViewById(R.id.menuTopLayout);
        userInfoView = view.findViewById(R.id.llUserInfo);
        userInfoView.setOnClickListener(this);

        profilePhotoView = view.findViewById(R.id.drawer_profile_photo);
        profilePhotoView.setOnClickListener(this);
        attentionIcon = view.findViewById(R.id.ivAttention);

        menuSkeletonView = view.findViewById(R.id.menuSkeletonView);

        menuErrorView = view.findViewById(R.id.tvMenuError);
        menuErrorView.findViewById(R.id.tvContactSupport).setOnClickListener(this);
        menuErrorView.findViewById(R.id.btnTryAgain).setOnClickListener(this);
        view.findViewById(R.id.menu_close_btn).setOnClickListener(this);

        // The logo's description for accessibility uses the app name string from the infra
        // resources.
        view.findViewById(R.id.iwLogo).setContentDescription(getString(via.rider.infra.R.string.app_name));

        // Building here, before the inbox lookup below, is what lets the margin and badge logic
        // find the inbox row; it also builds from whatever configuration is already present before
        // any LiveData update arrives.
        buildMenu();
        // Top padding equal to the status bar height keeps the drawer header below the status bar.
        menuTopLayout.setPadding(0, ActivityUtil.getStatusBarHeight(getActivity()), 0, 0);
        // Margins depends on the existence of the inbox
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonsContainer.getLayoutParams();
        MenuItemView inboxOptionView = findMenuItemView(NavigationDrawerItem.INBOX);
        // With an inbox row the button container has no top margin and the badge is set right
        // away; without one it gets the menu_var_margin_top offset.
        if (hasInboxMenuItem()) {
            setViewVisibility(inboxOptionView, View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
            int mBadgeCount = BadgeCountUtil.getBadgeCount();
            updateInboxBadge(mBadgeCount);
            logger.debug("INBOX_CHECK, setInboxBadge = " + mBadgeCount);
        } else {
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.menu_var_margin_top), 0, 0);
            setViewVisibility(inboxOptionView, View.GONE);
        }
        updateScheduledRidesMenu();
        // Uses the account data already cached in the data source, so rows and header reflect it
        // without waiting for the next account event.
        onGetAccountResponse(accountDataManager.getData().getValue());
    }
}
