/*
 * Shows saved favorite places as cards in a ListView-style adapter and keeps the favorites list it
 * was given up to date. getView builds a new card for each position. It fills the card from the
 * favorite and, for a named favorite with no stored description, starts an address lookup from the
 * coordinates. When that lookup returns, onAddressFound writes the address into the card, the
 * in-memory list and the favorites repository. Edit and delete taps go to the listener set through
 * setListener, and removeFavoritesNamed clears or drops entries by name.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.FavoriteCardView;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.AddressEntity;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.address.finder.AddressFinder;
import via.rider.util.address.finder.AddressRequest;
import via.rider.util.address.finder.AddressResult;
import via.rider.util.address.finder.FinderOptions;

public class FavoritesAdapter extends ArrayAdapter<SerializableFavorite> {

    public static final ViaLogger logger = ViaLogger.getLogger(FavoritesAdapter.class);

    /**
     * Callbacks for a card's delete and edit buttons, each receiving the favorite the card was
     * built from.
     */
    public interface FavoriteActionListener {

        void onDelete(SerializableFavorite destination);
        void onEdit(SerializableFavorite destination);
    }

    private final AddressFinder addressFinder;
    /**
     * Null until setListener is called; cards built while it is null get no click handlers at all.
     */
    private FavoriteActionListener listener;
    /**
     * May be null: getCount then reports 0, getItem returns null and add creates the list on first
     * use.
     */
    private List<SerializableFavorite> favorites;
    private FavoritesAddressRepository favoritesRepository;

    public FavoritesAdapter(Context context, List<SerializableFavorite> favorites) {
        // ArrayAdapter's own storage stays empty, because add, getItem and getCount are overridden
        // to use the favorites field instead.
        super(context, R.layout.favorite_card);
        this.favorites = favorites;
        addressFinder = new AddressFinder(context, new FinderOptions(false));
        favoritesRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
    }

    /**
     * Runs when an address lookup started in getView succeeds. It replaces the favorite with a
     * copy whose description is the found address and persists the change. A null address leaves
     * the card showing its placeholder text and changes nothing.
     */
    private void onAddressFound(FavoriteCardView _favCard, SerializableFavorite favorite, int position, AddressResult result) {
        logger.debug("AddressFinder result: " + result.toString());
        AddressEntity address = result.getAddress();
        if (address != null) {
            String desc = address.getDefaultAddress();
            _favCard.setAddress(desc);
            SerializableFavorite newFavorite = new SerializableFavorite(favorite.getId(),
                    favorite.getLatitude(), favorite.getLongitude(),
                    desc, favorite.getType(), favorite.getName(),
                    favorite.getFullAddress());
            // Looks up the current position, since the list may have shifted before the lookup returned.
            int index = favorites == null ? -1 : favorites.indexOf(favorite);
            // The index is -1 when the list is null or no longer holds an equal favorite; the
            // repository is still updated in that case.
            if (index >= 0) {
                favorites.set(index, newFavorite);
            }
            favoritesRepository.updateAddress(favorite, newFavorite);
        }
    }

    private static void logAddressError(Throwable error) {
        logger.warning("AddressFinder Error", error);
    }

    private void onDeleteClicked(SerializableFavorite favorite, View v) {
        listener.onDelete(favorite);
    }

    private void onEditClicked(SerializableFavorite favorite, View v) {
        listener.onEdit(favorite);
    }

    @Override
    public void add(SerializableFavorite object) {
        // Lets add work on an adapter created with a null list.
        if (favorites == null) {
            favorites = new ArrayList<> ();
        }
        favorites.add(object);
        notifyDataSetChanged();
    }

    @Override
    public SerializableFavorite getItem(int position) {
        // Indexes outside the list go straight to List.get and throw.
        return favorites == null ? null : favorites.get(position);
    }

    @Override
    public int getCount() {
        return favorites == null ? 0 : favorites.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh card and, for a named favorite with
        // no description, starts a new lookup each time the row is drawn.
        final FavoriteCardView _favCard = new FavoriteCardView(getContext());
        final SerializableFavorite favorite = getItem(position);

        if (favorite == null) {
            return _favCard;
        }
        // Both coordinates must be nonzero for a map; a favorite lying exactly on latitude 0 or
        // longitude 0 gets none.
        if (favorite.getLatitude() != 0 && favorite.getLongitude() != 0) {
            _favCard.loadStaticMap(getContext(), favorite.getLatitude(), favorite.getLongitude());
        }
        _favCard.setViewType(favorite.getType());
        // A favorite without a name gets no name, address or lookup; only named favorites reach
        // the address logic below.
        if (TextUtils.isEmpty(favorite.getName())) {
            _favCard.setState(0);
        }
        else {
            _favCard.setState(1);
            _favCard.setName(favorite.getName());
            if (TextUtils.isEmpty(favorite.getDesc())) {
                // The placeholder stays until onAddressFound replaces it, and it remains if the
                // lookup fails, because the error path only logs.
                _favCard.setAddress(getContext().getString(R.string.favorites_marker_location));
                // resolve the address from the favorite's coordinates
                ViaLatLng viaLatLng = favorite.getLatLng();
                // The callback captures this particular card, so a late result updates the card it
                // was started for even if the list has since drawn newer ones.
                addressFinder.find(new AddressRequest(viaLatLng, AddressType.FAVORITE), result ->
                        onAddressFound(_favCard, favorite, position, result), FavoritesAdapter::logAddressError);
            }
            else {
                _favCard.setAddress(favorite.getDesc());
            }
        }
        // Handlers are bound only when a card is built, so a listener set later needs a redraw
        // before cards respond.
        if (listener != null) {
            _favCard.setOnDeleteClickListener(view -> onDeleteClicked(favorite, view));
            _favCard.setOnEditClickListener(view -> onEditClicked(favorite, view));
        }

        return _favCard;
    }

    /**
     * Matching is an exact, case-sensitive equals on the name, so a null name matches nothing.
     * Entries of type 1 or 2 are replaced by an empty favorite of the same type, keeping their
     * slot, while any other type is removed. ListIterator set and remove allow changing the list
     * during the walk.
     */
    public void removeFavoritesNamed(String name) {
        if (favorites != null && !favorites.isEmpty()) {
            ListIterator<SerializableFavorite> serializableFavoriteListIterator = favorites.listIterator();
            while (serializableFavoriteListIterator.hasNext()) {
                SerializableFavorite current = serializableFavoriteListIterator.next();
                if (current.getName() != null && current.getName().equals(name)) {
                    if (current.getType() == 1) {
                        serializableFavoriteListIterator.set(new SerializableFavorite(1));
                    }
                    else if (current.getType() == 2) {
                        serializableFavoriteListIterator.set(new SerializableFavorite(2));
                    }
                    else {
                        serializableFavoriteListIterator.remove();
                    }
                }
            }
        }
        // The adapter is notified even when nothing matched.
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the cards already shown; see getView.
     */
    public void setListener(FavoriteActionListener listener) {
        this.listener = listener;
    }
}
