/*
 * Shows and edits a rider's concession settings in a list. onCreate shows the progress view, sets
 * up the list, observes the view model's concessions LiveData, copies intent extras into the view
 * model and attaches an adapter. onResume requests concessions, and each result reaches
 * handleResource, which switches between progress and content, fills the title, success message
 * and list, or shows an error. Edits come back through the adapter callback into
 * onConcessionChanged. There, id -1 sends a WAV-requirement update with its own callbacks, and any
 * other id sends a single concession update through the view model.
 */
package via.rider.activities.concessions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import via.rider.activities.BaseToolbarActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.adapters.concessions.ConcessionsAdapter;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.WavInfo;
import via.rider.frontend.entity.rider.concessions.DynamicField;
import via.rider.frontend.error.TException;
import via.rider.frontend.response.BaseConcessionsResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.repository.core.Resource;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.viewModel.concessions.ConcessionsViewModel;
import via.rider.util.DialogUtils;

public class ConcessionsActivity extends BaseToolbarActivity {

    protected static final via.rider.infra.logging.ViaLogger LOGGER = via.rider.infra.logging.ViaLogger.getLogger(via.rider.activities.concessions.ConcessionsActivity.class);

    /**
     * Keys for the three extras; createIntent writes them, and readIntentExtras and
     * setToolbarTitle read them back.
     */
    private static final String EXTRA_CONCESSIONS_ACTIVITY_WAV_INFO = "extraConcessionsActivityWavInfo";
    private static final String EXTRA_CONCESSIONS_SOURCE_MPARTICLE = "extraConcessionsSourceMparticle";
    private static final String EXTRA_CONCESSIONS_TITLE = "extraConcessionsTitle";

    private RecyclerView recyclerView;
    private ConcessionsAdapter adapter;

    private ConcessionsViewModel viewModel;
    /**
     * Must be assigned in createResourceObserver before initViewModels observes with it; otherwise
     * a null observer would be registered.
     */
    private Observer<? super Resource<BaseConcessionsResponse>> concessionsObserver;

    @Override
    protected int getNavigationIconRes() {
        return ridewithvia.mts.maricopamet.R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return ridewithvia.mts.maricopamet.R.layout.activity_concessions_edit;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews assigns recyclerView, which setupAdapter needs, and the view
        // model must exist before readIntentExtras writes to it. Observing before the adapter
        // exists is fine because LiveData delivers only once the activity is at least started.
        initViews();
        createResourceObserver();
        initViewModels();
        readIntentExtras();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, not only the first, so returning to the screen reloads the
        // list; nothing is requested when no credentials come back.
        if(getCredentialsOrRedirect() != null) {
            viewModel.getConcessions(getCredentialsOrRedirect(), getCityId(), getClientInfo(), getCredentialsOrRedirect().getId());
        }
    }

    private void onAccountLoaded(GetAccountResponse response) {
        showProgress(false);
    }

    /**
     * Shows the server message and puts the progress view up again; onAccountSuccess, passed to
     * the same request, is the callback that takes it down.
     */
    private void onUpdateProfileSuccess(UpdateProfileResponse response) {
        DialogUtils.showMessageDialog(this, response.getMessage());
        showProgress(true);
    }

    private void onAccountSuccess(GetAccountResponse response) {
        onAccountLoaded(response);
    }

    private void onRequestError(APIError error) {
        handleError(error);
    }

    /**
     * Refills the adapter from the view model's last stored response before hiding progress and
     * showing the dialog.
     */
    private void handleError(APIError error) {
        adapter
                .updateConcessions(viewModel
                        .getConcessionsResponse()
                        .getConcessionsSettings());
        showProgress(false);

        // error must not be null: throwing null raises a NullPointerException that neither catch
        // clause handles.
        try {
            throw error;
        } catch (TException te) {
            showErrorDialog(error, null);
        } catch (APIError ae) {
            showErrorDialog(error, null);
        }
    }

