/*
 * Lists ride suggestions from an OptionsSection and reports the one the rider taps, guarding
 * against repeat taps. A tap disables the list through a view tag, shows a progress bar and passes
 * the suggestion text to the listener. The list stays locked until the caller calls enableClicks.
 * The close icon notifies the listener but leaves dismissing to the caller through
 * dismissIfActive.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.adapters.SuggestionListAdapter;
import via.rider.frontend.entity.ride.OptionsSection;
import via.rider.frontend.entity.ride.RideOption;

public class SuggestionsDialog extends RiderBaseDialog {
    private Activity activity;
    private SuggestionListener listener;
    private TextView titleView;
    private ListView suggestionsList;
    private ImageView closeIcon;
    private SuggestionListAdapter adapter;
    private OptionsSection rideSuggestions;
    private ProgressBar progressBar;

    public SuggestionsDialog(Activity activity, OptionsSection rideSuggestions,
            SuggestionListener listener) {
        // The status bar is tinted with the primary color in onCreate once the window exists.
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
        this.listener = listener;
        this.rideSuggestions = rideSuggestions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rate_suggestions_layout);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        titleView = findViewById(R.id.tvTitle);
        if (rideSuggestions != null && !TextUtils.isEmpty(rideSuggestions.getTitle())) {
            titleView.setText(rideSuggestions.getTitle());
        }

        suggestionsList = findViewById(R.id.lvSuggestions);
        // The tag together with setEnabled forms the click lock; onSuggestionSelected acts only
        // when the tag is ENABLE_CLICK.
        suggestionsList.setTag(LIST_STATES.ENABLE_CLICK);
        suggestionsList.setEnabled(true);

        // Options are copied into a new list, so a missing section or null options produce an
        // empty list rather than a null adapter source.
        List<RideOption> suggestions = new ArrayList<>();
        if (rideSuggestions != null && rideSuggestions.getOptions() != null) {
            suggestions.addAll(rideSuggestions.getOptions());
        }

        progressBar = findViewById(R.id.progress_in_dialog);
        adapter = new SuggestionListAdapter(activity, suggestions);
        suggestionsList.setAdapter(adapter);
        suggestionsList.setOnItemClickListener(this::onSuggestionSelected);

        closeIcon = findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this::onCloseClicked);
    }

    /**
     * The two values stored as the list's tag: whether a tap is still accepted.
     */
    enum LIST_STATES {
        ENABLE_CLICK, DISABLE_CLICK

    }

    /**
     * Only the first tap is accepted: the list is locked before the listener runs, so a second tap
     * during the request is ignored. With a null listener taps are ignored and the list stays
     * unlocked.
     */
    private void onSuggestionSelected(AdapterView<?> parent, View view, int position, long id) {
        RideOption suggestion = adapter.getItem(position);

        if (listener != null && suggestionsList.getTag().equals(LIST_STATES.ENABLE_CLICK)) {
            suggestionsList.setEnabled(false);
            suggestionsList.setTag(LIST_STATES.DISABLE_CLICK);
            progressBar.setVisibility(View.VISIBLE);
            listener.onSuggestionChosen(suggestion.getText());
        }
    }

    /**
     * Hides the progress bar and reports the close; the dialog itself stays open until the caller
     * dismisses it.
     */
    private void onCloseClicked(View view) {
        if (listener != null) {
            progressBar.setVisibility(View.GONE);
            listener.onClose();
        }
    }

    @Override
    public boolean isValid() {
        // An empty option list still counts as valid; only a null section or null options fail.
        return rideSuggestions != null && rideSuggestions.getOptions() != null;
    }

    public void dismissIfActive() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Reverses the lock taken in onSuggestionSelected, e.g. after the listener's request fails;
     * call it only after onCreate, because the views are not assigned before then.
     */
    public void enableClicks() {
        progressBar.setVisibility(View.GONE);
        suggestionsList.setTag(LIST_STATES.ENABLE_CLICK);
        suggestionsList.setEnabled(true);
    }

    public interface SuggestionListener {
        void onSuggestionChosen(String suggestion);

        void onClose();
    }
}
