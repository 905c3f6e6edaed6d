package via.rider.activities.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.GenericWebViewActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.common.IntentHelpersKt;
import via.rider.activities.support.use_case.GetClientSupportUrlUseCase;
import via.rider.adapters.support.SupportCenterAdapter;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.support.ContactSupportActionClick;
import via.rider.analytics.logs.support.LegalLinkClick;
import via.rider.analytics.logs.trip.CallResultLog;
import via.rider.components.CustomTextView;
import via.rider.components.SocialFollowIconView;
import via.rider.components.support.ContactSupportBottomSheet;
import via.rider.features.support.SupportEmailSender;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations;
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity;
import via.rider.frontend.entity.sharing.ShareTarget;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportType;
import via.rider.frontend.entity.support.account.LegalLinkType;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportItems;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLinks;
import via.rider.frontend.entity.support.account.ContactSupportLegalItems;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.ShareConfigurationListener;
import via.rider.managers.ShareConfigFetcher;
import via.rider.managers.ConfigManager;
import via.rider.model.support.SupportRequestBase;
import via.rider.model.support.SupportRequest;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.ViaPermission;
import via.rider.util.DialogUtils;
import via.rider.util.VersionInfo;
import via.rider.util.social.SocialPlatform;
import via.rider.util.social.SocialPlatformFactory;

