/*
 * Holds typed references to the six child views of an address suggestion row, plus a bindable
 * LiveData slot for the addresses view model. A concrete subclass looks the views up and passes
 * them in. The constructor hands the binding component, the root and the count of observed local
 * fields to ViewDataBinding, then stores each view.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

public abstract class AddressSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView favoriteSuggestionAddress;

  @NonNull
  public final ImageView favoriteSuggestionIcon;

  @NonNull
  public final CustomTextView favoriteSuggestionName;

  @NonNull
  public final ImageView addToFavoriteIcon;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RelativeLayout addToFavoriteLayout;

  /**
   * Protected so the concrete subclass can assign it from its variable setter.
   */
  @Bindable
  protected MutableLiveData<AddressesViewModel> mAddressesViewModel;

  protected AddressSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView favoriteSuggestionAddress, ImageView favoriteSuggestionIcon,
      CustomTextView favoriteSuggestionName, ImageView addToFavoriteIcon,
      ProgressBar progressIndicator, RelativeLayout addToFavoriteLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteSuggestionAddress = favoriteSuggestionAddress;
    this.favoriteSuggestionIcon = favoriteSuggestionIcon;
    this.favoriteSuggestionName = favoriteSuggestionName;
    this.addToFavoriteIcon = addToFavoriteIcon;
    this.progressIndicator = progressIndicator;
    this.addToFavoriteLayout = addToFavoriteLayout;
  }
}