    private void saveConcession(
            int concessionId,
            Boolean isEligible,
            ArrayList<Map<String, String>> details,
            List<? extends DynamicField> dynamicFields
    ) {
        viewModel.onUpdateConcession(
                getCredentialsOrRedirect(),
                getCityId(),
                getClientInfo(),
                getCredentialsOrRedirect().getId(),
                concessionId,
                isEligible,
                details,
                dynamicFields
        );
    }

    /**
     * Returns Void to match the adapter's callback type and always yields null. Example: (-1,
     * true, …) calls requestSaveConcessions(true) and ignores details and fields, while (7, false,
     * details, fields) calls saveConcession(7, …). A null concessionId fails when unboxed for the
     * comparison.
     */
    private Void onConcessionChanged(
            Integer concessionId,
            Boolean isEligible,
            ArrayList details,
            List dynamicFields
    ) {
        if (concessionId == -1) {
            requestSaveConcessions(isEligible);
        } else {
            saveConcession(concessionId, isEligible, (ArrayList<Map<String, String>>) details, dynamicFields);
        }
        return null;
    }

    /**
     * Shows progress before sending. The three lambdas handle the profile-update success, the
     * account reload success and an error respectively.
     */
    private void requestSaveConcessions(final Boolean isWavRequired) {
        showProgress(true);
        viewModel.onUpdateWavInfo(
                getCredentialsOrRedirect(),
                getCityId(),
                getClientInfo(),
                isWavRequired,
                response -> onUpdateProfileSuccess(response),
                response -> onAccountSuccess(response),
                error -> onRequestError(error)
        );
    }

