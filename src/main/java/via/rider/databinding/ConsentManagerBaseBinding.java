/*
 * Holds the one fragment container view of the consent manager layout, stored by the constructor
 * after the binding component, root and observed-field count go to ViewDataBinding.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ConsentManagerBaseBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView consentManagerFragment;

  protected ConsentManagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView consentManagerFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consentManagerFragment = consentManagerFragment;
  }
}
