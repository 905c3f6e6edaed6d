/*
 * Single row of the support action list: a title text and a bottom divider inflated into this
 * layout, with setters for the title and for whether the divider shows.
 */
package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;

/**
 * Provides view to show specific support action.
 */
public class SupportActionItemView extends LinearLayout {

    private final static ViaLogger logger = ViaLogger.getLogger(SupportActionItemView.class);

    private CustomTextView titleText;
    private View bottomDivider;

    public SupportActionItemView(Context context) {
        this(context, null);
    }

    public SupportActionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportActionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SupportActionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root makes the title and divider children of this row, so the
        // lookups below find them and the setters can use them right after construction.
        View.inflate(context, R.layout.history_details_bottom_sheet_element, this);

        titleText = findViewById(R.id.tvBottomSheetElement);
        bottomDivider = findViewById(R.id.bottomSheetElementDivider);
    }

    public void setBottomDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no vertical space;
        // HistoryDetailsSupportBottomSheet hides it only on the last row.
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(@NonNull String title) {
        titleText.setText(title);
    }
}
