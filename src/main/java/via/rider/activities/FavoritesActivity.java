/*
 * Lists the rider's saved places and lets each one be edited or deleted. The list is rebuilt from
 * FavoritesAddressRepository on create and again after the picker returns RESULT_OK. The adapter
 * calls back into onEdit and onDelete. Edits go to the picker under request code 5; deletes write
 * to the repository and update the adapter in place.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.favorite.search.FavoritePickerActivity;
import via.rider.adapters.FavoritesAdapter;
import via.rider.model.SerializableFavorite;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AddressUtils;

/**
 * The rider's favorite places: home, work (set or not) and the custom ones. A card opens
 * FavoritePickerActivity to set or edit its place; the list reloads when the picker saves.
 */
public class FavoritesActivity extends BaseToolbarActivity implements FavoritesAdapter.FavoriteActionListener {

    private ListView favoritesList;
    private FavoritesAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_favorites;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoritesList = findViewById(R.id.lvFavorites);
        showFavorites();
    }

    /**
     * Builds a new adapter on every call, so the list always matches the repository. Home is
     * always at position 0 and work at 1, with the custom places after them in the repository's
     * order.
     */
    private void showFavorites() {
        RepositoriesContainer repositories = RepositoriesContainer.getInstance();
        FavoritesAddressRepository repository = repositories.getFavoritesAddressRepository();
        List<SerializableFavorite> favorites = new ArrayList<>();
        favorites.add(repository.getHomeFavorite(AddressUtils.getHomeAddressLabel(repositories)));
        favorites.add(repository.getWorkFavorite(AddressUtils.getWorkAddressLabel(repositories)));
        favorites.addAll(repository.getCustomFavoritesOrdered());
        adapter = new FavoritesAdapter(this, favorites);
        adapter.setListener(this);
        favoritesList.setAdapter(adapter);
    }

    /** An empty home or work card adds that place; a set one is edited. */
    @Override
    public void onEdit(SerializableFavorite favorite) {
        // A place counts as set only when its name is non-empty.
        boolean isSet = !TextUtils.isEmpty(favorite.getName());
        Intent intent = new Intent(this, FavoritePickerActivity.class);
        // Action 0 edits an existing place and 1 adds a new one; the picker reads these keys, so
        // their names and values must stay in step with it.
        intent.putExtra("extra.favorite.action", isSet ? 0 : 1);
        intent.putExtra("extra.favorite.address.type", favorite.getType());
        if (isSet) {
            intent.putExtra("extra.favorite", favorite);
        }
        // Request code 5 is the one onActivityResult checks before reloading.
        startActivityForResultDefault(intent, 5);
    }

    @Override
    public void onDelete(SerializableFavorite favorite) {
        RepositoriesContainer.getInstance().getFavoritesAddressRepository().delete(favorite);
        // The adapter is trimmed directly rather than rebuilt, so the repository and the list are
        // changed separately here.
        adapter.removeFavoritesNamed(favorite.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the list as it is.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            showFavorites();
        }
    }
}
