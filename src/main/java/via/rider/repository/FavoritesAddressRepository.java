/*
 * Keeps the rider's favorite addresses as one serialized list under a single key in a per-rider
 * preferences store, read and written through BaseRepository's getObject and saveObject. Every
 * change method reads the whole list, edits it in memory and writes it back with save, which then
 * runs each registered change listener on the calling thread. add gives a new favorite an id one
 * higher than the highest stored id, and edit, delete and the duplicate check match favorites by
 * id. getInstance holds a single repository at a time and replaces it when another rider id is
 * asked for.
 */
package via.rider.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import via.rider.ViaRiderApplication;
import via.rider.infra.repository.BaseRepository;
import via.rider.model.SerializableFavorite;

/**
 * The rider's favorite addresses, one preferences space per rider. Type 2 is home, 1 is work and
 * 0 a custom favorite; home and work exist at most once each.
 */
public class FavoritesAddressRepository extends BaseRepository {

    /**
     * Prefix of the preferences name; the constructor appends the rider id, so rider 42 gets
     * FAVORITES_PREFS_42 and a null id gets the suffix null.
     */
    private static final String FAVORITES_PREFS = "via.rider.repository.FAVORITES_PREFS_";
    private static final String FAVORITES = "via.rider.repository.FAVORITES";
    private static final int TYPE_WORK = 1;
    private static final int TYPE_HOME = 2;

    private static FavoritesAddressRepository sInstance;

    private final Long riderId;
    /**
     * Copy-on-write list, so a listener may add or remove listeners while save is iterating
     * without a ConcurrentModificationException.
     */
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    private FavoritesAddressRepository(Context context, Long riderId) {
        super(context, FAVORITES_PREFS + riderId);
        this.riderId = riderId;
    }

    /**
     * The repository of this rider; a different rider id gets a new one.
     */
    public static synchronized FavoritesAddressRepository getInstance(Long riderId) {
        // Objects.equals treats two null ids as the same rider. A new instance starts with no
        // listeners, so listeners added to the old instance are not carried over.
        if (sInstance == null || !java.util.Objects.equals(sInstance.riderId, riderId)) {
            sInstance = new FavoritesAddressRepository(ViaRiderApplication.getInstance(), riderId);
        }
        return sInstance;
    }

    public List<SerializableFavorite> getFavoritesList() {
        List<SerializableFavorite> favorites = getObject(FAVORITES, new TypeToken<List<SerializableFavorite>>() {}.getType());
        // An empty store gives a fresh empty list, so callers can add to the result and save it.
        return favorites != null ? favorites : new ArrayList<>();
    }

    /**
     * The stored home favorite, or an unnamed placeholder described by the given label.
     */
    public SerializableFavorite getHomeFavorite(String label) {
        return findOfType(TYPE_HOME, label);
    }

    public SerializableFavorite getWorkFavorite(String label) {
        return findOfType(TYPE_WORK, label);
    }

    /**
     * Custom favorites in the order they were added.
     */
    public List<SerializableFavorite> getCustomFavoritesOrdered() {
        List<SerializableFavorite> custom = new ArrayList<>();
        for (SerializableFavorite favorite : getFavoritesList()) {
            if (favorite.getType() != TYPE_HOME && favorite.getType() != TYPE_WORK) {
                custom.add(favorite);
            }
        }
        // Ids only grow in add, so sorting by id gives insertion order; for example, ids 5, 2, 7
        // come back as 2, 5, 7.
        Collections.sort(custom, Comparator.comparingInt(SerializableFavorite::getId));
        return custom;
    }

    /**
     * Stores a new favorite and returns its id, or 0 when one with the same description, or a
     * second home or work, already exists.
     */
    public long add(SerializableFavorite favorite) {
        List<SerializableFavorite> favorites = getFavoritesList();
        if (isDuplicate(favorites, favorite, null)) {
            return 0;
        }
        // Starts at 1, so the first favorite gets id 1 and 0 stays free as the value for a
        // rejected add. Stored ids 1 and 4 give 5, so ids freed by delete are not reused.
        int nextId = 1;
        for (SerializableFavorite stored : favorites) {
            nextId = Math.max(nextId, stored.getId() + 1);
        }
        // Stores a copy carrying the new id; the caller's object keeps its old id.
        favorites.add(withId(nextId, favorite));
        save(favorites);
        return nextId;
    }

    /**
     * Replaces the stored favorite with the original's id; returns the number of rows changed.
     */
    public long edit(SerializableFavorite original, SerializableFavorite edited) {
        List<SerializableFavorite> favorites = getFavoritesList();
        // Passing original leaves the entry being replaced out of the check, so saving a favorite
        // with its own unchanged description is not a duplicate.
        if (isDuplicate(favorites, edited, original)) {
            return 0;
        }
        for (int i = 0; i < favorites.size(); i++) {
            // Only the first entry with the original's id is replaced, and it keeps that id
            // whatever id edited carries.
            if (favorites.get(i).getId() == original.getId()) {
                favorites.set(i, withId(original.getId(), edited));
                save(favorites);
                return 1;
            }
        }
        // No stored favorite had that id, so nothing is written and listeners are not run.
        return 0;
    }

    public void updateAddress(SerializableFavorite original, SerializableFavorite updated) {
        // The 0 or 1 result of edit is dropped.
        edit(original, updated);
    }

    /**
     * Removes the stored favorite with the given one's id.
     */
    public void delete(SerializableFavorite favorite) {
        List<SerializableFavorite> favorites = getFavoritesList();
        // save runs even when no id matched, so listeners fire on every delete.
        favorites.removeIf(stored -> stored.getId() == favorite.getId());
        save(favorites);
    }

    public void addFavoritesChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeFavoritesChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private SerializableFavorite findOfType(int type, String label) {
        for (SerializableFavorite favorite : getFavoritesList()) {
            if (favorite.getType() == type) {
                return favorite;
            }
        }
        // Nothing of that type is stored; the returned object is not saved.
        return new SerializableFavorite(0, 0, label, type, null);
    }

    private static boolean isDuplicate(List<SerializableFavorite> favorites, SerializableFavorite candidate,
                                       SerializableFavorite replaced) {
        for (SerializableFavorite stored : favorites) {
            // Skips the entry being edited, matched by id.
            if (replaced != null && stored.getId() == replaced.getId()) {
                continue;
            }
            // Custom favorites (type 0) never clash by slot; a home or work candidate clashes with
            // any stored entry of the same type.
            boolean sameSlot = candidate.getType() != 0 && stored.getType() == candidate.getType();
            // A stored favorite without a description never matches by address.
            boolean sameAddress = stored.getDesc() != null && stored.getDesc().equals(candidate.getDesc());
            if (sameSlot || sameAddress) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new favorite from every field of the given one except the id.
     */
    private static SerializableFavorite withId(int id, SerializableFavorite favorite) {
        return new SerializableFavorite(id, favorite.getLatitude(), favorite.getLongitude(), favorite.getDesc(),
                favorite.getType(), favorite.getName(), favorite.getFullAddress());
    }

    /**
     * Writes first and notifies after, so a listener that calls getFavoritesList sees the new
     * list.
     */
    private void save(List<SerializableFavorite> favorites) {
        saveObject(FAVORITES, favorites);
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }
}
