/*
 * The whole list is stored as one serialized object under ADDRESS_HISTORY. add and delete each
 * read the full list through getHistory, change it in memory and save it back, so every write
 * rewrites the entire list. A missing entry reads as an empty, mutable list.
 */
package via.rider.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import via.rider.infra.repository.BaseRepository;
import via.rider.model.SerializableAddress;

/**
 * The addresses the rider picked, oldest first, kept in preferences.
 */
public class AddressHistoryRepository extends BaseRepository {

    private static final String ADDRESS_HISTORY_PREFS = "via.rider.repository.ADDRESS_HISTORY_PREFS";
    private static final String ADDRESS_HISTORY = "via.rider.repository.ADDRESS_HISTORY";

    public AddressHistoryRepository(Context context) {
        super(context, ADDRESS_HISTORY_PREFS);
    }

    public List<SerializableAddress> getHistory() {
        // The TypeToken keeps the element type that erasure would drop, so the stored list comes
        // back as SerializableAddress items.
        List<SerializableAddress> history = getObject(ADDRESS_HISTORY, new TypeToken<List<SerializableAddress>>() {}.getType());
        return history != null ? history : new ArrayList<>();
    }

    public void add(SerializableAddress address) {
        List<SerializableAddress> history = getHistory();
        // The new address is appended at the end, keeping oldest first; duplicates are kept, and
        // the list has no size limit.
        history.add(address);
        saveObject(ADDRESS_HISTORY, history);
    }

    /**
     * Removes every entry with this description.
     */
    public void delete(String desc) {
        List<SerializableAddress> history = getHistory();
        Iterator<SerializableAddress> iterator = history.iterator();
        while (iterator.hasNext()) {
            String entryDesc = iterator.next().getDesc();
            // Null descriptions never match, even when desc is null. For example, deleting "Home"
            // removes both "Home" entries and keeps one that has no description.
            if (entryDesc != null && entryDesc.equals(desc)) {
                iterator.remove();
            }
        }
        saveObject(ADDRESS_HISTORY, history);
    }
}
