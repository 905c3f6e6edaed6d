/*
 * Binds three Integer LiveData values of a StationAccessibilityViewModel to the back and close
 * icons: one sets the back icon's visibility, one the close icon's image through
 * BindingAdapters.setImageSrc, one the close icon's visibility. setViewModel stores the model,
 * sets its dirty bit and requests a rebind. executeBindings fetches each LiveData from the model,
 * registers it as an observed field and unboxes its current value; each later emission dirties
 * only its own bit, so only the matching view property is rewritten.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.pubtrans.MultilineSelectorView;
import via.rider.components.pubtrans.recycler.PublicTransportLineSelectionRecyclerView;
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel;

public class PublicTransportTimetableBinding extends AccessiblePoiBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 0 to 4 are absent here; the constructor takes them from the mapped array and clears
    // the tags of all but index 4.
    sViewsWithIds.put(R.id.toolbar_public_transport_timetable, 5);
    sViewsWithIds.put(R.id.tvStationLabel, 6);
    sViewsWithIds.put(R.id.tvStation, 7);
    sViewsWithIds.put(R.id.llMultilineSelectorViews, 8);
    sViewsWithIds.put(R.id.msvTime, 9);
    sViewsWithIds.put(R.id.lavPublicTransportLines, 10);
    sViewsWithIds.put(R.id.rvPublicTransportLines, 11);
    sViewsWithIds.put(R.id.btnManualSelect, 12);
    sViewsWithIds.put(R.id.upperShadow, 13);
    sViewsWithIds.put(R.id.tvBtnManualSelect, 14);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;
  @Nullable
  private final EmptyAndErrorStateBinding includedBinding;
  @NonNull
  private final FrameLayout frameContainer;

  public PublicTransportTimetableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps 15 views and declares 3 observed local fields, one per LiveData.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, sViewsWithIds));
  }
  private PublicTransportTimetableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[12]
        , (LottieAnimationView) bindings[10]
        , (LinearLayout) bindings[8]
        , (MultilineSelectorView) bindings[9]
        , (PublicTransportLineSelectionRecyclerView) bindings[11]
        , (Toolbar) bindings[5]
        , (CustomButton) bindings[14]
        , (CustomTextView) bindings[7]
        , (CustomTextView) bindings[6]
        , (View) bindings[13]
        );
    this.backIcon.setTag(null);
    this.closeIcon.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.frameContainer = (FrameLayout) bindings[3];
    this.frameContainer.setTag(null);
    Object includedView = bindings[4];
    // The included layout's binding is created only when index 4 holds a view; otherwise
    // includedBinding is null.
    this.includedBinding = (includedView != null) ? EmptyAndErrorStateBinding.bind((View) includedView) : null;
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the invalidate-all bit and appears in all three inner masks, so the first pass
        // sets all three icon properties.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  private boolean onFirstLiveDataChanged(LiveData<Integer> firstLiveData, int fieldId) {
    // Only field id 0 marks a LiveData dirty; other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onThirdLiveDataChanged(LiveData<Integer> thirdLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondLiveDataChanged(LiveData<Integer> secondLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 0 is getLinkVisibility (flag 0x1), field 1 getIconResId (flag 0x2) and field 2
        // getIconVisibility (flag 0x4); the handler and variable names do not follow this order,
        // but the flags match the masks in executeBindings.
        return onFirstLiveDataChanged((LiveData<Integer>) object, fieldId);
      case 1 :
        return onSecondLiveDataChanged((LiveData<Integer>) object, fieldId);
      case 2 :
        return onThirdLiveDataChanged((LiveData<Integer>) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable StationAccessibilityViewModel viewModel) {
    // The model itself is not observed, only its LiveData are, so switching models needs this
    // call; it sets 0x8, a bit shared by every inner mask.
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (1 == variableId) {
        setViewModel((StationAccessibilityViewModel) variable);
      }
      else {
        // Only variable id 1 is accepted; any other id returns false.
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData<Integer> firstLiveData = null;
    LiveData<Integer> thirdLiveData = null;
    StationAccessibilityViewModel viewModel = this.mViewModel;
    Integer thirdLiveDataGetValue = null;
    Integer firstLiveDataGetValue = null;
    int firstLiveDataGetValueJavaLangObjectNull = 0;
    int thirdLiveDataGetValueJavaLangObjectNull = 0;
    LiveData<Integer> secondLiveData = null;
    int secondLiveDataGetValueJavaLangObjectNull = 0;
    Integer secondLiveDataGetValue = null;

    // 0x1f covers every flag, so any dirty bit enters this block, and each inner mask then picks
    // only what changed.
    if ((dirtyFlags & 0x1fL) != 0) {

        // 0x19 is link visibility (0x1), the model (0x8) and invalidate-all (0x10).
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLinkVisibility()
                    firstLiveData = viewModel.getLinkVisibility();
                }
            // With a null model this registers null, dropping any previous observation on field 0.
            updateLiveDataRegistration(0, firstLiveData);

                if (firstLiveData != null) {
                    // read viewModel.getLinkVisibility().getValue()
                    firstLiveDataGetValue = firstLiveData.getValue();
                }
            // safeUnbox turns a null Integer into 0, so a missing model or value leaves the back
            // icon at View.VISIBLE.
            firstLiveDataGetValueJavaLangObjectNull = ViewDataBinding.safeUnbox(firstLiveDataGetValue);
        }

        // 0x1a is icon resource (0x2), model and invalidate-all. Example: getIconVisibility emits
        // and onThirdLiveDataChanged sets 0x4; 0x4 & 0x19 and 0x4 & 0x1a are 0 while 0x4 & 0x1c is
        // 0x4, so only the close icon's visibility is rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getIconResId()
                    thirdLiveData = viewModel.getIconResId();
                }
            updateLiveDataRegistration(1, thirdLiveData);

                if (thirdLiveData != null) {
                    // read viewModel.getIconResId().getValue()
                    thirdLiveDataGetValue = thirdLiveData.getValue();
                }
            // A null resource id becomes 0 and is passed to setImageSrc as is.
            thirdLiveDataGetValueJavaLangObjectNull = ViewDataBinding.safeUnbox(thirdLiveDataGetValue);
        }

        // 0x1c is icon visibility (0x4), model and invalidate-all.
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getIconVisibility()
                    secondLiveData = viewModel.getIconVisibility();
                }
            updateLiveDataRegistration(2, secondLiveData);

                if (secondLiveData != null) {
                    // read viewModel.getIconVisibility().getValue()
                    secondLiveDataGetValue = secondLiveData.getValue();
                }
            secondLiveDataGetValueJavaLangObjectNull = ViewDataBinding.safeUnbox(secondLiveDataGetValue);
        }
    }
    // Views are written only after all values are read, each guarded by the same mask used to
    // compute its value.
    if ((dirtyFlags & 0x19L) != 0) {
        this.backIcon.setVisibility(firstLiveDataGetValueJavaLangObjectNull);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        BindingAdapters.setImageSrc(this.closeIcon, thirdLiveDataGetValueJavaLangObjectNull);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        this.closeIcon.setVisibility(secondLiveDataGetValueJavaLangObjectNull);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): first
      flag 1 (0x2L): second
      flag 2 (0x4L): third
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
