/*
 * Gives typed access to the views of a favorites map screen under a LinearLayout root. These are
 * the map wrapper and its containers, a center placeholder, marker pin and footer images, a
 * current-location button, an address view, a set-favorite button, a non-resizable frame and a
 * nested toolbar. bind looks up fourteen child ids in turn and, for the toolbar, also runs
 * ToolbarBinding2.bind on the view it found. Several field names differ from their layout ids; for
 * example, clFavoritesPinContainer is stored as pinContainer and rlMain as mainLayout.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CurrentLocationButton;
import via.rider.components.CustomButton;
import via.rider.components.MapWrapperLayout;
import via.rider.components.map.FavoritesAddressView;

public final class FavoritesMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id clFavoritesPinContainer.
   */
  @NonNull
  public final ConstraintLayout pinContainer;

  @NonNull
  public final RelativeLayout favoritesMap;

  @NonNull
  public final FavoritesAddressView favoritesView;

  /**
   * Found under id ivCurrentLocation.
   */
  @NonNull
  public final CurrentLocationButton currentLocationButton;

  @NonNull
  public final ImageView favoriteMarkerFooter;

  @NonNull
  public final ImageView favoriteMarkerPin;

  @NonNull
  public final Placeholder mapCenterPlaceholder;

  /**
   * Found under id map_relative_layout.
   */
  @NonNull
  public final MapWrapperLayout mapWrapper;

  /**
   * Found under id rlInfoViewsContainer.
   */
  @NonNull
  public final RelativeLayout infoViewsContainer;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Found under id rlMapContainer.
   */
  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final CustomButton setFavoriteButton;

  /**
   * Found under id svNotResizable and typed here as a FrameLayout.
   */
  @NonNull
  public final FrameLayout notResizableContainer;

  /**
   * Holds the nested binding built from the toolbar_add_favorite view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding2 toolbarAddFavorite;

  /**
   * The argument order in bind must match this parameter order. Several parameters share a type
   * (four RelativeLayouts, two ImageViews), so a swap would compile but wire the wrong views.
   */
  private FavoritesMapBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout pinContainer, @NonNull RelativeLayout favoritesMap,
      @NonNull FavoritesAddressView favoritesView,
      @NonNull CurrentLocationButton currentLocationButton,
      @NonNull ImageView favoriteMarkerFooter, @NonNull ImageView favoriteMarkerPin,
      @NonNull Placeholder mapCenterPlaceholder, @NonNull MapWrapperLayout mapWrapper,
      @NonNull RelativeLayout infoViewsContainer, @NonNull RelativeLayout mainLayout,
      @NonNull RelativeLayout mapContainer, @NonNull CustomButton setFavoriteButton,
      @NonNull FrameLayout notResizableContainer, @NonNull ToolbarBinding2 toolbarAddFavorite) {
    this.rootView = rootView;
    this.pinContainer = pinContainer;
    this.favoritesMap = favoritesMap;
    this.favoritesView = favoritesView;
    this.currentLocationButton = currentLocationButton;
    this.favoriteMarkerFooter = favoriteMarkerFooter;
    this.favoriteMarkerPin = favoriteMarkerPin;
    this.mapCenterPlaceholder = mapCenterPlaceholder;
    this.mapWrapper = mapWrapper;
    this.infoViewsContainer = infoViewsContainer;
    this.mainLayout = mainLayout;
    this.mapContainer = mapContainer;
    this.setFavoriteButton = setFavoriteButton;
    this.notResizableContainer = notResizableContainer;
    this.toolbarAddFavorite = toolbarAddFavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesMapBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup stops at the first missing id. If both favorites_map and rlMain are absent, the
      // exception names favorites_map.
      id = R.id.clFavoritesPinContainer;
      ConstraintLayout clFavoritesPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFavoritesPinContainer == null) {
        break missingId;
      }

      id = R.id.favorites_map;
      RelativeLayout favoritesMap = ViewBindings.findChildViewById(rootView, id);
      if (favoritesMap == null) {
        break missingId;
      }

      id = R.id.favoritesView;
      FavoritesAddressView favoritesView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesView == null) {
        break missingId;
      }

      id = R.id.ivCurrentLocation;
      CurrentLocationButton ivCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentLocation == null) {
        break missingId;
      }

      id = R.id.ivFavoriteMarkerFooter;
      ImageView ivFavoriteMarkerFooter = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteMarkerFooter == null) {
        break missingId;
      }

      id = R.id.ivFavoriteMarkerPin;
      ImageView ivFavoriteMarkerPin = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteMarkerPin == null) {
        break missingId;
      }

      id = R.id.mapCenterPlaceholder;
      Placeholder mapCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterPlaceholder == null) {
        break missingId;
      }

      id = R.id.map_relative_layout;
      MapWrapperLayout mapRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlInfoViewsContainer;
      RelativeLayout rlInfoViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoViewsContainer == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rlMapContainer;
      RelativeLayout rlMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMapContainer == null) {
        break missingId;
      }

      id = R.id.set_favorite_button;
      CustomButton setFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (setFavoriteButton == null) {
        break missingId;
      }

      id = R.id.svNotResizable;
      FrameLayout svNotResizable = ViewBindings.findChildViewById(rootView, id);
      if (svNotResizable == null) {
        break missingId;
      }

      id = R.id.toolbar_add_favorite;
      // Typed as a plain View because it is passed to ToolbarBinding2 rather than stored directly.
      View toolbarAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddFavorite == null) {
        break missingId;
      }
      // Any exception from the toolbar's own bind leaves this method before the outer binding is
      // built.
      ToolbarBinding2 binding_toolbarAddFavorite = ToolbarBinding2.bind(toolbarAddFavorite);

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new FavoritesMapBinding((LinearLayout) rootView, clFavoritesPinContainer, favoritesMap,
          favoritesView, ivCurrentLocation, ivFavoriteMarkerFooter, ivFavoriteMarkerPin,
          mapCenterPlaceholder, mapRelativeLayout, rlInfoViewsContainer, rlMain, rlMapContainer,
          setFavoriteButton, svNotResizable, binding_toolbarAddFavorite);
    }
    // Reached only through break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
