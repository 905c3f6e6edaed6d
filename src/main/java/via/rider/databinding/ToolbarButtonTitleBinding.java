package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the toolbar_button_title layout, which the consent and data tracking screens
 * include. Its callers only bind the included root.
 */
public final class ToolbarButtonTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ToolbarButtonTitleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarButtonTitleBinding bind(@NonNull View rootView) {
    return new ToolbarButtonTitleBinding(rootView);
  }
}
