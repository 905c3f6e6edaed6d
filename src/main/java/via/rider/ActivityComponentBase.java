package via.rider;

/**
 * Activity-level component base; it only combines Hilt interfaces and declares nothing itself.
 */
public abstract class ActivityComponentBase implements dagger.hilt.android.components.b,
      dagger.hilt.android.internal.managers.a.a_2,
      dagger.hilt.android.internal.managers.b.d,
      dagger.hilt.internal.a {
}