public class SupportCenterActivity extends InjectableSupportCenterActivity implements View.OnClickListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(SupportCenterActivity.class);
    /**
     * Sends the support email with logs; sendSupportEmail calls it from a background thread.
     */
    SupportEmailSender supportFeature;

    /**
     * Supplies the optional client support item that buildSupportOptions appends after the call
     * and email items.
     */
    GetClientSupportUrlUseCase clientSupportUrlUseCase;

    /**
     * Intent extra keys and values: both factory methods set the incident origin to SUPPORT_VALUE
     * and differ only in the activity origin they store.
     */
    private static final String KEY_ACTIVITY_INCIDENT_ORIGIN = "via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN";
    private static final String KEY_ACTIVITY_ORIGIN = "via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN";
    private static final String IN_RIDE_VALUE = "in-ride";
    private static final String SUPPORT_VALUE = "support_center";

    /**
     * Shared by onLoadingStateChanged and showSupportOptions, so both loader styles toggle this
     * same view.
     */
    private RelativeLayout progressLayout;
    /**
     * Loaded in initViews before bindHeader and setupSupportOptions read it; every reader goes
     * through ObjectUtils.resolveOrNull.
     */
    private ContactSupportConfigurations riderConfigurations;
    private RecyclerView supportItemsList;
    private NestedScrollView mainScrollView;
    private ContactSupportBottomSheet contactSupportSheet;
    private View supportOptionsLayout;
    private ImageView referFriendsButton;
    private ViewGroup followUsBar;
    private CustomTextView versionText;
    private CustomTextView serverUrlText;
    private CustomTextView copyrightText;

    /**
     * Runs on the UI thread after the send attempt: shows a toast only when no email app could be
     * started, and hides the progress layout in both cases.
     */
    private void handleEmailLaunchResult(AtomicBoolean isEmailLaunched) {
        if (!isEmailLaunched.get()) {
            Toast.makeText(this, getString(R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
        }
        onLoadingStateChanged(false);
    }

    /**
     * Runs on the thread started by sendEmail. The flag starts true and is cleared only when no
     * activity handles the email intent. The finally block posts the result even if another
     * exception escapes, so the progress layout is hidden either way. An AtomicBoolean lets the
     * lambda read a value that changes after it is captured.
     */
    private void sendSupportEmail(String emailAddress) {
        AtomicBoolean isEmailLaunched = new AtomicBoolean(true);

        try {
            // With no stored credentials, null is passed on to the sender.
            WhoAmI whoAmI = credentialsRepository.getCredentials().orElse(null);
            supportFeature.sendEmailWithLogs(whoAmI, emailAddress, getLastKnownRideId());
        } catch (ActivityNotFoundException e) {
            isEmailLaunched.set(false);
        } finally {
            runOnUiThread(() -> handleEmailLaunchResult(isEmailLaunched));
        }

    }

    /**
     * Scrolls the outer scroll view to the child just above the expanded one. For example,
     * position 3 scrolls to child 2's y offset. getChildAt indexes the laid-out children, so a
     * missing child falls back to scrolling to the top.
     */
    private void scrollToItem(int position) {
        int scrollViewY;
        if (supportItemsList.getChildAt(position - 1) != null) {
            scrollViewY = (int) supportItemsList.getChildAt(position - 1).getY();
        } else {
            scrollViewY = 0;
        }

        mainScrollView.fling(0);
        mainScrollView.smoothScrollTo(0, scrollViewY);
    }

    /**
     * Null and empty action lists are treated alike. With no actions, a first load shows the empty
     * state, which still lists the contact options and legal links, while a native-loader reload
     * keeps the current list.
     */
    private void onSupportActionsLoaded(boolean useNativeLoader, GetSupportActionsListResponse response) {
        LOGGER.debug("SupportCenter: get support actions list response");

        if (response.getActions() != null && !response.getActions().isEmpty()) {
            showSupportItems(response.getActions());
        } else if (!useNativeLoader) {
            showEmptyState();
        }

        setLoadingState(useNativeLoader, false);
    }

    /**
     * Follows the same rule as the success path: a native-loader reload leaves the list unchanged
     * on error, and a first load falls back to the empty state.
     */
    private void onSupportActionsError(boolean useNativeLoader, APIError error) {
        LOGGER.warning("SupportCenter: get support actions list error");

        if (!useNativeLoader) {
            showEmptyState();
        }

        setLoadingState(useNativeLoader, false);
    }

    /**
     * useNativeLoader selects the progress style. true, used for the reload after an action,
     * drives only onLoadingStateChanged. false, used for initial setup, swaps the progress layout
     * and the options layout. Without stored credentials no request is made and no loading state
     * changes.
     */
    private void loadSupportActions(boolean useNativeLoader) {
        if (ConnectivityUtils.isConnected(this)) {
            Optional<WhoAmI> whoAmI = credentialsRepository.getCredentials();

            if (whoAmI.isPresent()) {
                setLoadingState(useNativeLoader, true);

                requestSupportActions(
                        whoAmI.get(),
                        null,
                        response -> onSupportActionsLoaded(useNativeLoader, response),
                        error -> onSupportActionsError(useNativeLoader, error)
                );
            }
        } else if (!useNativeLoader) {
            // Offline, only the initial load reacts: it shows the dialog, then the empty state
            // with the options layout visible and progress hidden.
            DialogUtils.showConnectionErrorDialog(this);

            showEmptyState();
            showSupportOptions(false);
        }
    }

    /**
     * Logs a successful call result, then requests the call permission before dialing.
     */
    private void onCallConfirmed(String phoneNumber, ViaRiderBaseActivity activity, DialogInterface dialog, int button) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new CallResultLog("contact_support", "success", phoneNumber));

        requestCallPermission(activity, phoneNumber);
    }

    /**
     * Declining only logs the failed result; nothing is dialed.
     */
    private static void onCallDeclined(String phoneNumber, DialogInterface dialog, int button) {
        LOGGER.debug("Generic call: negative click " + phoneNumber);
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new CallResultLog("contact_support", "fail", phoneNumber));
    }

    /**
     * Empty or null numbers are rejected before any dialog appears, so no call result is logged
     * for them.
     */
    private void showCallConfirmDialog(ViaRiderBaseActivity activity, final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            LOGGER.warning("support phone is empty - abort call");
            return;
        }

        DialogUtils.showTwoButtonDialog(this,
                getString(R.string.generic_call_dialog_text, phoneNumber),
                getString(R.string.call_driver_positive),
                (dialog, which) -> onCallConfirmed(phoneNumber, activity, dialog, which),
                getString(R.string.cancel),
                (dialog, which) -> onCallDeclined(phoneNumber, dialog, which),
                false
        );
    }

    /**
     * Exactly one of the two layouts is visible: true shows progress, false shows the options.
     */
    private void showSupportOptions(boolean showProgress) {
        progressLayout.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        supportOptionsLayout.setVisibility(!showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Routes to the native progress toggle or to the layout swap, following the same flag as
     * loadSupportActions.
     */
    private void setLoadingState(boolean useNativeLoader, boolean isLoading) {
        if (useNativeLoader) {
            onLoadingStateChanged(isLoading);
        } else {
            showSupportOptions(isLoading);
        }
    }

    /**
     * Passing null makes buildAdapter use an empty action list, so the list still holds the
     * contact options and legal links.
     */
    private void showEmptyState() {
        showSupportItems(null);
    }

    /**
     * Hides the progress layout afterwards for both loader styles.
     */
    private void showSupportItems(List<SupportAction> supportActions) {
        buildAdapter(supportActions);

        supportOptionsLayout.setVisibility(View.VISIBLE);
        supportItemsList.setVisibility(View.VISIBLE);

        onLoadingStateChanged(false);
    }

    /**
     * The granted and denied callbacks both dial the number the same way. The lambdas return null
     * to satisfy the callback's return type.
     */
    private void requestCallPermission(ViaRiderBaseActivity activity, String phoneNumber) {
        permissionHelper.requestPermissions( new ViaPermission[]{ViaPermission.CallPhone},
                (granted) -> {
                    IntentHelpersKt.dialPhone(activity, phoneNumber);
                    return null;
                },
                (denied) -> {
                    IntentHelpersKt.dialPhone(activity, phoneNumber);
                    return null;
                }
        );
    }

    /**
     * loc is stored unchanged as the activity origin extra.
     */
    public static Intent createIntentFromOrigin(Context context, String loc) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(KEY_ACTIVITY_INCIDENT_ORIGIN, SUPPORT_VALUE);
        intent.putExtra(KEY_ACTIVITY_ORIGIN, loc);

        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; the extra marks the
     * start as in-ride.
     */
    public static Intent createInRideIntent(Context context) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", true);
        intent.putExtra(KEY_ACTIVITY_INCIDENT_ORIGIN, SUPPORT_VALUE);
        intent.putExtra(KEY_ACTIVITY_ORIGIN, IN_RIDE_VALUE);

        return intent;
    }

    /**
     * Keeps an option only when it carries the contact field for its type (phone for CALL, mail
     * for EMAIL). It must also either name an active sub-service, or have no sub-service name and
     * be flagged default. Each kept option is stamped with the type. Any type other than CALL or
     * EMAIL keeps nothing.
     */
    private List<ContactSupportItemOption> filterValidOptions(boolean isShowDefault, List<ContactSupportItemOption> rawOptions, ContactSupportType type) {
        List<ContactSupportItemOption> validOptions;
        validOptions = new ArrayList<>();
        for (ContactSupportItemOption option : rawOptions) {
            if( !(type == ContactSupportType.CALL && !TextUtils.isEmpty(option.getPhone()) ||
                    type == ContactSupportType.EMAIL && !TextUtils.isEmpty(option.getMail())) ) {
                continue;
            }
            // A null sub-service name counts as empty through the resolveOrElse fallback. So an
            // option with a null name and default true is kept, while one naming an inactive
            // sub-service is dropped even if it is default.
            if( (option.getSubServiceName() != null && hasActiveSubService(option.getSubServiceName())) ||
                    ObjectUtils.resolveOrElse(() -> option.getSubServiceName().isEmpty(), true) &&
                            option.isDefault()) {
                option.setType(type);
                validOptions.add(option);
            }
        }
        // Default options are dropped when more specific ones exist, unless the config asks to show them
        if (!validOptions.isEmpty() && validOptions.size() > 1 && !isShowDefault
                && validOptions.stream().anyMatch(option -> !option.isDefault())) {
            // Example: valid options [default, sub-service x] with showDefault false become [x]. A
            // list holding only defaults, or any list when showDefault is true, stays as it is.
            validOptions.removeIf(option -> option.isDefault());
        }

        return validOptions;
    }

    /**
     * Builds contact items in a fixed order: call, email, then client support. Call and email
     * items are added only when at least one option survives filtering. Their valid options and
     * type are written back onto the item objects taken from riderConfigurations. An options list
     * is dereferenced without a null check once its details exist. No item at all is built when
     * the configuration has no contact support items.
     */
    private List<ContactSupportItem> buildSupportOptions() {
        List<ContactSupportItem> supportOptions = new ArrayList<>();
        ContactSupportItems supportItems = ObjectUtils.resolveOrNull(() -> riderConfigurations.getContactSupportItems());

        if (supportItems != null) {
            List<ContactSupportItemOption> validOptions;

            if ((supportItems.getCallDetails() != null) && !supportItems.getCallDetails().getOptions().isEmpty()) {
                validOptions = filterValidOptions(supportItems.getCallDetails().getShowDefault(), supportItems.getCallDetails().getOptions(), ContactSupportType.CALL);
                if (validOptions != null && !validOptions.isEmpty()) {
                    supportItems.getCallDetails().setValidOptions(validOptions);
                    supportItems.getCallDetails().setType(ContactSupportType.CALL);
                    supportOptions.add(supportItems.getCallDetails());
                }
            }

            if ((supportItems.getEmailDetails() != null) && !supportItems.getEmailDetails().getOptions().isEmpty()) {
                validOptions = filterValidOptions(supportItems.getEmailDetails().getShowDefault(), supportItems.getEmailDetails().getOptions(), ContactSupportType.EMAIL);
                if (validOptions != null && !validOptions.isEmpty()) {
                    supportItems.getEmailDetails().setValidOptions(validOptions);
                    supportItems.getEmailDetails().setType(ContactSupportType.EMAIL);
                    supportOptions.add(supportItems.getEmailDetails());
                }
            }

            ContactSupportItem clientSupportItem = clientSupportUrlUseCase.getClientSupportUrlSupportItem();
            if(clientSupportItem != null){
                supportOptions.add(clientSupportItem);
            }
        }
        return supportOptions;
    }

    /**
     * Keeps each legal section that has at least one link with both a label and a URL, and
     * replaces the section's links with the filtered list. Sections with null links, or with every
     * link filtered out, are dropped. Section order is preserved.
     */
    private List<ContactSupportLegalItems> buildLegalLinks() {
        List<ContactSupportLegalItems> sectionedLegalOptions = new ArrayList<>();
        List<ContactSupportLegalItems> legalOptions = ObjectUtils.resolveOrNull(() -> riderConfigurations.getLegalItems());
        if (legalOptions != null && !legalOptions.isEmpty()) {
            List<ContactSupportLegalItemLinks> sectionedLegalItemLinks;
            for (ContactSupportLegalItems option : legalOptions) {
                if (option.getLinks() != null) {
                    sectionedLegalItemLinks = filterLinks(option.getLinks());

                    if (sectionedLegalItemLinks != null && !sectionedLegalItemLinks.isEmpty()) {
                        option.setLinks(sectionedLegalItemLinks);
                        sectionedLegalOptions.add(option);
                    }
                }

            }
        }
        return sectionedLegalOptions;
    }

    /**
     * Preserves the link order; a null or empty label or URL drops the link.
     */
    private List<ContactSupportLegalItemLinks> filterLinks(List<ContactSupportLegalItemLinks> rawLinks) {
        List<ContactSupportLegalItemLinks> filteredLinks = new ArrayList<>();

        for (ContactSupportLegalItemLinks link : rawLinks) {
            if (TextUtils.isEmpty(link.getLabel()) ||
                TextUtils.isEmpty(link.getUrl())) {
                continue;
            }

            filteredLinks.add(link);
        }

        return filteredLinks;
    }

    /**
     * Starts hidden; loadFollowUs shows it only when follow-us options arrive.
     */
    private void bindFollowUsBar() {
        followUsBar = findViewById(R.id.llBottomBarFollowUs);
        followUsBar.setVisibility(View.GONE);
    }

    private void bindAboutViews() {
        versionText = findViewById(R.id.about_version);
        String versionString = VersionInfo.getVersionString(this);
        versionText.setText(versionString);

        serverUrlText = findViewById(R.id.tvServerUrl);
        serverUrlText.setText(screenSettingsManager.getServerBaseUrl());
        serverUrlText.setVisibility(View.GONE);

        copyrightText = findViewById(R.id.tvCopyright);
        copyrightText.setText(getResources()
                .getString(R.string.about_copyright, Calendar.getInstance().get(Calendar.YEAR)));
    }

    /**
     * On success, adds one icon for each share target the factory can map and skips the rest.
     * Icons are appended without clearing the bar. It then runs setupSupportOptions a second time,
     * which reloads the support actions. On error it only hides the bar, so no second setup runs.
     */
    private void loadFollowUs() {
        ShareConfigFetcher fetcher = new ShareConfigFetcher();
        fetcher.fetchIfNeeded(this, getCredentialsOrRedirect(), false, new ShareConfigurationListener() {
            @Override
            public void onShareConfigurationsLoaded(GetShareConfigurationsResponse response) {
                List<ShareTarget> followUsList = response.getFollowUsOptions();
                if (!ListUtils.isEmpty(followUsList)) {
                    followUsBar.setVisibility(View.VISIBLE);

                    for (ShareTarget shareTarget : followUsList) {
                        SocialPlatform socialPlatform = SocialPlatformFactory.create(shareTarget);
                        if (socialPlatform != null) {
                            SocialFollowIconView icon = new SocialFollowIconView(getBaseContext());
                            icon.bind(SupportCenterActivity.this, socialPlatform);
                            followUsBar.addView(icon);
                        }
                    }
                } else {
                    followUsBar.setVisibility(View.GONE);
                }
                setupSupportOptions();
            }

            @Override
            public void onError(Throwable throwable) {
                followUsBar.setVisibility(View.GONE);
                LOGGER.warning("Couldn't fetch sharing configuration thrown", throwable);
            }
        });
    }

    /**
     * Keeps the layout's own header text when the configuration has no header.
     */
    private void bindHeader() {
        String header = ObjectUtils.resolveOrNull(() -> riderConfigurations.getHeader());
        if (!TextUtils.isEmpty(header)) {
            CustomTextView headerTextView = findViewById(R.id.ivSupportHeader);
            headerTextView.setText(header);
        }
    }

    /**
     * Order matters: progressLayout and the configuration must be set before setupSupportOptions
     * uses them, and bindViews must run first because it binds the list, scroll view and options
     * layout.
     */
    private void initViews() {
        progressLayout = findViewById(R.id.rlProgressLayout);

        riderConfigurations = LocalRiderConfigurationRepositoryEntrypoint.get().getContactSupportConfigurations();

        bindHeader();
        bindViews();
        bindFollowUsBar();
        setupSupportOptions();
        bindAboutViews();
        bindReferFriends();
        loadFollowUs();
    }

    /**
     * The icon is shown only when refer-friends is enabled and configured for the toolbar. The
     * click listener is attached even while the icon is hidden.
     */
    private void bindReferFriends() {
        if (toolbar != null) {
            referFriendsButton = toolbar.findViewById(R.id.ivGoToReferFriends);

            if (referFriendsButton != null) {
                referFriendsButton.setImageResource(ConfigManager.ReferFriendsConfig.getReferFriendsToolbarIcon());
                LocalRiderConfigurationRepository repository = getLocalRiderConfigRepository();
                boolean shouldShowReferIcon = ConfigManager.ReferFriendsFlags.isReferFriendsEnabled(repository) &&
                        ConfigManager.AboutConfig.shouldShowReferFriendsInToolbar(repository);

                if (shouldShowReferIcon) {
                    referFriendsButton.setVisibility(View.VISIBLE);
                } else {
                    referFriendsButton.setVisibility(View.GONE);
                }
                referFriendsButton.setOnClickListener(this);
            }
        }
    }

    /**
     * With the toggle off, no request is made and the list shows only the contact options and
     * legal links.
     */
    private void setupSupportOptions() {
        if (featureToggleRepository.showAdditionalSupportOptions()) {
            loadSupportActions(false);
        } else {
            showSupportOptions(false);
            showEmptyState();
        }
    }

    /**
     * Joins three sections in a fixed order: support actions (null treated as empty), contact
     * items, then legal links, each wrapped as a SupportRequest. blockingGet returns at once
     * because every source is an in-memory list with no scheduler. Each call replaces the adapter
     * and the StickyLayoutManager.
     */
    private void buildAdapter(List<SupportAction> options) {
        Observable<SupportRequestBase> supportOptionsObservable = Observable.fromIterable(((List<? extends SupportAction>) ObjectUtils.resolveOrElse(() -> options, new ArrayList<SupportAction>())))
            .map(action -> new SupportRequest(true, action));

        Observable<SupportRequestBase> contactSupportObservable = Observable.fromIterable(buildSupportOptions())
            .map(SupportRequest::new);

        Observable<SupportRequestBase> legallinksObservable = Observable.fromIterable(buildLegalLinks()).map(SupportRequest::new);
        List<SupportRequestBase> filteredSupportList = Observable.concat(supportOptionsObservable, contactSupportObservable, legallinksObservable)
            .toList()
            .blockingGet();

        SupportCenterAdapter adapter = new SupportCenterAdapter(filteredSupportList, this);
        StickyLayoutManager stickyLayoutManager = new StickyLayoutManager(this, adapter);
        supportItemsList.setLayoutManager(stickyLayoutManager);
        supportItemsList.setAdapter(adapter);
    }

    /**
     * Hiding the sheet with its own button also sets it GONE, the same pair of steps onLinkClicked
     * uses.
     */
    private void bindViews() {
        supportOptionsLayout = findViewById(R.id.llSupportOptions);
        supportItemsList = findViewById(R.id.rvSupportItemsList);
        mainScrollView = findViewById(R.id.svMain);
        contactSupportSheet = findViewById(R.id.bottomContactSupportSheetContainer);
        contactSupportSheet.setOnHideClickListener(view -> {
            contactSupportSheet.hide();
            contactSupportSheet.setVisibility(View.GONE);
        });
        contactSupportSheet.setOnContactSupportOptionClick(this);
    }

    /**
     * Compares the name case-insensitively against each active sub-service type. It reads the
     * current AccountDataSource value with no null check, so account data is assumed to be
     * present.
     */
    private boolean hasActiveSubService(String subServiceName) {
        GetAccountResponse accountData = AccountDataSource.get().getData().getValue();
        List<AccountSubServiceEntity> activeSubServices = accountData.getActiveSubServices();
        if (activeSubServices != null && !activeSubServices.isEmpty()) {
            for (AccountSubServiceEntity subService : activeSubServices) {
                if (subService.getType().toLowerCase().equals(subServiceName.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Position 0 never scrolls. Later positions scroll in a runnable posted to the scroll view's
     * message queue.
     */
    @Override
    public void onItemExpanded(@NonNull @NotNull int position) {
        if (position > 0) {
            mainScrollView.post(() -> scrollToItem(position));
        }
    }

    /**
     * Shows the progress layout, then sends on a new plain thread; sendSupportEmail posts back to
     * the UI thread to hide it.
     */
    public void sendEmail(String emailAddress) {
        onLoadingStateChanged(true);
        new Thread( () -> sendSupportEmail(emailAddress)).start();
    }

    /**
     * Dispatches on the option type; for CLIENT_SUPPORT the option's label is used as the URL. The
     * sheet is hidden after every click, whatever the type.
     */
    @Override
    public void onLinkClicked(@NonNull @NotNull ContactSupportItemOption option) {
        if(option.getType() == ContactSupportType.CALL){
            showCallConfirmDialog(this,option.getPhone());
        }else if(option.getType() == ContactSupportType.EMAIL){
            sendEmail(option.getMail());
        }else if(option.getType() == ContactSupportType.CLIENT_SUPPORT){
            openClientSupportUrl(option.getLabel());
        }

            // The action is logged as "call" only for CALL and as "email" for every other type.
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new ContactSupportActionClick(AccessFromScreenEnum.SupportCenter.getValue(),
                    option.getType() == ContactSupportType.CALL?"call":"email",
                    option.getSubServiceName(),
                    option.isDefault()?"Yes":"No"));

        contactSupportSheet.hide();
        contactSupportSheet.setVisibility(View.GONE);
    }

    /**
     * A single valid option is acted on at once without the sheet; otherwise the sheet shows the
     * item so the user can pick.
     */
    @Override
    public void onContactClicked(@NonNull ContactSupportItem item) {
        if(item.getValidOptions().size() == 1){
            onLinkClicked(item.getValidOptions().get(0));
            return;
        }
        contactSupportSheet.show(item);
        contactSupportSheet.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_support_center;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected String getToolbarTitleOverride() {
        return "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE";
    }

    /**
     * Accepts only values that parse to a URI with both a scheme and a host. For example,
     * "help.example/page" has no scheme, so it is only logged. Valid URLs open in the web view
     * with an empty title.
     */
    public void openClientSupportUrl(String url) {
        boolean isValidUrl = true;

        try {
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
                // Thrown only to reach the shared catch, so parse failures and missing parts are
                // handled the same way.
                throw new RuntimeException("invalid URL");
            }
        } catch (Exception e) {
            isValidUrl = false;
        }
        if (!isValidUrl) {
            LOGGER.error("client support is aborted: malformed URL: " + url);
            return;
        }
        openWebView(url , "");
    }

    /**
     * An anonymous Intent subclass sets both extras in its initializer.
     */
    private void openWebView(@NonNull String url, String title) {
        startActivityDefault(new Intent(this, GenericWebViewActivity.class) {{
            putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url);
            putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", title);
        }});
    }

    /**
     * Any failure, including the case where no app handles ACTION_SENDTO, is logged and shown as
     * an error dialog rather than left uncaught.
     */
    private void openEmailClient(@NonNull String mailToStr) {
        try {
            final Uri mailToUri = Uri.parse(mailToStr);

            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(mailToUri);

            startActivity(intent);
        } catch (Exception e) {
            LOGGER.warning("Failed to open email: ", e);
            showErrorDialog(e, null);
        }
    }

    /**
     * Native loader style: toggles only the progress layout and leaves the options layout as it
     * is.
     */
    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        progressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    protected Long getActionRideIdOverride() {
        return null;
    }

    /**
     * A successful action reloads with the native loader, so the list stays visible while it
     * refreshes; a failed action leaves the list as it is.
     */
    @Override
    protected void onActionExecuted(boolean isSuccess) {
        LOGGER.debug("SupportCenter: onSupportActionExecuted. success == " + isSuccess);

        if (isSuccess) {
            loadSupportActions(true);
        }
    }

    /**
     * Logs the click first. mailto links then go to an email client. Every other link opens in a
     * web view titled with its label, or with a string resource when the label is null. A
     * non-mailto link with a null URL opens nothing.
     */
    @Override
    public void onOptionClicked(@NonNull ContactSupportLegalItemLinks option)
    {
        String url = option.getUrl();
        LegalLinkType legalLinkType = option.getType();

        Long riderId = RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId();

        // String.valueOf turns a missing rider id into the text "null" in the log.
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new LegalLinkClick(
                AccessFromScreenEnum.SupportCenter.getValue(),
                option.getId(),
                url,
                String.valueOf(riderId)));

        if (legalLinkType != null && legalLinkType == LegalLinkType.MAILTO) {
            openEmailClient(url);
        } else {
            String urlToOpen = option.getUrl();

            String title = option.getLabel();
            if (title == null) {
                title = getResources().getString(R.string.verify_phone_contact_us);
            }

            if (urlToOpen != null) {
                openWebView(urlToOpen , title);
            }
        }
    }

    /**
     * While offline, any click shows the connection dialog. Online, only the refer-friends button
     * is handled.
     */
    @Override
    public void onClick(View v) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionErrorDialogWithAction(this, null);
        } else if (v.getId() == R.id.ivGoToReferFriends) {
            startShareActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        logImpression();
    }

}
