/*
 * An edit text for one code character that allows no text selection. Long press, selectable text
 * and the selection action menu are turned off, and any caret move is pushed back to the end of
 * the text.
 */
package via.rider.components.verification;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import via.rider.components.CustomEditText;

public class VerificationCodeEditText extends CustomEditText {

    public VerificationCodeEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        disableSelection(context);
    }

    private void disableSelection(Context context) {
        setTextIsSelectable(false);
        setLongClickable(false);

        // Returning false from onCreateActionMode stops the copy and paste menu from being
        // created.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        final Editable editable = getText();
        if (editable != null) {
            // Example: with text "12", a tap that sets the selection to (0, 0) is replaced by (2,
            // 2). That call comes back here with matching values and reaches super.
            if (start != editable.length() || end != editable.length()) {
                setSelection(editable.length(), editable.length());
                return;
            }
        }

        super.onSelectionChanged(start, end);
    }

    public void setCodeLength(int length) {
        // Replaces all existing input filters with a single length limit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        setFilters(filters);
    }
}
