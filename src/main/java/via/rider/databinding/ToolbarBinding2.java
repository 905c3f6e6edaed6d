/*
 * Wraps a Toolbar-rooted layout holding a back button, a button that closes address suggestions,
 * and a title text view. bind checks the children by id in order, reuses the root itself as the
 * toolbar field, and throws with the resource name of the first missing view.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public final class ToolbarBinding2 implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeAddressSuggestionsButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView toolbarTitle;

  private ToolbarBinding2(@NonNull Toolbar rootView, @NonNull ImageView backButton,
      @NonNull ImageView closeAddressSuggestionsButton, @NonNull Toolbar toolbar,
      @NonNull CustomTextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeAddressSuggestionsButton = closeAddressSuggestionsButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding2 bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.ivBackButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivCloseAddressSuggestions;
      ImageView closeAddressSuggestionsButton = ViewBindings.findChildViewById(rootView, id);
      if (closeAddressSuggestionsButton == null) {
        break missingId;
      }

      // The root is the toolbar, so no lookup is needed and the root and toolbar fields end up as
      // the same object. A non-Toolbar root throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      // id changes only after the toolbar step because that step cannot break out of the block.
      id = R.id.toolbar_title;
      CustomTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding2((Toolbar) rootView, backButton, closeAddressSuggestionsButton,
          toolbar, toolbarTitle);
    }
    // id still holds whichever lookup failed; for example, ivCloseAddressSuggestions if the back
    // button was found but the close button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
