/*
 * Holds four view references for a data tracking settings screen as an abstract ViewDataBinding;
 * DataTrackingSettingsBinding extends it and passes in the views from its mapBindings slots 3, 4,
 * 5 and 2, in that order.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import via.rider.components.CustomTextView;

public abstract class DataTrackingBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final CustomTextView saveDataTrackingSettings;

  @NonNull
  public final View toolbarShade;

  protected DataTrackingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootContainer, TextView privacyPolicyLink, CustomTextView saveDataTrackingSettings,
      View toolbarShade) {
    // The count of observed fields is passed through unchanged; the settings subclass passes 0, so
    // nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.privacyPolicyLink = privacyPolicyLink;
    this.saveDataTrackingSettings = saveDataTrackingSettings;
    this.toolbarShade = toolbarShade;
  }
}
