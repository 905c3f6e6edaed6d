/*
 * Custom view for the idle-state bottom buttons, inflated from its layout and bound to an
 * IdleBottomButtonsViewModel through data binding.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.databinding.IdleBottomButtonsBinding;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.smvvm.BaseCustomView;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.dimensions.ViewDimension;

public class IdleBottomButtonsView extends BaseCustomView<IdleBottomButtonsBinding, IdleBottomButtonsViewModel> {

    public IdleBottomButtonsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @Nullable
    public List<ViewDimension> getDimensions() {
        // Reports one BOTTOM dimension: the measured height and width while VISIBLE, and 0 by 0
        // when INVISIBLE or GONE, so hidden buttons take up no space for consumers of these
        // dimensions.
        if (getVisibility() == View.VISIBLE) {
            return Collections.singletonList(new ViewDimension(IdleBottomButtonsView.class, DimensionType.BOTTOM, getMeasuredHeight(), getMeasuredWidth()));
        }

        return Collections.singletonList(new ViewDimension(IdleBottomButtonsView.class, DimensionType.BOTTOM, 0, 0));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_idle_bottom_buttons_view;
    }

    @Override
    protected void bindViewModel(MutableLiveData<IdleBottomButtonsViewModel> viewModel) {
        // The LiveData holder itself is handed to the binding, not its current value.
        getBinding().setViewModel(viewModel);
    }
}
