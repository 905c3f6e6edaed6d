/*
 * Holds POIs keyed by map position and turns them into favorites, lists and marker bitmaps. The
 * inner bitmap factory looks up a POI by its exact LatLng and builds a cache key from its colours,
 * type, optional map text and accessibility status. It renders a marker view only when that key is
 * missing from its cache, so POIs that share all these attributes reuse one bitmap. Every read of
 * the nullable POI map checks it first, and a position with no POI logs a warning and yields null
 * instead of throwing.
 */
package via.rider.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import via.rider.components.map.IconPoiMarkerView;
import via.rider.controllers.googlemap.PoiMarkerController;
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.SerializableFavorite;
import via.rider.repository.RepositoryManager;
import via.rider.repository.entities.PoiEntity;

public class PoiSuggestionsController {
    private static final ViaLogger logger = ViaLogger.getLogger(PoiSuggestionsController.class);

    @Nullable
    private LinkedHashMap<LatLng, PoiEntity> pois;
    private Context context;
    private PoiBitmapFactory bitmapFactory;

    public PoiSuggestionsController(@NonNull Context context,
                                    @NonNull RepositoryManager repositoryManager,
                                    @NonNull LifecycleOwner owner) {
        this.context = context;
        this.bitmapFactory = new PoiBitmapFactory();
    }

    public SerializableFavorite toFavorite(PoiEntity poiEntity) {
        // The description fills both text arguments, and 3 is passed through unchanged.
        return new SerializableFavorite(poiEntity.getLatitude(), poiEntity.getLongitude(), poiEntity.getDescription(), 3, poiEntity.getDescription());
    }

    @NonNull
    public List<PoiEntity> getPoiList() {
        // Returns a new list on each call, empty while no map is set, so callers can modify it
        // without touching the stored POIs.
        return this.pois == null ? new ArrayList<>() : new ArrayList<>(this.pois.values());
    }

    public class PoiBitmapFactory implements Serializable {
        /**
         * Entries are never removed here; PoiIconKey's equals and hashCode decide when a bitmap is
         * reused.
         */
        private Map<PoiMarkerController.PoiIconKey, Bitmap> mPoiColoredIconBitmaprMap = new HashMap<>();

        /**
         * Text goes into the key only when the POI shows text on the map and its description is
         * non-empty. For example, a POI with textOnMap false and the description "Gate A" gets
         * null text, so it shares a key with an otherwise identical POI that has no text.
         */
        private PoiMarkerController.PoiIconKey createIconKey(PoiEntity poiEntity) {
            String poiPintOnMapText = poiEntity.getDescription();
            return new PoiMarkerController.PoiIconKey(
                    ObjectUtils.resolveOrNull(() -> mainColorOf(poiEntity)),
                    ObjectUtils.resolveOrNull(() -> secondaryColorOf(poiEntity)),
                    poiEntity.getPoiType(),
                    0,
                    (!poiEntity.isTextOnMap() || TextUtils.isEmpty(poiPintOnMapText)) ? null : poiPintOnMapText,
                    ObjectUtils.resolveOrNull(() -> accessibilityStatusOf(poiEntity))
            );
        }

        private IconPoiMarkerView createIconView(PoiEntity poiEntity) {
            IconPoiMarkerView iconPoiMarkerView = new IconPoiMarkerView(PoiSuggestionsController.this.context);
            // The view receives the raw colour strings, whereas the key holds the values parsed by
            // Color.parseColor.
            iconPoiMarkerView.setIconAndColor(poiEntity.getPoiType().getIconResId(), poiEntity.getMainColor());
            iconPoiMarkerView.setBackgroundIconAndColor(poiEntity.getPoiType().getIconBgResId(), poiEntity.getSecondaryColor());
            return iconPoiMarkerView;
        }

        private static Integer mainColorOf(PoiEntity poiEntity) {
            return Color.parseColor(poiEntity.getMainColor());
        }

        private static Integer secondaryColorOf(PoiEntity poiEntity) {
            return Color.parseColor(poiEntity.getSecondaryColor());
        }

        private static StationAccessibilityStatus accessibilityStatusOf(PoiEntity poiEntity) {
            return poiEntity.getAccessibilityStatus();
        }

        /**
         * Returns null when no POI is stored at exactly this position. Otherwise the key is built
         * first: on a hit the stored bitmap is returned, and on a miss a new marker view is
         * rendered and its bitmap is stored and returned.
         */
        public Bitmap getBitmap(@NonNull LatLng latLng) {
            PoiEntity poiEntity = getPoiEntity(latLng);
            if (poiEntity != null) {
                PoiMarkerController.PoiIconKey poiIconKey = createIconKey(poiEntity);
                Bitmap poiIconBitmap;
                // Uses containsKey followed by get, so a key that maps to a null bitmap returns
                // that null without rendering again.
                if (this.mPoiColoredIconBitmaprMap.containsKey(poiIconKey)) {
                    poiIconBitmap = this.mPoiColoredIconBitmaprMap.get(poiIconKey);
                } else {
                    IconPoiMarkerView poiIconPoiMarkerView = createIconView(poiEntity);
                    poiIconBitmap = poiIconPoiMarkerView.getBitmap();
                    this.mPoiColoredIconBitmaprMap.put(poiIconKey, poiIconBitmap);
                }
                return poiIconBitmap;
            }
            return null;
        }

        @Nullable
        public PoiEntity getPoiEntity(LatLng latLng) {
            PoiEntity poiEntity = null;
            // Matching uses LatLng equality, so a position that differs in any coordinate digit
            // finds nothing and only logs a warning.
            if (PoiSuggestionsController.this.pois != null && PoiSuggestionsController.this.pois.containsKey(latLng)) {
                poiEntity = PoiSuggestionsController.this.pois.get(latLng);
            } else {
                PoiSuggestionsController.logger.warning("getPoiEntity: poi for lat lng is not found");
            }
            return poiEntity;
        }
    }

}
