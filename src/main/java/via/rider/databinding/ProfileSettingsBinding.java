/*
 * Implements the data binding for the profile settings screen on top of ProfileBinding. The
 * constructor maps the layout's views into a 52-slot array, casts each slot into the parent's view
 * fields and binds the two included layouts itself. The only expression is content visibility. A
 * bit mask records whether the visibility LiveData changed, the view model was replaced or
 * everything was invalidated. executeBindings reads and clears that mask, re-registers the
 * LiveData and copies its value onto contentLayout.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.features.common.viewmodel.StateViewModel;

public class ProfileSettingsBinding extends ProfileBinding {

    /**
     * No include is resolved by mapBindings; the included layouts in slots 3 and 4 are bound
     * explicitly in the constructor instead.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array, covering slots 4 to 51. These slot
     * numbers must stay in step with the casts in the constructor whenever the layout changes.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_subservices, 4);
        sViewsWithIds.put(R.id.resendEmailView, 5);
        sViewsWithIds.put(R.id.profile_form, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.llAccountInfo, 8);
        sViewsWithIds.put(R.id.llName, 9);
        sViewsWithIds.put(R.id.tvNameLabel, 10);
        sViewsWithIds.put(R.id.tvName, 11);
        sViewsWithIds.put(R.id.ivNameArrow, 12);
        sViewsWithIds.put(R.id.llPhoneNumber, 13);
        sViewsWithIds.put(R.id.tvLabelPhoneNumber, 14);
        sViewsWithIds.put(R.id.llCountryCode, 15);
        sViewsWithIds.put(R.id.ivCountryCode, 16);
        sViewsWithIds.put(R.id.cell_phone, 17);
        sViewsWithIds.put(R.id.ivPhoneArrow, 18);
        sViewsWithIds.put(R.id.llEmail, 19);
        sViewsWithIds.put(R.id.tvLabelEmail, 20);
        sViewsWithIds.put(R.id.tvEmail, 21);
        sViewsWithIds.put(R.id.ivEmailArrow, 22);
        sViewsWithIds.put(R.id.change_password_link, 23);
        sViewsWithIds.put(R.id.tvLabelPassword, 24);
        sViewsWithIds.put(R.id.llPaymentMethod, 25);
        sViewsWithIds.put(R.id.tvLabelPaymentMethod, 26);
        sViewsWithIds.put(R.id.ivCardLogo, 27);
        sViewsWithIds.put(R.id.tvCardName, 28);
        sViewsWithIds.put(R.id.tvCardDigits, 29);
        sViewsWithIds.put(R.id.ivPaymentArrow, 30);
        sViewsWithIds.put(R.id.concessionContainer, 31);
        sViewsWithIds.put(R.id.rlWavToggleContainer, 32);
        sViewsWithIds.put(R.id.ivWavToggleIcon, 33);
        sViewsWithIds.put(R.id.tvWavToggleDescription, 34);
        sViewsWithIds.put(R.id.wavToggle, 35);
        sViewsWithIds.put(R.id.llSpecialSettings, 36);
        sViewsWithIds.put(R.id.tvSpecialSettings, 37);
        sViewsWithIds.put(R.id.ivSpecialSettingsArrow, 38);
        sViewsWithIds.put(R.id.llSubscribeEmailContainer, 39);
        sViewsWithIds.put(R.id.tvSubscribeEmailAcknowledgement, 40);
        sViewsWithIds.put(R.id.subcribeEmailToggle, 41);
        sViewsWithIds.put(R.id.rlLogos, 42);
        sViewsWithIds.put(R.id.ivDefaultLogo, 43);
        sViewsWithIds.put(R.id.ivAvatar, 44);
        sViewsWithIds.put(R.id.tvProfilesTitle, 45);
        sViewsWithIds.put(R.id.rvProfiles, 46);
        sViewsWithIds.put(R.id.rvProfilesDivider, 47);
        sViewsWithIds.put(R.id.privacySettingsLayout, 48);
        sViewsWithIds.put(R.id.tvPrivacySettingsTitle, 49);
        sViewsWithIds.put(R.id.btnLogout, 50);
        sViewsWithIds.put(R.id.progress_bar, 51);
    }

    @Nullable
    private final ToolbarBinding2 headerBinding2;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 1 means the visibility LiveData changed, bit 2 means the view model was set and bit 4
     * means a full invalidation. Starting at -1 marks everything dirty until invalidateAll
     * overwrites it with 4 at the end of construction.
     */
    private long dirtyFlags = -1L;

    public ProfileSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an array of 52 entries, slots 0 to 51, which
        // the private constructor then unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 52, sIncludes,
                sViewsWithIds));
    }

    private ProfileSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed visibility LiveData. The include
        // root in slot 4 is wrapped with its own bind call when present and passed as null
        // otherwise; slot 3 is handled the same way just below.
        super(bindingComponent, root, 1, (via.rider.components.CustomButton) bindings[50],
                (via.rider.components.CustomTextView) bindings[17], (android.widget.LinearLayout) bindings[23],
                (android.widget.LinearLayout) bindings[31], (via.rider.components.CircleImageView) bindings[44],
                (via.rider.components.ResizableImageView) bindings[27], (via.rider.components.ResizableImageView) bindings[16],
                (android.widget.ImageView) bindings[43], (android.widget.ImageView) bindings[22],
                (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[30],
                (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[38],
                (android.widget.ImageView) bindings[33], bindings[4] != null
                ? via.rider.databinding.ServicesBinding.bind((android.view.View) bindings[4]) : null,
                (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[15],
                (android.widget.LinearLayout) bindings[19], (android.widget.LinearLayout) bindings[9],
                (android.widget.LinearLayout) bindings[25], (android.widget.LinearLayout) bindings[13],
                (android.widget.LinearLayout) bindings[36], (android.widget.LinearLayout) bindings[39],
                (android.widget.LinearLayout) bindings[48], (androidx.core.widget.NestedScrollView) bindings[6],
                (android.widget.ProgressBar) bindings[51], (android.widget.RelativeLayout) bindings[2],
                (via.rider.components.calendar.EmailVerificationResendView) bindings[5],
                (android.widget.RelativeLayout) bindings[1], (android.widget.RelativeLayout) bindings[42],
                (android.widget.RelativeLayout) bindings[32], (androidx.recyclerview.widget.RecyclerView) bindings[46],
                (android.view.View) bindings[47], (android.widget.Switch) bindings[41],
                (via.rider.components.CustomTextView) bindings[29], (via.rider.components.CustomTextView) bindings[28],
                (via.rider.components.CustomTextView) bindings[21], (via.rider.components.CustomTextView) bindings[20],
                (via.rider.components.CustomTextView) bindings[24], (via.rider.components.CustomTextView) bindings[26],
                (via.rider.components.CustomTextView) bindings[14], (via.rider.components.CustomTextView) bindings[11],
                (via.rider.components.CustomTextView) bindings[10], (via.rider.components.CustomTextView) bindings[49],
                (via.rider.components.CustomTextView) bindings[45], (via.rider.components.CustomTextView) bindings[37],
                (via.rider.components.CustomTextView) bindings[40], (via.rider.components.CustomTextView) bindings[7],
                (via.rider.components.CustomTextView) bindings[34], (android.widget.Switch) bindings[35]);
        this.headerBinding2 = bindings[3] != null ?
                via.rider.databinding.ToolbarBinding2.bind((android.view.View) bindings[3])
                : null;
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags on the root and the two bound layouts removes the markers left by
        // mapBindings. setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        this.headerLayout.setTag(null);
        setRootTag(root);
        // Marks all expressions dirty and schedules the first rebind, so content visibility is
        // applied even before a view model is set.
        invalidateAll();
    }

    private boolean onDataChanged(LiveData<Integer> data, int fieldId) {
        //noinspection SimplifiableIfStatement
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Executes pending data bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // sets new bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        via.rider.features.common.viewmodel.StateViewModel viewModel = this.viewModel;
        int dataVmVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> visibility = null;

        // Mask 7 covers all three bits, so any change re-reads the LiveData. For example, after
        // setViewModel on a fresh binding the flags are 4 | 2 = 6 and this block runs.
        if ((dirtyFlags & 7) != 0) {


            if (viewModel != null) {
                visibility = viewModel.getVisibility();
            }
            // Re-registering slot 0 on each pass moves observation to the current view model's
            // LiveData, or drops it when there is none.
            updateLiveDataRegistration(0, visibility);


            if (visibility != null) {
                // safeUnbox turns a null value into 0. With no view model or no LiveData,
                // dataVmVisibility also stays 0, which is View.VISIBLE, so the content shows by
                // default.
                dataVmVisibility = ViewDataBinding.safeUnbox(visibility.getValue());
            }
        }
        if ((dirtyFlags & 7) != 0) {
            this.contentLayout.setVisibility(dataVmVisibility);
        }
    }

    /**
     * Invalidates all binding expressions. This will schedule a new request
     * to rebind all expressions.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 instead of or-ing clears the other bits. That is harmless, because bit 4
            // alone already passes the mask in executeBindings.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * @return true if any binding expressions are pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return dirtyFlags != 0;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable StateViewModel viewModel) {
        // The field is assigned before the dirty bit is set. notifyPropertyChanged(13) then tells
        // property listeners that variable 13 changed, before the rebind is requested.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Sets the variable and invalidates the binding expressions that use it.
     *
     * @param variableId The identifier of the variable in the layout.
     * @param variable   The variable to set. May be null to clear it.
     * @return Returns true if the variable is used by any expression.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 13 is the layout variable ID of the view model. Any other ID leaves the binding
            // untouched and returns false.
            case 13:
                setViewModel((via.rider.features.common.viewmodel.StateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
