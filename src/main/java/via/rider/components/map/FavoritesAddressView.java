/*
 * Edits a favorite place: a card with an icon, an editable name and the saved address. The card
 * can switch into an inline address search with an input field, a clear button, a progress bar and
 * a suggestions list. compactFavoritesLayout calls showAddressInput, hides the name and lifts the
 * whole view with a negative top margin. restoreFavoritesLayout calls resetAddressSearch, hides
 * the keyboard and undoes that margin and padding. While the search section is visible, the back
 * key goes to the listener set through setKeyBackListener, and the other setters let a caller
 * drive the search text, adapter and visibility from outside.
 */
package via.rider.components.map;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;

import via.rider.adapters.FavoritesSearchSuggestionsAdapter;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.ConfirmListener;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.util.ViewTransitionUtils;

public class FavoritesAddressView extends BaseComponentView {

    private static final ViaLogger logger = ViaLogger.getLogger(FavoritesAddressView.class);

    private LinearLayout topLayout;

    private View cardView;
    private View addressView;
    private View pickupTitle;

    private ViewGroup container;

    private ImageView favoriteLogo;
    private CustomEditText favoriteName;
    private CustomTextView favoriteAddress;
    private RecyclerView suggestionsList;
    private RelativeLayout goToAddressSearch;
    private ImageView searchLogo;
    private CustomEditText addressInput;
    private ImageView clearAddressButton;

    private ProgressBar progressBar;

    private ConfirmListener keyBackListener;

    public FavoritesAddressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.favorites_address_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // container is this view itself, and the layout methods cast its layout params to
        // RelativeLayout.LayoutParams. The view must therefore sit inside a RelativeLayout, or
        // those casts throw ClassCastException.
        container = this;

        topLayout = findViewById(R.id.llTop);

        cardView = findViewById(R.id.pu_do_card_view);
        AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(getResources().getString(R.string.talkback_favorites_input_text), cardView);
        favoriteLogo = findViewById(R.id.favorite_logo);
        favoriteName = findViewById(R.id.favorite_name);
        favoriteAddress = findViewById(R.id.favorite_address);
        goToAddressSearch = findViewById(R.id.rlGoToAddressSearch);
        searchLogo = findViewById(R.id.favorite_search_logo);

        addressView = findViewById(R.id.rlAddress);
        pickupTitle = findViewById(R.id.tvPickupTitle);

        suggestionsList = findViewById(R.id.address_suggestions_list_view);
        addressInput = findViewById(R.id.pickup_input_text);
        clearAddressButton = findViewById(R.id.ivClearAddressInput);
        progressBar = findViewById(R.id.progress_bar_addresses);