    /**
     * true hides the edit container and shows the progress layout, false does the reverse, so only
     * one of the two is visible at a time.
     */
    private void showProgress(boolean showProgress) {
        if (showProgress) {
            findViewById(ridewithvia.mts.maricopamet.R.id.edit_concession_container).setVisibility(View.GONE);
            findViewById(ridewithvia.mts.maricopamet.R.id.progress_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(ridewithvia.mts.maricopamet.R.id.edit_concession_container).setVisibility(View.VISIBLE);
            findViewById(ridewithvia.mts.maricopamet.R.id.progress_layout).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Starts in the progress state so nothing editable shows until concessions arrive.
        showProgress(true);
        setToolbarTitle();

        recyclerView = findViewById(ridewithvia.mts.maricopamet.R.id.concessionsRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(this, ridewithvia.mts.maricopamet.R.drawable.payment_items_divider));
        recyclerView.addItemDecoration(itemDecor);
    }

    private void setToolbarTitle() {
        // Falls back to the special settings string when the title extra is missing, null or
        // empty.
        if (getIntent().hasExtra(EXTRA_CONCESSIONS_TITLE) && getIntent().getSerializableExtra(EXTRA_CONCESSIONS_TITLE) != null && !TextUtils.isEmpty(getIntent().getSerializableExtra(EXTRA_CONCESSIONS_TITLE).toString())) {
            ((CustomTextView) findViewById(ridewithvia.mts.maricopamet.R.id.toolbar_title)).setText(getIntent().getSerializableExtra(EXTRA_CONCESSIONS_TITLE).toString());
        } else {
            ((CustomTextView) findViewById(ridewithvia.mts.maricopamet.R.id.toolbar_title)).setText(getString(ridewithvia.mts.maricopamet.R.string.special_settings));
        }
    }

    private void initViewModels() {
        // Scoped to this activity, so the same view model and LiveData survive a configuration
        // change and are observed again by the recreated activity.
        viewModel = new ViewModelProvider(this).get(ConcessionsViewModel.class);
        viewModel.getConcessionsLiveData().observe(this, concessionsObserver);
    }

    private void createResourceObserver() {
        concessionsObserver = this::handleResource;
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra(EXTRA_CONCESSIONS_ACTIVITY_WAV_INFO)) {//set value to viewmodel
            viewModel.setWavInfo((WavInfo) getIntent().getSerializableExtra(EXTRA_CONCESSIONS_ACTIVITY_WAV_INFO));
        }
        // The extra's value is converted with toString, so the concessionsSource given to
        // createIntent must not be null or this line throws.
        if (getIntent().hasExtra(EXTRA_CONCESSIONS_SOURCE_MPARTICLE)) {
            viewModel.setConcessionsSource(getIntent().getSerializableExtra(EXTRA_CONCESSIONS_SOURCE_MPARTICLE).toString());
        }
    }

    /**
     * All three extras are always put, even when null; a null or empty title makes setToolbarTitle
     * use the special settings string.
     */
    public static Intent createIntent(ViaRiderBaseActivity context, WavInfo wavInfo, String concessionsSource, String title) {
        Intent intent = new Intent(context, ConcessionsActivity.class);
        intent.putExtra(EXTRA_CONCESSIONS_ACTIVITY_WAV_INFO, wavInfo);
        intent.putExtra(EXTRA_CONCESSIONS_SOURCE_MPARTICLE, concessionsSource);
        intent.putExtra(EXTRA_CONCESSIONS_TITLE, title);
        return intent;
    }

    private void setupAdapter() {
        adapter = new ConcessionsAdapter((concessionId, isEligible, details, dynamicFields) ->
                onConcessionChanged(concessionId, isEligible, details, dynamicFields)
        );
        recyclerView.setAdapter(adapter);
        // Removing the item animator makes updateConcessions redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.invalidate();
    }

    private List getConcessionsSettings() {
        return viewModel
                .getConcessionsResponse()
                .getConcessionsSettings();
    }

    private static String getConcessionTitle(BaseConcessionsResponse response) {
        return response.getConcessionActivityTitles().pageSubTitle;
    }

    private static String getSuccessMessage(BaseConcessionsResponse response) {
        return response.getConcessionSuccessMessage();
    }

    /**
     * Each value goes through ObjectUtils.resolveOrNull and is used only when present: a non-empty
     * title sets tvTitle, a non-empty message opens a dialog, and non-null settings refill the
     * adapter and hide progress.
     */
    private void applyConcessionsResponse(BaseConcessionsResponse response) {
        String title = ObjectUtils.resolveOrNull(
                () -> getConcessionTitle(response)
        );
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(ridewithvia.mts.maricopamet.R.id.tvTitle)).setText(title);
        }

        String message = ObjectUtils.resolveOrNull(
                () -> getSuccessMessage(response)
        );
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showMessageDialog(this, message);
        }

        List settings = ObjectUtils.resolveOrNull(
                () -> getConcessionsSettings()
        );
        if (settings != null) {
            // The adapter is refilled from the view model's stored response rather than from the
            // response passed in.
            adapter
                    .updateConcessions(viewModel
                            .getConcessionsResponse()
                            .getConcessionsSettings());
            showProgress(false);
        }
    }

    /**
     * A null status is ignored. SUCCESS applies non-null data and then always hides progress, so
     * SUCCESS with null data only hides it. ERROR first restores the list from the last stored
     * response and then shows the resource's error. LOADING shows progress.
     */
    private void handleResource(Resource resource) {
        if (resource.getStatus() != null) {
            switch (resource.getStatus()) {
                case SUCCESS:
                    if (resource.getData() != null) {
                        applyConcessionsResponse((BaseConcessionsResponse) resource.getData());
                    }
                    showProgress(false);
                    break;
                case ERROR:
                    adapter
                            .updateConcessions(viewModel
                                    .getConcessionsResponse()
                                    .getConcessionsSettings());
                    showProgress(false);
                    showErrorDialog(resource.getError(), null);
                    break;
                case LOADING:
                    showProgress(true);
                    break;
                default:
                    break;
            }
        }
    }

}
