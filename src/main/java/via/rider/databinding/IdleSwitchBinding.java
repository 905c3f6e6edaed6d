/*
 * Holds the card view and switch of the idle switch layout, plus a bindable LiveData slot for the
 * idle view model that a subclass assigns. The constructor forwards the component, root and
 * observed-field count to ViewDataBinding before storing the two views.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.IdleViewModel;

public abstract class IdleSwitchBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Switch switchBtn;

  @Bindable
  protected MutableLiveData<IdleViewModel> mIdleViewModel;

  protected IdleSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, Switch switchBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.switchBtn = switchBtn;
  }
}
