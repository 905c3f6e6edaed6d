/*
 * A constraint layout that inflates a title text and an arrow icon and caches both. Callers set
 * the title with styled SpannableString text and show or hide the arrow with a View visibility
 * constant. The line selection view looks one up by id to use as its time selector.
 */
package via.rider.components.pubtrans;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ridewithvia.mts.maricopamet.R;

public class MultilineSelectorView extends ConstraintLayout {
    private ImageView arrowView;
    private TextView titleView;

    public MultilineSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from the constructor; it inflates the layout into this view and then caches the two
     * children by id.
     */
    public void initViews() {
        View.inflate(getContext(), R.layout.view_multiline_selector, this);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.arrowView = (ImageView) findViewById(R.id.ivArrow);
    }

    public void setArrowVisibility(int visibility) {
        this.arrowView.setVisibility(visibility);
    }

    public void setTitle(SpannableString spannableString) {
        this.titleView.setText(spannableString);
    }
}
