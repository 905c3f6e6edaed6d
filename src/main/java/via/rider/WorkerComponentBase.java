/*
 * Abstract component base over Hilt's view-with-fragment component; adds no members.
 */
package via.rider;

public abstract class WorkerComponentBase implements dagger.hilt.android.components.ViewWithFragmentComponent,
      dagger.hilt.internal.GeneratedComponent {
}
