package via.rider.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import via.rider.model.SerializableUserPhoto;

/**
 * The riders' photo paths are kept in their own SQLite table, one per rider: a new photo replaces
 * the rider's previous one, and a deleted rider has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPhotoRepositoryTest {

    @Test
    public void photoIsStoredPerRiderAndReplacedByTheNextOne() {
        UserPhotoRepository repository = new UserPhotoRepository(RuntimeEnvironment.getApplication());

        repository.add(new SerializableUserPhoto(7L, "/photos/first.jpg"));
        repository.add(new SerializableUserPhoto(8L, "/photos/other.jpg"));
        repository.add(new SerializableUserPhoto(7L, "/photos/second.jpg"));

        assertEquals("/photos/second.jpg", repository.getUserPhotoById(7L).getPath());
        assertEquals(2, repository.getAllUserPhoto().size());

        repository.deletePhoto(7L);
        assertNull(repository.getUserPhotoById(7L));
        assertEquals("/photos/other.jpg", repository.getUserPhotoById(8L).getPath());
    }
}
