/*
 * RelativeLayout base that inflates a data-binding layout into itself and accepts a view model
 * through the viewModel binding attribute or bindViewModel. Only the first view model bound is
 * used. setViewModel stores it, registers this view with that view model's DataBindingStateMachine
 * as a transition handler, then calls the subclass binding hook and onViewModelReady. Subclasses
 * supply the layout id and binding logic.
 */
package via.smvvm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.smvvm.dimensions.DimensionProvider;
import via.smvvm.transitions.Transition2;
import via.smvvm.transitions.TransitionRule;
import via.statemachine.State;

/**
 * Extend basic {@link RelativeLayout} in order to enable
 * a data binding model for {@code RelativeLayout} objects.
 * <br>
 * Use
 * <pre>
 *   &lt;my.package.AlertItemView
 *       android:layout_width="match_parent"
 *       android:layout_height="wrap_content"
 *       app:viewModel="@{viewModel}" />
 * </pre>
 * in the parent layout.
 */
@BindingMethods({
        @BindingMethod(attribute = "viewModel", method = "setViewModel", type = BaseCustomView.class)
})
@InverseBindingMethods({
        // Two-way binding reads the attribute back through getViewModelLiveData; the change event
        // comes from the viewModelAttrChanged adapter.
        @InverseBindingMethod(attribute = "viewModel",                      method = "getViewModelLiveData", type = BaseCustomView.class)
})
public abstract class BaseCustomView<Binding extends ViewDataBinding, RelevantViewModel extends BaseViewModel>
        extends RelativeLayout
        implements
        DimensionProvider,
        TransitionRule<RelevantViewModel> {

    private static final String TAG = "BaseCustomView";

    // Display size in pixels, read once at construction and used as upper bounds in measureView.
    protected int screenWidth;
    protected int screenHeight;

    // As a field initializer this runs after the RelativeLayout constructor but before the
    // constructor body, so getLayoutResourceId runs before subclass fields are set and must not
    // depend on them. Passing true attaches the inflated layout as a child of this view.
    protected Binding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
            getLayoutResourceId(), this, true);
    DataBindingStateMachine stateMachine;

    // Null until the first setViewModel call; once set, later bindings are ignored.
    protected MutableLiveData<RelevantViewModel> viewModelData;

    public BaseCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Runs with binding already inflated but before any view model is bound.
        onInit();

        if (isAttachedToWindow()) {
            measureView(this);
        }
    }

    private void registerTransitionHandler() {
        // Needs a bound view model, so it is only called after viewModelData is assigned.
        stateMachine = getViewModel().getStateMachine();

        try {
            stateMachine.addTransitionHandler(this);
        } catch (Exception ex) {
            // A registration failure is logged with the previous and current state names instead
            // of being thrown.
            stateMachine.getLogger().e(TAG, "exception while performing state transition between " +
                    stateMachine.getPreviousStateType().getSimpleName() + " and " +
                    stateMachine.getStateType().getSimpleName(), ex);
        }
    }

    @NonNull
    private View measureView(@NonNull View root) {
        // Each dimension may take up to the screen size, e.g. at most 1080 by 1920 pixels on such
        // a screen.
        root.measure(
                MeasureSpec.makeMeasureSpec(screenWidth,  MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));

        return root;
    }

    protected abstract int getLayoutResourceId();

    @Override
    public Class<? extends State> getFromStateClass() {
        return getViewModel().getStateClass();
    }

    @Override
    public Class<? extends State> getToStateClass() {
        return getViewModel().getStateClass();
    }

    @Override
    public Transition2 createTransition(State fromState, State toState) {
        return null;
    }

    @NonNull
    protected Binding getBinding() {
        return binding;
    }

    /**
     * Implement the mechanism for binding {@link #viewModelData} here. Only called at first
     * value of {@code viewModelData}.
     *
     * @param viewModelLiveData the wrapped viewmodel.
     */
    protected abstract void bindViewModel(MutableLiveData<RelevantViewModel> viewModelLiveData);

    /**
     * Binds a view model given without LiveData by wrapping it, so it is what getViewModel returns.
     */
    @Override
    public void bindViewModel(RelevantViewModel viewModel) {
        // Wrapped in a fresh LiveData; has no effect if a view model is already bound.
        setViewModel(new MutableLiveData<>(viewModel));
    }

    /**
     * See {@link #bindViewModel(MutableLiveData)}
     *
     * @return the value of {@link #viewModelData}.
     */
    public MutableLiveData<RelevantViewModel> getViewModelLiveData() {
        return viewModelData;
    }

    @Override
    public RelevantViewModel getViewModel() {
        return getViewModelLiveData() == null ? null : getViewModelLiveData().getValue();
    }

    @Override
    public void onViewModelChanged(RelevantViewModel navViewModel) {

    }

    /**
     * Called first of all after initializing {@link #binding}.
     */
    protected void onInit() {

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// DATABINDING ///////////////////////////////////////////////////
    public void setViewModel(MutableLiveData<RelevantViewModel> viewModelLiveData) {
        // Later calls are ignored whatever they pass. The LiveData must already hold a view model,
        // because its state machine is read at once.
        if (this.viewModelData == null) { // only once
            Log.d(TAG, "DataBinding: setViewModel");
            this.viewModelData = viewModelLiveData;

            stateMachine = this.viewModelData.getValue().getStateMachine();
            // Must follow the assignment above, since registration reads the view model back
            // through viewModelData.
            registerTransitionHandler();

            bindViewModel(viewModelData);
            onViewModelReady(getViewModel());
        }
    }

    /**
     * Called once, after the first view model has been bound.
     */
    protected void onViewModelReady(RelevantViewModel viewModel) {

    }
}
