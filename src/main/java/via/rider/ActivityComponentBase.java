/*
 * Abstract Hilt component base joining the activity-retained component with activity-builder and
 * retained-lifecycle entry points; it adds no members.
 */
package via.rider;

public abstract class ActivityComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent,
      dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      dagger.hilt.internal.GeneratedComponent {
}
