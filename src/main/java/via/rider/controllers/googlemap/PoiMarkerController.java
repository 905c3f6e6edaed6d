/*
 * Maintains the rider map's point-of-interest markers, keeping them matched to the POIs inside the
 * current camera bounds. A camera change reads the visible POIs, applies an optional polygon
 * filter and projects them to screen points on the main thread. Depending on zoom, the set is
 * cleared, shown as is, or first merged on an io thread so overlapping same-type icons collapse
 * into one. Markers outside the final set are removed, new ones fade in with staggered delays, and
 * existing ones get a fresh icon. All markers, caches and region data live in the shared
 * PoiDataRepository singleton rather than in this class.
 */
package via.rider.controllers.googlemap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.components.map.AccessibilityMarkerMultipleView;
import via.rider.components.map.IconPoiMarkerView;
import via.rider.components.map.MarkerBaseView;
import via.rider.components.map.TextPoiMarkerView;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.location.poi.PoiType;
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.PolygonFilter;
import via.rider.managers.ConfigManager;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.PoiDataRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.BitmapUtils;
import via.rider.util.MapGeoUtils;
import via.rider.util.TypefaceCache;

/**
 * Marker calls and projection lookups are sent to the Android main thread, while filtering and
 * merging run on io threads.
 */
public class PoiMarkerController extends MapController {
    private static final ViaLogger logger = ViaLogger.getLogger(PoiMarkerController.class);
    /**
     * Used both as the fade length and as the total spread of the staggered start delays in
     * assignDelays.
     */
    private static final int ANIMATION_DURATION_MILLIS = 400;
    /**
     * Merge tolerances in tenths of an icon dimension (30 gives 3/10, 90 gives 9/10), applied in
     * rectsOverlap.
     */
    private static final int MERGE_DISTANCE_MEDIUM = 30;
    private static final int MERGE_DISTANCE_LARGE = 90;
    private LocalFeatureToggleRepository featureToggleRepository = FeatureTogglesEntryPoint.get().getLocalRepository();
    /**
     * Set by setPoiMarkersShown and read by isAtFullDetailZoom and by the fade-out listener, so a
     * hide followed quickly by a show ends with visible markers.
     */
    private boolean poiMarkersVisible;
    /**
     * Holds the latest camera-change pipeline so the next camera change can dispose it before
     * starting another.
     */
    private Disposable poiUpdateDisposable;

    public PoiMarkerController(Activity activity, GoogleMap map) {
        super(activity, map);
    }