        // The clear button only empties the text. Its own visibility is set by the caller through
        // setClearAddressVisibility.
        clearAddressButton.setOnClickListener(this::clearAddressInput);
    }

    /**
     * Undoes compactFavoritesLayout: it resets the search widgets, hides the keyboard, removes the
     * top padding and the negative margin, and restores equal padding on all four sides. The given
     * listener is handed to the layout animation.
     */
    public void restoreFavoritesLayout(AddressType type, AnimatorListenerAdapter animatorListenerAdapter) {
        resetAddressSearch();
        KeyboardUtils.hideKeyboard(getContext());

        topLayout.setPadding(0, 0, 0, 0);
        favoriteName.setVisibility(VISIBLE);

        ViewTransitionUtils.animateLayoutChange(container, animatorListenerAdapter);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        container.setLayoutParams(layoutParams);

        int paddingAroundEdges = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        setPadding(paddingAroundEdges, paddingAroundEdges, paddingAroundEdges, paddingAroundEdges);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (addressView.getVisibility() == VISIBLE &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyBackListener != null) {
                keyBackListener.onConfirm();
                return true;
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    private void clearAddressInput(View view) {
        addressInput.setText("");
    }

    /**
     * Switches to search mode and lifts the view. The negative top margin is margin_left_ab_style
     * plus favorites_margin_top, so 16 px + 24 px gives -40 px. topLayout gains
     * favorites_margin_top of top padding, and the view's bottom padding drops to 0.
     */
    public void compactFavoritesLayout(AddressType type) {
        showAddressInput(type);

        favoriteName.setVisibility(GONE);
        topLayout.setPadding(
                0, getResources().getDimensionPixelOffset(R.dimen.favorites_margin_top),
                0, 0);

        float animatedMargin = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style)
                + getResources().getDimensionPixelOffset(R.dimen.favorites_margin_top);

        ViewTransitionUtils.animateLayoutChange(container, null);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.setMargins(0, -(int)animatedMargin, 0, 0);
        container.setLayoutParams(layoutParams);

        int paddingAroundEdges = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        setPadding(paddingAroundEdges, paddingAroundEdges, paddingAroundEdges, 0);
    }

    public void setOnSearchFavoriteAddressClickListener(@NonNull final View.OnClickListener onClickListener) {
        cardView.setOnClickListener(onClickListener);
    }

    public void setKeyBackListener(ConfirmListener listener) {
        keyBackListener = listener;
    }

    /**
     * Unlike getAddressInput, this reads the input without a null check, so initViews must have
     * run first.
     */
    public String getTypedAddress(AddressType type) {
        return addressInput.getText().toString();
    }

    /**
     * Inverse of showAddressInput: it empties and hides the input, hides the title, the search
     * section and the clear button, shows the saved address again and restores the edit icon.
     * Clearing the text also notifies any watchers added through setTextChangeListener.
     */
    public void resetAddressSearch() {
        addressInput.setText("");
        pickupTitle.setVisibility(View.GONE);
        favoriteAddress.setVisibility(View.VISIBLE);
        addressInput.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        clearAddressButton.setVisibility(View.GONE);

        setEditSearchImage(R.drawable.ic_pu_edit);
    }

    public String getAddressInput() {
        // Returns an empty string both when the field is missing and when it holds no text, so
        // callers never get null.
        return addressInput != null && !TextUtils.isEmpty(addressInput.getText()) ? addressInput.getText().toString() : "";
    }

    public View getAddressSuggestionsList() {
        return suggestionsList;
    }

    public View getAddressView() {
        return addressView;
    }

    public String getFavoriteAddress() {
        return favoriteAddress.getText().toString();
    }

    public String getFavoriteName() {
        // The name is trimmed, so a name made only of spaces comes back empty.
        return favoriteName.getText().toString().trim();
    }

    public void onSelectionStateChanged(boolean active, AddressType addressType) {
    }

    public void setAddress(String address) {
        favoriteAddress.setText(address);
    }

    public void setAddressSuggestionsAdapter(FavoritesSearchSuggestionsAdapter adapter) {
        // Each call creates a fresh vertical layout manager, replacing the earlier one along with
        // the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        suggestionsList.setLayoutManager(linearLayoutManager);
        suggestionsList.setAdapter(adapter);
    }

    public void setClearAddressVisibility(int visibility) {
        clearAddressButton.setVisibility(visibility);
    }

    public void setEditSearchImage(@DrawableRes int resource) {
        searchLogo.setImageResource(resource);
    }

    public void setTextChangeListener(TextWatcher listener) {
        // Adds rather than replaces. Each call stacks another watcher, and every watcher fires on
        // every change, including the setText("") calls made by this class.
        addressInput.addTextChangedListener(listener);
    }

    /**
     * The focusable flags are set before the focus requests, since a view that is not focusable
     * cannot take focus. The keyboard is then forced open, and an accessibility-focus event is
     * sent so screen readers move to the field.
     */
    public void showAddressInput(AddressType addressType) {
        searchLogo.setImageResource(R.drawable.ic_pu_search);
        favoriteAddress.setVisibility(View.GONE);
        addressInput.setVisibility(View.VISIBLE);
        addressInput.setFocusable(true);
        pickupTitle.setVisibility(View.VISIBLE);

        addressInput.setFocusableInTouchMode(true);
        addressInput.requestFocus();
        addressInput.requestFocusFromTouch();

        KeyboardUtils.forceShowKeyboard(addressInput, getContext());
        addressInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        addressView.setVisibility(View.VISIBLE);
    }

    public void setFavoritesType(int ID) {
        // 2 selects the home icon and the fixed home name, and 1 selects the work icon and the
        // fixed work name; both disable name editing. Any other value, such as 0, only sets the
        // empty-favorite icon and leaves the name text and its enabled state as they were.
        switch (ID) {
            case 2:
                favoriteLogo.setImageResource(R.drawable.ic_pickup_fav_home);
                favoriteName.setText(R.string.favorites_home);
                favoriteName.setEnabled(false);
                break;
            case 1:
                favoriteLogo.setImageResource(R.drawable.ic_pickup_fav_work);
                favoriteName.setText(R.string.favorites_work);
                favoriteName.setEnabled(false);
                break;
            default:
                favoriteLogo.setImageResource(R.drawable.ic_fav_empty_pickup);
                break;
        }
    }

    public void setEditInfo(SerializableFavorite favorite) {
        // A null favorite leaves both the name and the address unchanged.
        if (favorite != null) {
            favoriteName.setText(favorite.getName());
            setAddress(favorite.getDesc());
        }
    }

    public void setSearchAddressProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setSuggestionsVisible(boolean visible) {
        suggestionsList.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Focuses the favorite name field and opens the keyboard.
     */
    public void focusAddressInput() {
        favoriteName.requestFocus();
        KeyboardUtils.showKeyboard(getContext());
    }

    public void announceAccessibilityEvent(int eventType) {
        sendAccessibilityEvent(eventType);
    }
}
