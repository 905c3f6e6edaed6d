package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.InfoViewsViewModel;

/**
 * The type Info views binding.
 */
public abstract class InfoViewsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;

    @Bindable
    protected MutableLiveData<InfoViewsViewModel> infoViewsLiveData;

    /**
     * Instantiates a new Info views binding.
     *
     * @param component    the component
     * @param root         the root
     * @param localFieldId the local field id
     * @param imageView    the image view
     */
    protected InfoViewsBinding(Object component, View root, int localFieldId, ImageView imageView) {
        super(component, root, localFieldId);
        this.imageView = imageView;
    }
}