    /**
     * Fades the marker's alpha from full to zero, then hides it or fades it back in, depending on
     * the visibility flag at the moment the fade ends.
     */
    private void removeMarkerWithAnimation(final Marker marker, @Nullable final ActionCallback<Boolean> callback) {
        logger.debug("DISABLED PICKUP BUTTON: removeMarkerWithAnimation() start");

        ObjectAnimator alpha = ObjectAnimator.ofFloat(marker, "alpha", RiderConsts.fullAlpha, RiderConsts.zeroAlpha);
        alpha.setDuration(ANIMATION_DURATION_MILLIS);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (marker != null) {
                    if (poiMarkersVisible) {
                        // Shown again while fading out, so fade back in instead of hiding.
                        addMarkerWithAnimation(marker, 0);
                    } else {
                        marker.setVisible(false);
                    }
                }

                // The callback receives true whenever the animation ends, whichever branch ran.
                if (callback != null) {
                    callback.call(true);
                }

                logger.debug("DISABLED PICKUP BUTTON: removeMarkerWithAnimation() end");

            }
        });

        alpha.start();
    }

    /**
     * Removes markers whose positions are not in poisToShow, then adds or refreshes one marker per
     * listed location, and finally records the list as the visible POI set. With an empty list
     * every marker is removed and the visible set is cleared.
     */
    private io.reactivex.Completable updatePoiMarkers(List<LatLng> poisToShow) {
        return updatePoiLabels(poisToShow, null)
                .andThen(Single.just(poisToShow)
                        .map(locations -> assignDelays(poisToShow, locations))
                        .flatMapCompletable(this::createShowCompletable)
                        .doOnComplete(() -> replaceVisiblePois(poisToShow)));
    }

    /**
     * Builds one removal Completable per marker whose position is absent from poisToShow and
     * merges them. Errors are swallowed by onErrorComplete, so a failed removal never stops the
     * show step that follows.
     */
    private io.reactivex.Completable updatePoiLabels(final List<LatLng> poisToShow, final io.reactivex.functions.Action updateLabels) {
        // Marker positions are read on the main thread, because Marker objects must be touched
        // there, and the list comparison then runs on an io thread.
        return Single.just(PoiDataRepository.INSTANCE.getPoiMarkers().values())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(markerCollection -> toMarkerPositionPairs(markerCollection))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(poiMarkerListAsyncHack -> filterMarkersOutside(poisToShow, poiMarkerListAsyncHack))
                .map(PoiMarkerController::createRemovalCompletables)
                .flatMapCompletable(io.reactivex.Completable::merge)
                .onErrorComplete();
    }

    /**
     * Creates the map marker for one POI location, registers it in the repository keyed by that
     * location, and fades it in only at full-detail zoom.
     */
    private void addPoiMarker(LatLng latLng, long animationDelay) {
        // Centre anchoring suits dot and text markers, and is replaced below for icon POIs.
        Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .zIndex(RiderConsts.fullAlpha)
                .anchor(0.5F, 0.5F)
                .icon(createPoiIcon(latLng)));

        final PoiEntity entity = PoiDataRepository.INSTANCE.getPoiEntity(latLng);
        // Icon POIs get a spoken title built from their title and description, plus a
        // bottom-centre anchor so the pin's tip sits on the location.
        if (entity != null && !entity.isTextOnMap()) {
            marker.setTitle(ViaRiderApplication.getInstance().getLokaliseResources()
                    .getString(R.string.talkback_poi_marker_title, entity.getTitle(), entity.getDescription()));
            marker.setAnchor(0.5F, 1.0F);
        }

        // Below full-detail zoom, or while markers are switched off, the marker is still created
        // and stored, but hidden, so later updates can reuse it.
        if (isAtFullDetailZoom()) {
            addMarkerWithAnimation(marker, animationDelay);
        } else {
            marker.setVisible(false);
        }

        logger.debug("Adding poi marker " + marker.getPosition().toString());
        PoiDataRepository.INSTANCE.getPoiMarkers().put(latLng, marker);
    }

    /**
     * Shows the marker at zero alpha and animates it to full after the given delay. It is also
     * called from the fade-out listener and from setPoiMarkersShown with a delay of 0.
     */
    private void addMarkerWithAnimation(Marker marker, long animationAddStartDelay) {
        logger.debug("DISABLED PICKUP BUTTON: addMarkerWithAnimation() start");

        marker.setVisible(true);
        // Alpha is reset before the animation starts so that a marker shown earlier does not flash
        // at full opacity during the start delay.
        marker.setAlpha(0.0f);

        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(marker, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha);
        objectAnimator.setStartDelay(animationAddStartDelay);
        objectAnimator.setDuration(ANIMATION_DURATION_MILLIS).start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                logger.debug("DISABLED PICKUP BUTTON: addMarkerWithAnimation() end");
            }
        });
    }

    /**
     * Compares the camera zoom with the configured minimum clustering zoom, which decides whether
     * merging is applied.
     */
    private boolean isZoomBelowMinimum() {
        return map.getCameraPosition().zoom < ConfigManager.LocationConfig.getCustomClustering().getMinimumZoom();
    }

    /**
     * Partial accessibility always gets the accessibility view. No-accessibility gets it only when
     * the POI type supplies both the accessibility icon and its background resource.
     */
    private boolean hasAccessibilityIcon(PoiEntity poiEntity) {
        return poiEntity.getAccessibilityStatus() == StationAccessibilityStatus.PARTIAL_ACCESSIBILITY ||
                (poiEntity.getAccessibilityStatus() == StationAccessibilityStatus.NO_ACCESSIBILITY &&
                        poiEntity.getPoiType().getAccessibilityIconResId() != null &&
                        poiEntity.getPoiType().getIconAccessibilityBgResId() != null);
    }

    /**
     * Below the configured mid zoom, icons become coloured dots and the smaller merge tolerance is
     * used.
     */
    private boolean isZoomBelowMid() {
        return map.getCameraPosition().zoom < ConfigManager.LocationConfig.getCustomClustering().getMidZoom();
    }

    /**
     * True only when markers are switched on and the camera zoom is at or above the configured
     * maximum clustering zoom.
     */
    private boolean isAtFullDetailZoom() {
        return poiMarkersVisible && map.getCameraPosition().zoom >= ConfigManager.LocationConfig.getCustomClustering().getMaximumZoom();
    }

    /**
     * Greedy pass in input order. Each POI is compared only with the POIs kept so far, and the
     * first overlapping match decides its fate. Same-type icons merge: the kept icon gains one
     * entry in mergedMarkersLocations and the new one is dropped. When a text label takes part,
     * every text label in the pair is dropped, so an icon overlapping a label survives while the
     * label goes. POIs missing from the entity map never merge.
     */
    private List<LatLng> mergeOverlappingPois(List<LatLng> poiLatLng, Map<LatLng, Point> screenPoints, int mergeDistance) {
        List<LatLng> mergedPoiLocationList = new ArrayList<>();
        for (LatLng currentPoi : poiLatLng) {
            List<LatLng> poisToRemove = new ArrayList<>();
            boolean overlaps = false;

            for (LatLng mergedPoi : mergedPoiLocationList) {
                PoiEntity mergedEntity = PoiDataRepository.INSTANCE.getMapPoiEntities().get(mergedPoi);
                PoiEntity currentEntity = PoiDataRepository.INSTANCE.getMapPoiEntities().get(currentPoi);
                // An overlap is only judged when both locations resolve to entities. Otherwise the
                // current POI is kept as it stands.
                if (mergedEntity != null && currentEntity != null) {
                    boolean isTextPoiPresent = mergedEntity.isTextOnMap() || currentEntity.isTextOnMap();
                    boolean poiTypeMatches = mergedEntity.getPoiType().equals(currentEntity.getPoiType());

                    if (poisOverlap(currentPoi, mergedPoi, screenPoints, mergeDistance) && (poiTypeMatches || isTextPoiPresent)) {
                        if (!isTextPoiPresent) {
                            // Duplicates are intended here, since createPoiIcon counts the
                            // occurrences of a location to get its stack size. For example, two
                            // absorbed icons give a stack size of 3.
                            PoiDataRepository.INSTANCE.getMergedMarkersLocations().add(mergedPoi);
                            overlaps = true;
                        } else {
                            if (mergedEntity.isTextOnMap()) {
                                logger.debug("danatest adding poisToRemove: " + mergedPoi + " desc: " + mergedEntity.getTitle() + " textonmap:" + mergedEntity.isTextOnMap());
                                poisToRemove.add(mergedPoi);
                            }

                            if (currentEntity.isTextOnMap()) {
                                logger.debug("danatest adding poisToRemove: " + currentPoi + " desc: " + currentEntity.getTitle() + " textonmap:" + currentEntity.isTextOnMap());
                                poisToRemove.add(currentPoi);
                                overlaps = true;
                            }
                        }
                        // Stops after the first overlapping kept POI, so a POI never merges into
                        // two others.
                        break;
                    }
                }
            }
            // Ordering matters here. The current POI is added first, and only then are queued text
            // labels removed, so an overlapped label leaves the list while the icon that
            // overlapped it stays.
            if (!overlaps) {
                mergedPoiLocationList.add(currentPoi);
            }

            if (!poisToRemove.isEmpty()) {
                for (LatLng removal : poisToRemove) {
                    logger.debug("danatest removing: " + removal);
                    mergedPoiLocationList.remove(removal);
                }
            }
        }

        return mergedPoiLocationList;
    }

    /**
     * Below mid zoom this returns 30, otherwise 90. The value is read from the camera, so it must
     * be called on the main thread.
     */
    private int getMergeDistance() {
        return isZoomBelowMid() ? MERGE_DISTANCE_MEDIUM : MERGE_DISTANCE_LARGE;
    }

    /**
     * Chooses a dot or a full icon for the location based on zoom. Both kinds of bitmap are cached
     * in repository maps and reused across updates.
     */
    private BitmapDescriptor createPoiIcon(LatLng latLng) {
        final PoiEntity poi = PoiDataRepository.INSTANCE.getMapPoiEntities().get(latLng);
        if (isZoomBelowMid()) {
            // resolveOrNull wraps the colour parse, so a missing or malformed secondary colour
            // gives a null colour instead of an exception.
            Integer secondaryColor = ObjectUtils.resolveOrNull(() -> parseSecondaryColor(poi));
            if (secondaryColor != null && PoiDataRepository.INSTANCE.getColorToBitmapDescriptorMap().containsKey(secondaryColor)) {
                return PoiDataRepository.INSTANCE.getColorToBitmapDescriptorMap().get(secondaryColor);
            } else {
                // On a cache miss, the blue dot drawable is tinted with the secondary colour and
                // stored under that colour, null included.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createDotBitmap(R.drawable.blue_dot, secondaryColor, ViaRiderApplication.getInstance()));
                PoiDataRepository.INSTANCE.getColorToBitmapDescriptorMap().put(secondaryColor, bitmapDescriptor);
                return bitmapDescriptor;

            }

        } else {
            // Resolve amount of overlaps of this merged icon
            int stackSize = Collections.frequency(PoiDataRepository.INSTANCE.getMergedMarkersLocations(), latLng) + 1;
            // The stack size is part of the icon cache key, so a merged icon gets its own cache
            // entry.
            return createColoredPoiIcon(PoiDataRepository.INSTANCE.getMapPoiEntities().get(latLng), stackSize);
        }
    }

    /**
     * Renders and caches the bitmap for one POI, keyed by colours, type, stack size, label text
     * and accessibility status. A text POI with an empty title renders nothing, and its null
     * descriptor is cached and returned.
     */
    private BitmapDescriptor createColoredPoiIcon(PoiEntity poiEntity, int stackSize) {
        BitmapDescriptor bitmapDescriptor = null;
        String mergedTitle = poiEntity.getTitle();
        // The label text is only included in the key for text POIs with a non-empty title. For all
        // other POIs the key holds null there, so the title does not split the cache.
        final PoiIconKey poiIconKey = new PoiIconKey(ObjectUtils.resolveOrNull(() -> parseMainColor(poiEntity)),
                ObjectUtils.resolveOrNull(() -> parseSecondaryColorForKey(poiEntity)),
                poiEntity.getPoiType(),
                stackSize,
                poiEntity.isTextOnMap() && !TextUtils.isEmpty(mergedTitle) ? mergedTitle : null,
                ObjectUtils.resolveOrNull(() -> getPoiAccessibilityStatus(poiEntity)));

        if (PoiDataRepository.INSTANCE.getPoiColoredIconBitmapDescriptorMap().containsKey(poiIconKey)) {
            return PoiDataRepository.INSTANCE.getPoiColoredIconBitmapDescriptorMap().get(poiIconKey);
        } else {
            MarkerBaseView markerBaseView = null;
            // Text POIs take priority over the accessibility view and the plain icon view, even
            // when they have an accessibility status.
            if (poiEntity.isTextOnMap()) {
                if (!TextUtils.isEmpty(mergedTitle)) {
                    TextPoiMarkerView customMarkerView = new TextPoiMarkerView(activity);
                    customMarkerView.setText(mergedTitle);
                    customMarkerView.setMarkerTextColor(PoiIconKey.getMainColor(poiIconKey));
                    customMarkerView.setMarkerBackgroundColor(PoiIconKey.getSecondaryColor(poiIconKey));
                    markerBaseView = customMarkerView;
                }
            } else if (hasAccessibilityIcon(poiEntity)) {
                AccessibilityMarkerMultipleView customMarkerView = new AccessibilityMarkerMultipleView(activity);
                customMarkerView.setIcons(poiEntity.getPoiType().getAccessibilityIconResId(),
                        poiEntity.getPoiType().getIconAccessibilityBgResId(), poiEntity.getMainColor());
                markerBaseView = customMarkerView;
            } else {
                IconPoiMarkerView customMarkerView = new IconPoiMarkerView(activity);
                customMarkerView.setIconAndColor(poiEntity.getPoiType().getIconResId(), poiEntity.getMainColor());
                customMarkerView.setBackgroundIconAndColor(poiEntity.getPoiType().getIconBgResId(), poiEntity.getSecondaryColor());
                markerBaseView = customMarkerView;
            }

            if (markerBaseView != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBaseView.getBitmap());
            }

            // Stored even when bitmapDescriptor is null, so later lookups for the same key return
            // the cached null without rebuilding the view.
            PoiDataRepository.INSTANCE.getPoiColoredIconBitmapDescriptorMap().put(poiIconKey, bitmapDescriptor);
        }

        return bitmapDescriptor;
    }

    /**
     * Iterates the repository's POI entities synchronously and keeps the locations contained in
     * the visible region last stored by updatePoiMarkersOnCameraChange.
     */
    private Single<List<LatLng>> getPoisInVisibleRegion() {
        return io.reactivex.Observable
                .fromIterable(PoiDataRepository.INSTANCE.getMapPoiEntities().values()).
                        map(PoiEntity::getLatLng)
                .filter(PoiMarkerController::isInVisibleRegion)
                .toList();
    }

    /**
     * Uses the map projection, which must be called on the main thread. That is why
     * projectAndUpdatePois runs this step on the main scheduler.
     */
    private Map<LatLng, Point> toScreenPoints(List<LatLng> poiLocationsInMapBounds) {
        Map<LatLng, Point> screenPointMap = new HashMap<>();
        for (LatLng latLng : poiLocationsInMapBounds) {
            screenPointMap.put(latLng, map.getProjection().toScreenLocation(latLng));
        }
        return screenPointMap;
    }

    /**
     * Returns the marker's screen box centred on its projected point, sized by measured label text
     * or by the POI type's icon dimensions. An unknown entity gives a zero-size box, and a
     * location with no screen point gives null.
     */
    private Rect getScreenRect(LatLng poiLatLng, Map<LatLng, Point> screenPoints) {
        Point point = screenPoints.get(poiLatLng);
        PoiEntity poiEntity = PoiDataRepository.INSTANCE.getMapPoiEntities().get(poiLatLng);
        int width = 0;
        int height = 0;
        if (poiEntity != null) {
            if (poiEntity.isTextOnMap()) {
                Rect rect = measureTextRect(poiEntity.getTitle());
                width = rect.width();
                height = rect.height();
            } else {
                width = poiEntity.getPoiType().getIconWidth();
                height = poiEntity.getPoiType().getIconHeight();
            }
        }

        if (point != null) {
            // Odd sizes lose a pixel to integer division. For example, a width of 25 yields a half
            // width of 12.
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            return new Rect(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight);
        } else {
            return null;
        }
    }

    /**
     * Measures the label in the regular typeface at the POI text size, then grows the bounds by
     * the background padding on every side so the box matches the drawn pill.
     */
    private Rect measureTextRect(String text) {
        Typeface font = TypefaceCache.getFontById(ViaRiderApplication.getInstance(), R.string.typeface_regular);
        Paint textPaint = new Paint();
        textPaint.setTypeface(font);
        textPaint.setTextSize(ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.poi_marker_text_size));
        Rect rect = new Rect();
        int padding = getAppResources().getDimensionPixelSize(R.dimen.poi_text_background_padding);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        rect.set(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
        return rect;
    }

    /**
     * Two boxes overlap when their x ranges intersect and either their left or their right edges
     * are close, and their y ranges intersect with nearly equal bottoms. The tolerance is
     * (dimension / 10) * (mergeDistance / 10) in integer steps. For a 60-pixel-wide icon this
     * gives 6 * 3 = 18 pixels at distance 30, and 6 * 9 = 54 at distance 90. Boxes narrower than
     * 10 pixels get zero tolerance and never overlap. A null box never overlaps anything.
     */
    private boolean rectsOverlap(@Nullable Rect rect1, @Nullable Rect rect2, int mergeDistance) {
        boolean overlap = false;
        if (rect1 != null && rect2 != null) {
            // First check if x axis overlap
            int allowedDeltaFor1 = (rect1.right - rect1.left) / 10 * (mergeDistance / 10);
            int allowedDeltaFor2 = (rect2.right - rect2.left) / 10 * (mergeDistance / 10);
            boolean left = false;
            boolean right = false;
            // The left-edge test uses the first box's tolerance and the right-edge test uses the
            // second box's tolerance.
            if (rect1.left < rect2.right && rect2.left < rect1.right) {
                left = (Math.abs(rect2.left - rect1.left) < allowedDeltaFor1);
                right = (Math.abs(rect2.right - rect1.right) < allowedDeltaFor2);
            }

            // Then, check whether the min/max y axis values are extremely close (same row)
            int allowedYDiffInPixels = (rect1.bottom - rect1.top) / 10 * (mergeDistance / 10);
            if (rect1.top < rect2.bottom && rect2.top < rect1.bottom
                    && Math.abs(rect2.bottom - rect1.bottom) < allowedYDiffInPixels) {
                if (left || right) {
                    overlap = true;
                }
            }
        }

        return overlap;
    }

    /**
     * A location without a screen point produces a null box, so it never overlaps.
     */
    private boolean poisOverlap(LatLng poiA, LatLng poiB, Map<LatLng, Point> screenPoints, int mergeDistance) {
        return rectsOverlap(getScreenRect(poiA, screenPoints), getScreenRect(poiB, screenPoints), mergeDistance);
    }

    /**
     * Updates the visibility flag and fades existing markers to match it right away, without
     * waiting for the next camera update.
     */
    public void setPoiMarkersShown(boolean show) {
        logger.info("showPoiMarkers = " + show);
        poiMarkersVisible = show;

        if (!PoiDataRepository.INSTANCE.getPoiMarkers().isEmpty()) {
            for (Marker marker : PoiDataRepository.INSTANCE.getPoiMarkers().values()) {
                if (show) {
                    if (!marker.isVisible()) {
                        addMarkerWithAnimation(marker, 0);
                    }
                } else if (marker.isVisible()) {
                    removeMarkerWithAnimation(marker, null);
                }
            }
        }
    }

    /**
     * Cache key for rendered POI icons. Any null field compares equal only to another null.
     */
    public static class PoiIconKey {

        private final Integer mainColor;
        private final Integer secondaryColor;
        private final PoiType poiType;
        /**
         * The stack size of a merged icon, which is 1 when nothing was merged into it.
         */
        private final Integer count;
        private final String text;
        private final StationAccessibilityStatus accessibilityStatus;

        public PoiIconKey(Integer mainColor, Integer secondaryColor, PoiType poiType, Integer count, String text, StationAccessibilityStatus accessibilityStatus) {
            this.mainColor = mainColor;
            this.secondaryColor = secondaryColor;
            this.poiType = poiType;
            this.count = count;
            this.text = text;
            this.accessibilityStatus = accessibilityStatus;
        }

        static Integer getMainColor(PoiIconKey poiIconKey) {
            return poiIconKey.mainColor;
        }

        static Integer getSecondaryColor(PoiIconKey poiIconKey) {
            return poiIconKey.secondaryColor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PoiIconKey that = (PoiIconKey) o;
            return Objects.equals(mainColor, that.mainColor) &&
                    Objects.equals(secondaryColor, that.secondaryColor) &&
                    Objects.equals(count, that.count) &&
                    poiType == that.poiType &&
                    Objects.equals(text, that.text) &&
                    Objects.equals(accessibilityStatus, that.accessibilityStatus);
        }

        @Override
        public int hashCode() {
            // Only three of the six fields are hashed. This stays consistent with equals, because
            // keys that are equal always share these three values.
            return Objects.hash(mainColor, secondaryColor, poiType);
        }
    }

    /**
     * The merge distance is read on the calling thread before the switch to io, because it depends
     * on the camera. After merging, the marker update resumes on the main thread.
     */
    @SuppressLint("CheckResult")
    private io.reactivex.Completable mergePoisInBackground(List<LatLng> poisToShow, Map<LatLng, Point> screenPoints) {
        int mergeDistance = getMergeDistance();
        return io.reactivex.Observable
                .fromCallable(() -> mergePoisOnWorker(poisToShow, screenPoints, mergeDistance))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMapCompletable(locations -> updatePoiMarkers(locations));
    }

    /**
     * Projects the POIs on the main thread, then picks a strategy in updatePoiMarkersForList.
     * Subscribing clears the merge counts first, so stack sizes never carry over from a previous
     * update.
     */
    private CompletableSource projectAndUpdatePois(List<LatLng> poisToShow) {
        return Single.fromCallable(() -> toScreenPointMap(poisToShow))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> clearMergedMarkersLocations(disposable))
                .flatMapCompletable(screenPoints -> updatePoiMarkersForList(poisToShow, screenPoints));
    }

    /**
     * Entry point on each camera move. It always stores the new visible bounds, then does nothing
     * more when the POI overlay toggle is off or no POI entities are loaded.
     */
    public void updatePoiMarkersOnCameraChange(@Nullable PolygonFilter polygonFilter) {
        logger.debug("DISABLED PICKUP BUTTON: updatePoiMarkersOnCameraChange()");
        PoiDataRepository.INSTANCE.setVisibleRegion(MapGeoUtils.visibleBounds(activity, map));

        if (!featureToggleRepository.isShowPoiOverlay()) {
            return;
        }

        if (PoiDataRepository.INSTANCE.getMapPoiEntities().isEmpty()) {
            return;
        }

        // Disposing the earlier pipeline stops a slower, older update from finishing after a newer
        // one and restoring stale markers.
        if (poiUpdateDisposable != null && !poiUpdateDisposable.isDisposed()) {
            poiUpdateDisposable.dispose();
        }

        // Starts on an io thread. Individual steps switch to the main thread where they touch the
        // map or markers, and completion is logged on the main thread.
        poiUpdateDisposable = getPoisInVisibleRegion()
                .toObservable()
                .flatMap(io.reactivex.Observable::fromIterable)
                .filter(latLng -> isPoiInFilter(polygonFilter, latLng))
                .toList()
                .flatMapCompletable(this::projectAndUpdatePois)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> logUpdateSuccess(), e -> logUpdateFailure(e));
    }

    private static void logUpdateSuccess() throws Exception {
        logger.debug("updatePoiMarkersOnCameraChange succeed");
    }

    private static void logUpdateFailure(final Throwable e) throws Exception {
        logger.warning("updatePoiMarkersOnCameraChange failed", e);
    }

    /**
     * Returns the markers from the (marker, position) pairs whose position is not in poisToShow.
     * The check uses List.contains, so it is linear in the list length for each marker.
     */
    private static Collection filterMarkersOutside(final List<LatLng> poisToShow, final Collection markerPositionPairs)
            throws Exception {
        List<Marker> outsideMarkers = new ArrayList<>();
        for (Object object : markerPositionPairs) {
            Pair<Marker, LatLng> markerAndPositionPair = (Pair<Marker, LatLng>) object;
            if (!poisToShow.contains(markerAndPositionPair.second)) {
                outsideMarkers.add(markerAndPositionPair.first);
            }
        }
        return outsideMarkers;
    }

    /**
     * The repository's removeMarker does the removal, and the emitter then completes so the merged
     * removal Completable can finish.
     */
    private static void removeMarkerWithCompletion(final Marker marker, final io.reactivex.CompletableEmitter completableEmitter)
            throws Exception {
        logger.debug("Removing poi marker " + marker.getPosition().toString());
        PoiDataRepository.INSTANCE.removeMarker(marker);
        completableEmitter.onComplete();
    }

    /**
     * Each removal is subscribed on the main thread, because markers may only be changed there.
     */
    private static Collection createRemovalCompletables(final Collection markerCollection)
            throws Exception {
        List<io.reactivex.Completable> outsideMarkerCompletables = new ArrayList<>();
        for (Object object : markerCollection) {
            Marker marker = (Marker) object;
            outsideMarkerCompletables.add(io.reactivex.Completable
                    .create(completableEmitter -> removeMarkerWithCompletion(marker,
                            completableEmitter))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        }
        return outsideMarkerCompletables;
    }

    /**
     * Pairs each location with a start delay, in list order, that grows by 400 / count with
     * integer division. Three POIs get delays 0, 133 and 266. With more than 400 POIs the step is
     * 0, so all of them start together.
     */
    private static List assignDelays(final List poisToShow, final List poiLocationsInMapBounds)
            throws Exception {
        int animationTime = ANIMATION_DURATION_MILLIS;
        int delay = 0;
        List<Pair<LatLng, Integer>> poiMarkersWithAnimationDelays = new ArrayList<>();
        for (Object object : poisToShow) {
            LatLng latLng = (LatLng) object;
            poiMarkersWithAnimationDelays.add(new Pair<>(latLng, delay));
            delay += animationTime / poisToShow.size();
        }
        return poiMarkersWithAnimationDelays;
    }

    /**
     * Adds a marker for a new location using its stagger delay. For an existing marker it
     * re-renders the icon at full-detail zoom and hides it otherwise, so the icon follows zoom and
     * merge changes.
     */
    private void showOrUpdatePoiMarker(final Pair pair, final io.reactivex.CompletableEmitter completableEmitter) throws Exception {
        if (!PoiDataRepository.INSTANCE.getPoiMarkers().containsKey(pair.first)) {
            addPoiMarker((LatLng) pair.first, (Integer) pair.second);
        } else {
            if (isAtFullDetailZoom()) {
                PoiDataRepository.INSTANCE.getPoiMarkers().get(pair.first).setIcon(createPoiIcon((LatLng) pair.first));
            } else {
                PoiDataRepository.INSTANCE.getPoiMarkers().get(pair.first).setVisible(false);
            }
        }
        completableEmitter.onComplete();
    }

    /**
     * Merges one main-thread Completable per (location, delay) pair, so the whole show step
     * completes only after every marker has been handled.
     */
    private CompletableSource createShowCompletable(final List poiMarkersWithAnimationDelays) throws Exception {
        List<io.reactivex.Completable> showMarkerCompletables = new ArrayList<>();
        for (Object object : poiMarkersWithAnimationDelays) {
            Pair pair = (Pair) object;
            showMarkerCompletables.add(io.reactivex.Completable
                    .create(completableEmitter -> showOrUpdatePoiMarker(pair, completableEmitter))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        }
        return io.reactivex.Completable.merge(showMarkerCompletables);
    }

    /**
     * A null filter accepts every POI. Otherwise the location is converted to a polygon point and
     * tested against the filter.
     */
    private static boolean isPoiInFilter(final PolygonFilter polygonFilter, final LatLng poi) throws Exception {
        return polygonFilter == null || polygonFilter.accepts(MapGeoUtils.toPolygonPoint(poi));
    }

    /**
     * Reads each marker's position into a pair. It runs on the main thread, so the later io-thread
     * comparison does not touch any Marker.
     */
    private static Collection toMarkerPositionPairs(final Collection markers) throws Exception {
        List<Pair<Marker, LatLng>> markerLocationPairs = new ArrayList<>();
        for (Object object : markers) {
            Marker poiMarker = (Marker) object;
            markerLocationPairs.add(new Pair<>(poiMarker, poiMarker.getPosition()));
        }
        return markerLocationPairs;
    }

    private Map toScreenPointMap(List poisToShow) throws Exception {
        return toScreenPoints(poisToShow);
    }

    private List mergePoisOnWorker(List poisToShow, Map screenPoints, int mergeDistance) throws Exception {
        return mergeOverlappingPois(poisToShow, screenPoints, mergeDistance);
    }

    /**
     * Clears the repository's visible-POI list and refills it with this update's final set, which
     * is the merged set when merging ran.
     */
    private static void replaceVisiblePois(List poisToShow) throws Exception {
        PoiDataRepository.INSTANCE.getPoiLocationsInVisibleRegion().clear();
        PoiDataRepository.INSTANCE.getPoiLocationsInVisibleRegion().addAll(poisToShow);
    }

    /**
     * Picks one of three strategies by zoom: remove all markers, merge and show, or show every POI
     * unmerged. The merge branch requires the zoom to be at or above the maximum clustering zoom
     * and also below the minimum clustering zoom.
     */
    private CompletableSource updatePoiMarkersForList(List poisToShow, Map screenPoints) throws Exception {
        io.reactivex.Completable markerUpdateCompletable;
        if (!isAtFullDetailZoom()) {
            // We should not show POIs for now
            markerUpdateCompletable = updatePoiMarkers(new ArrayList<>());
        } else if (isZoomBelowMinimum()) {
            // We should show POIs but some may be merged due to zoom setting
            markerUpdateCompletable = mergePoisInBackground(poisToShow, screenPoints);
        } else {
            // show unmerged POIs already
            markerUpdateCompletable = updatePoiMarkers(poisToShow);
        }
        return markerUpdateCompletable.subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The disposable argument is only present so this method fits doOnSubscribe.
     */
    private static void clearMergedMarkersLocations(Disposable disposable) throws Exception {
        PoiDataRepository.INSTANCE.getMergedMarkersLocations().clear();
    }

    /**
     * Color.parseColor throws on a null or malformed string. Callers wrap this in resolveOrNull to
     * get null instead.
     */
    private static Integer parseSecondaryColor(PoiEntity poi) {
        return Color.parseColor(poi.getSecondaryColor());
    }

    private static Integer parseMainColor(PoiEntity poi) {
        return Color.parseColor(poi.getMainColor());
    }

    private static Integer parseSecondaryColorForKey(PoiEntity poi) {
        return Color.parseColor(poi.getSecondaryColor());
    }

    private static StationAccessibilityStatus getPoiAccessibilityStatus(PoiEntity poi) {
        return poi.getAccessibilityStatus();
    }

    /**
     * Reads the bounds last stored by updatePoiMarkersOnCameraChange, so it reflects the camera
     * position at the start of the current update.
     */
    private static boolean isInVisibleRegion(LatLng latLng) throws Exception {
        return PoiDataRepository.INSTANCE.getVisibleRegion().contains(latLng);
    }
}
