/*
 * Base binding for a proposal card layout. It keeps typed references to three icons, four
 * container layouts and six text views, passed in by a subclass in constructor order. It also has
 * two bindable LiveData slots, one for a preschedule view model and one for a proposal view model;
 * nothing in this class reads or writes them.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;

public abstract class ProposalBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    /**
     * A SizeAdjustingTextView, unlike the other text fields, which are CustomTextView.
     */
    @NonNull
    public final SizeAdjustingTextView priceText;
    @NonNull
    public final CustomTextView timeText;
    @NonNull
    public final CustomTextView addressText;
    @NonNull
    public final CustomTextView noteText;
    /**
     * Null until assigned elsewhere, as is proposalViewModel below.
     */
    @Bindable
    protected MutableLiveData<PrescheduleViewModel> prescheduleViewModel;
    @Bindable
    protected MutableLiveData<ProposalViewModel> proposalViewModel;
    /**
     * Each argument is stored in the field of the same name, so a subclass must pass views in
     * exactly this order. Two views of the same type swapped in the call would still compile but
     * land in the wrong fields.
     */
    protected ProposalBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView leftIcon
        , ImageView rightIcon
        , ImageView closeIcon
        , RelativeLayout headerLayout
        , LinearLayout detailsLayout
        , RelativeLayout actionLayout
        , RelativeLayout contentLayout
        , CustomTextView titleText
        , CustomTextView subtitleText
        , SizeAdjustingTextView priceText
        , CustomTextView timeText
        , CustomTextView addressText
        , CustomTextView noteText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.headerLayout = headerLayout;
        this.detailsLayout = detailsLayout;
        this.actionLayout = actionLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.noteText = noteText;
    }
}
