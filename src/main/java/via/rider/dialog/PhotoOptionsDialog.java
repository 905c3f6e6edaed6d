/*
 * Offers a list of photo actions plus a cancel button, and maps the tapped label to one of three
 * listener callbacks. Options are matched by comparing their text with the localized take-photo,
 * choose-existing and delete strings, so callers must pass labels built from those same resources.
 * Every pick or cancel ends in dismissIfActive. TalkBack receives the whole option list as a
 * single announcement when the window opens.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import via.rider.components.CustomButton;
import via.rider.infra.R;

public class PhotoOptionsDialog extends RiderBaseDialog {
    /**
     * Display labels in the given order; they are also the values compared in onOptionSelected.
     */
    private String[] options;
    private CustomButton cancelButton;
    private ListView optionsList;
    private PhotoOptionsListener listener;

    public interface PhotoOptionsListener {
        void onChooseFromExistingClicked();
        void onTakePhotoClicked();
        void onDeleteClicked();
    }

    public PhotoOptionsDialog(@NonNull Activity mActivity, String[] options, PhotoOptionsListener listener) {
        super(mActivity, R.style.CustomDialogThemeFloating);
        // Stores the activity in the inherited field that the label lookups, finishing checks and
        // accessibility text all use.
        this.mActivity = mActivity;
        this.options = options;
        this.listener = listener;
    }

    private void initViews() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, options);
        optionsList.setAdapter(arrayAdapter);
        optionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionsList.setOnItemClickListener(this::onOptionSelected);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * A label that matches none of the three strings triggers no callback, but the dialog still
     * closes.
     */
    private void onOptionSelected(AdapterView<?> parent, View view, int position, long id){
        String selectedItem = (String) parent.getItemAtPosition(position);

        if(selectedItem.equals(mActivity.getString(ridewithvia.mts.maricopamet.R.string.take_new_photo))) {
            if(listener != null) {
                listener.onTakePhotoClicked();
            }
        } else if(selectedItem.equals(mActivity.getString(ridewithvia.mts.maricopamet.R.string.choose_from_existing))) {
            if(listener != null) {
                listener.onChooseFromExistingClicked();
            }
        }else if(selectedItem.equals(mActivity.getString(ridewithvia.mts.maricopamet.R.string.delete_current_photo))) {
            if(listener != null) {
                listener.onDeleteClicked();
            }
        }
        dismissIfActive();
    }

    private void onCancelClicked(View view){
        dismissIfActive();
    }

    @Override
    public boolean isValid() {
        // Null or empty options make the dialog invalid.
        return options != null && options.length > 0;
    }

    public void dismissIfActive() {
        // Skips dismiss when the activity is gone or finishing or the dialog is not showing, so it
        // can be called from any callback without extra checks.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // For a window-state change the event text is built by hand, e.g. options A, B give "A" +
        // divider + "B" + divider + divider + cancel label; returning true marks the event as
        // fully populated.
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
            StringBuilder optionsString = new StringBuilder();
            String dividerText = mActivity.getResources().getString(ridewithvia.mts.maricopamet.R.string.talkback_divider);
            for (String str : options) {
                optionsString.append(str).append(dividerText);
            }
            optionsString.append(dividerText).append(mActivity.getString(ridewithvia.mts.maricopamet.R.string.cancel));
            event.getText().add(optionsString.toString());
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(event);
        }
    }

    public PhotoOptionsDialog showDialog() {
        // show() is skipped for a finishing activity, and the instance is returned either way for
        // chaining.
        if (!mActivity.isFinishing()) {
            show();
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ridewithvia.mts.maricopamet.R.layout.photo_dialog);
        optionsList = findViewById(ridewithvia.mts.maricopamet.R.id.lvPhotoOptions);
        cancelButton = findViewById(ridewithvia.mts.maricopamet.R.id.btnNegative);

        // initViews must run after both findViewById calls, because it wires listeners onto those
        // views.
        initViews();
    }
}
