package via.rider;

/**
 * ViewModel-level component base; it only combines Hilt interfaces and declares nothing itself.
 */
public abstract class ViewModelComponentBase implements dagger.hilt.android.components.f,
      dagger.hilt.android.internal.lifecycle.c.d,
      dagger.hilt.internal.a {
}
