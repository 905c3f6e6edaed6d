/*
 * Abstract Hilt ViewModel component base exposing the ViewModel factories entry point; it adds no
 * members.
 */
package via.rider;

public abstract class ViewModelComponentBase implements dagger.hilt.android.components.ViewModelComponent,
      dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      dagger.hilt.internal.GeneratedComponent {
}
