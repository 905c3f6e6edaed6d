package via.rider.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The menu badge counts are read from storage once and then served from memory; a set refreshes
 * both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuBadgeRepositoryTest {

    private static void storeBehindTheCache(Context context, int count) {
        context.getSharedPreferences(MenuBadgeRepository.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(MenuBadgeRepository.INBOX_MESSAGES_COUNT, count).commit();
    }

    /** The repository is a process-wide singleton; an earlier test's app start may have made it. */
    @Before
    public void forgetTheInstance() throws Exception {
        Field instance = MenuBadgeRepository.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void inboxCountIsCachedAfterTheFirstReadAndRefreshedBySet() {
        Context context = RuntimeEnvironment.getApplication();
        storeBehindTheCache(context, 3);
        MenuBadgeRepository repository = MenuBadgeRepository.getInstance(context);

        assertEquals(3, repository.getInboxMessagesCount());

        // A write that bypasses the repository is not seen: the first read is cached.
        storeBehindTheCache(context, 9);
        assertEquals(3, repository.getInboxMessagesCount());

        repository.setInboxMessagesCount(5);
        assertEquals(5, repository.getInboxMessagesCount());
        assertEquals(5, context.getSharedPreferences(MenuBadgeRepository.PREFS, Context.MODE_PRIVATE)
                .getInt(MenuBadgeRepository.INBOX_MESSAGES_COUNT, -1));
    }
}
