/*
 * Draws service-area dimming on a Google map. A world-covering fill polygon has the visible
 * service polygons cut out as holes, outline polylines are drawn around them, and extra
 * out-of-zone polygons are added on top. onServiceAreaLoaded caches polygons by id together with
 * their permissions. updateForLocation then chooses which polygons to render for a location, or
 * setPolygons renders the merged set. setPolygons and onCameraPositionChanged both start
 * computeShownAreaAsync, which builds holes on an IO thread and applies them on the main thread,
 * then reapplies the dim state and out-of-zone polygons. Location queries do nothing until
 * onServiceAreaLoaded has filled polygonsById and polygonPermissions.
 */
package via.rider.controllers.googlemap;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.ServiceAreaEvent;
import via.rider.features.service_area.model.ServiceArea;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.frontend.entity.location.PolygonPermission;
import via.rider.frontend.entity.location.PolygonSettings;
import via.rider.frontend.entity.location.PolylineStyle;
import via.rider.frontend.entity.location.ServicePolyline;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.ConfigManager;
import via.rider.managers.RiderConfigHolder;
import via.rider.model.PolygonHoles;
import via.rider.util.MapGeoUtils;
import via.rider.util.PolygonsInfoDebugUtil;

public class ServicePolygonController extends MapController {

    protected static final ViaLogger logger = ViaLogger.getLogger(ServicePolygonController.class);
    /**
     * Outer ring of fillPolygon, kept just inside the Mercator latitude limit. The extra points at
     * ±0.1 longitude keep each top and bottom edge under 180 degrees (for example -179.30 to -0.1
     * spans 179.2), so the geodesic edges still wrap the map the intended way.
     */
    private static final List<LatLng> worldCorners = new ArrayList<LatLng>() {
        {
            add(new LatLng(84.999, -179.30));
            add(new LatLng(84.999, -0.1));
            add(new LatLng(84.999, 0.1));
            add(new LatLng(84.999, 179.30));
            add(new LatLng(-84.999, 179.30));
            add(new LatLng(-84.999, 0.1));
            add(new LatLng(-84.999, -0.1));
            add(new LatLng(-84.999, -179.30));
        }
    };
    private Polygon overlayPolygon;
    private Polygon fillPolygon;
    /**
     * Map polygons drawn for outOfZoneServicePolygons; null means not built yet, and
     * createOutOfZonePolygons builds only in that case.
     */
    private List<Polygon> outOfZonePolygons;
    private List<Polyline> outlinePolylines;
    /**
     * Polygons currently cut out as holes; isInServiceArea also tests containment against them.
     */
    private List<ServicePolygon> currentPolygons;
    /**
     * Polygons excluded for the last location passed to updateForLocation; a point inside them
     * counts as outside the service area.
     */
    private List<ServicePolygon> outOfZoneServicePolygons;
    /**
     * Full merged polygon set from onServiceAreaLoaded, restored by refreshPolygons.
     */
    private List<ServicePolygon> allPolygons;
    private Map<Integer, ServicePolygon> polygonsById;

    private Map<Integer, PolygonPermission> polygonPermissions;
    private String destinationBlockedMessage;
    private boolean useMultipleOriginPolygons;
    private List<ServicePolyline> servicePolylines;
    /**
     * Holes from the last applied result; buildShownArea compares new holes against them.
     */
    private List<List<LatLng>> holeBounds;
    private LatLngBounds screenBounds;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean pendingRefresh = false;
    private Disposable shownAreaDisposable;
    private int holeCount = 0;
    /**
     * Kind of the last applied result; together with lastResult it lets onShownAreaReady skip
     * redrawing an unchanged result.
     */
    private ShownArea shownArea;
    private PolygonHoles lastResult;
    /**
     * Wanted dim state, reapplied through applyDimState after every computed result.
     */
    private boolean dimmed = true;
    /**
     * Last location given to updateForLocation; onServiceAreaLoaded reruns the location logic with
     * it when it is set.
     */
    private LatLng lastLatLng;
    private boolean dimDisabled = false;
    @ColorInt
    private final int dimColor;
    @ColorInt
    private final int outZoneColor;

    /**
     * Both colors are resolved once here; they are the two endpoints of every dim animation.
     */
    public ServicePolygonController(Activity activity, GoogleMap map) {
        super(activity, map);
        dimColor = ContextCompat.getColor(activity, R.color.colorDimMap);
        outZoneColor = ContextCompat.getColor(activity, R.color.colorOutZoneMap);
    }

    /**
     * Throws if the style has no thickness; applyWidth calls it through ObjectUtils.resolveOrNull
     * and sets a width only when a non-null value comes back.
     */
    @Nullable
    private static Integer thicknessForStyle(PolylineStyle style) {
        return style.getThickness().getGoogleMaps();
    }

    /**
     * Declared to throw so it fits the RxJava consumer used by blockingForEach; a repeated id
     * replaces the earlier polygon.
     */
    private void cachePolygon(ServicePolygon polygon) throws Exception {
        this.polygonsById.put(polygon.getId(), polygon);
    }

    private void removePolylines(List<Polyline> polylines) {
        if (polylines != null) {
            for (Polyline p : polylines) {
                p.remove();
            }
        }
    }

    /**
     * borderColorRes is a color resource id used when the style has no color; an unparseable style
     * color is logged and the polyline keeps its current color.
     */
    private void applyPolylineColor(Polyline googlePolyline, PolylineStyle style, int borderColorRes) {
        String colorString = style.getColor();
        if (!TextUtils.isEmpty(colorString)) {
            try {
                googlePolyline.setColor(Color.parseColor(colorString));
            } catch (Exception e) {
                logger.warning("Failed to parse polyline color: " + colorString);
            }
        } else {
            googlePolyline.setColor(ContextCompat.getColor(activity, borderColorRes));
        }
    }

    /**
     * The style color is applied only while the camera target is inside the service area;
     * otherwise the options keep the border color set in createGoogleOptions.
     */
    private void applyOptionsColor(PolylineOptions options, PolylineStyle style) {
        String colorString = style.getColor();
        if (!TextUtils.isEmpty(colorString) && isCameraInArea()) {
            try {
                options.color(Color.parseColor(colorString));
            } catch (Exception e) {
                logger.warning("Failed to parse polyline color: " + colorString);
            }
        }
    }

    /**
     * Only the DOT pattern is recognised; any other value leaves a solid line.
     */
    private void applyDotPattern(PolylineOptions options, PolylineStyle style) {
        String patternString = style.getPattern();
        List<PatternItem> patternList = null;
        if (PolylineStyle.PolylinePattern.DOT.name().equals(patternString)) {
            patternList = Collections.singletonList(new Dot());
        }
        if (!ListUtils.isEmpty(patternList)) {
            options.pattern(patternList);
        }
    }

    private void applyWidth(PolylineOptions options, PolylineStyle style) {
        Integer width = ObjectUtils.resolveOrNull(() -> thicknessForStyle(style));
        if (width != null) options.width(width);
    }

    /**
     * Reads fillPolygon's visibility, so it needs fillPolygon to exist; applyShownArea creates it
     * before createPolylines runs. zIndex 1 is set only for styled polylines.
     */
    private PolylineOptions createGoogleOptions(ServicePolyline apiPolyline) {
        PolylineStyle style = apiPolyline.getStyle();
        PolylineOptions options = new PolylineOptions()
                .color(getBorderColor())
                .width(ConfigManager.LocationConfig.getPolygonBorderWidth())
                .visible(fillPolygon.isVisible());
        if (style != null) {
            applyOptionsColor(options, style);
            applyWidth(options, style);
            applyDotPattern(options, style);
            options.zIndex(1f);
        }
        List<LatLng> bounds = apiPolyline.getPolylineBounds();
        options.addAll(bounds);
        // Repeating the first point closes the ring, so [A, B, C] is drawn as A, B, C, A; an empty
        // bounds list would throw here.
        options.add(bounds.get(0)); //close polyline
        return options;
    }

    /**
     * Attaches the map polyline to the model so later dim and visibility calls can reach it, and
     * returns the same instance.
     */
    private ServicePolyline createPolyline(ServicePolyline servicePolyline) {
        PolylineOptions options = createGoogleOptions(servicePolyline);
        Polyline polyline = map.addPolyline(options);
        servicePolyline.setPolyline(polyline);
        return servicePolyline;
    }

    /**
     * ArgbEvaluator blends each color channel between the two endpoints, and every animation frame
     * writes the blended color into the fill.
     */
    private void animateFillColor(@ColorInt int originColor, @ColorInt int destinationColor, Polygon polygon) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), originColor, destinationColor);
        colorAnimation.setDuration(400); // milliseconds
        colorAnimation.addUpdateListener(animator -> updateFillColor(polygon, animator));
        colorAnimation.start();
    }


    private static void updateFillColor(Polygon polygon, ValueAnimator animator) {
        polygon.setFillColor((int) animator.getAnimatedValue());
    }

    private void applyDimState() {
        if (dimmed) {
            showDim();
        } else {
            hideDim();
        }
    }

    /**
     * Dimming animates from the out-zone color to the dim color, and undimming does the reverse.
     * The animation always starts from the fixed origin color, not the current fill, and is
     * skipped when the fill already has the destination color.
     */
    private void setPolygonDim(Polygon polygon, boolean dimmed) {
        int origin = dimmed ? outZoneColor : dimColor;
        int destination = dimmed ? dimColor : outZoneColor;
        if (polygon.getFillColor() != destination) {
            animateFillColor(origin, destination, polygon);
        }
    }

    /**
     * defaultColor is a color resource id. A styled polyline uses its own style color only when
     * dimmed is true; otherwise every polyline gets the resource color.
     */
    private void setPolylinesColor(int defaultColor, boolean dimmed) {
        for (ServicePolyline servicePolyline : servicePolylines) {
            Polyline polyline = servicePolyline.getPolyline();
            PolylineStyle style = servicePolyline.getStyle();
            if (polyline != null) {
                if (dimmed && style != null) {
                    applyPolylineColor(polyline, style, defaultColor);
                } else {
                    polyline.setColor(ContextCompat.getColor(activity, defaultColor));
                }
            }
        }
    }

    /**
     * resolveShownArea produces WHOLE_WORLD, VISIBLE_AREA or FAR_AREA; UNKNOWN is only written to
     * the field by buildShownArea.
     */
    public enum ShownArea {
        WHOLE_WORLD,
        VISIBLE_AREA,
        FAR_AREA,
        UNKNOWN;
    }

    /**
     * Builds the holes on a background scheduler and applies them on the main thread, since map
     * objects may only be touched there. The previous subscription is disposed first, so only the
     * latest result is applied.
     */
    @SuppressLint("CheckResult")
    private void computeShownAreaAsync(GoogleMap map, List<ServicePolygon> polygons, List<LatLng> removed, LatLngBounds zoomedWorldBounds) {
        if (shownAreaDisposable != null) {
            shownAreaDisposable.dispose();
        }
        // An exception thrown while building the holes reaches onShownAreaError, which still
        // applies the dim state.
        shownAreaDisposable = Observable.create((ObservableEmitter<PolygonHoles> emitter) -> emitShownArea(zoomedWorldBounds, polygons, removed, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onShownAreaReady(map, result), error -> onShownAreaError(error));
    }

    private void emitShownArea(LatLngBounds zoomedWorldBounds, List<ServicePolygon> polygons, List<LatLng> removed, ObservableEmitter<PolygonHoles> emitter) throws Exception {
        emitter.onNext(buildShownArea(zoomedWorldBounds, polygons, removed));
    }

    /**
     * Geometry is redrawn only when the area kind or the result itself differs from the last
     * applied one. Dim state is applied before the out-of-zone polygons are created, so new
     * out-of-zone polygons take their visibility from fillPolygon's updated visibility.
     */
    private void onShownAreaReady(GoogleMap map, PolygonHoles result) throws Exception {
        ShownArea resultArea = result.getShownArea();
        if (shownArea != resultArea || !Objects.equals(lastResult, result)) {
            applyShownArea(result, map);
        }
        applyDimState();
        createOutOfZonePolygons();
        pendingRefresh = false;
    }

    /**
     * Leaves the previous holes and outlines in place but still applies the dim state and the
     * out-of-zone polygons.
     */
    private void onShownAreaError(Throwable error) throws Exception {
        logger.warning("Something went wrong dimming service area", error);
        applyDimState();
        createOutOfZonePolygons();
        pendingRefresh = false;
    }

    /**
     * Declared to throw so it fits the RxJava predicate used in applyShownArea.
     */
    private static boolean hasPolyline(ServicePolyline servicePolyline) throws Exception {
        return servicePolyline.getPolyline() != null;
    }

    private void applyShownArea(PolygonHoles result, GoogleMap map) {
        List<List<LatLng>> holes = result.getPolygons();
        // The old outline polylines are collected before the new ones are created and removed only
        // afterwards, so the new outlines are already on the map when the old ones go.
        List<Polyline> oldPolylines = new ArrayList<>();
        if (!ListUtils.isEmpty(servicePolylines)) {
            oldPolylines = Observable.fromIterable(servicePolylines)
                    .filter(ServicePolygonController::hasPolyline)
                    .map(ServicePolyline::getPolyline)
                    .toList()
                    .blockingGet();
        }

        // The fill polygon is created once from worldCorners; later results only update its color
        // and holes.
        if (fillPolygon == null) {
            fillPolygon = map.addPolygon(new PolygonOptions()
                    .addAll(worldCorners)
                    .geodesic(true)
                    .strokeWidth(0f)
                    .fillColor(getFillColor()));
        } else {
            fillPolygon.setFillColor(getFillColor());
        }

        if (!fillPolygon.getHoles().equals(holes)) {
            logger.debug("setHoles");
            fillPolygon.setHoles(holes);
        }
        // createPolylines replaces servicePolylines only when there are visible outlines.
        List<ServicePolyline> visiblePolylines = result.getLocations();
        if (!ListUtils.isEmpty(visiblePolylines)) {
            createPolylines(visiblePolylines);
        }
        removePolylines(oldPolylines);
        storeShownArea(result);
    }


    /**
     * Records the applied result so the next onShownAreaReady can compare against it; a result
     * with no polygons clears the hole data.
     */
    private void storeShownArea(PolygonHoles result) {
        if (result.getPolygons() != null) {
            holeCount = result.getPolygons().size();
            holeBounds = result.getPolygons();
        } else {
            holeCount = 0;
            holeBounds = null;
        }
        this.shownArea = result.getShownArea();
        lastResult = result;
    }


    /**
     * Builds the map polygons once per excluded set; refreshPolygons nulls outOfZonePolygons so
     * they can be rebuilt. They are visible when there is no fill polygon yet or when the fill is
     * visible.
     */
    private void createOutOfZonePolygons() {
        if (outOfZoneServicePolygons != null && outOfZonePolygons == null) {
            outOfZonePolygons = new ArrayList<>();
            for (ServicePolygon outOfZonePolygon : outOfZoneServicePolygons) {
                Polygon polygon = map.addPolygon(new PolygonOptions()
                        .fillColor(getFillColor())
                        .visible(fillPolygon == null || fillPolygon.isVisible())
                        .strokeWidth(ConfigManager.LocationConfig.getPolygonBorderWidth())
                        .strokeColor(ContextCompat.getColor(activity, R.color.colorOutOfZoneBorder))
                        .addAll(outOfZonePolygon.getLatLngList()));
                outOfZonePolygons.add(polygon);
            }
        }
    }

    public void setPolygons(@NonNull List<ServicePolygon> sortedPolygons) {
        currentPolygons = new ArrayList<>();

        // Screen bounds are computed here only on the first call; onCameraPositionChanged
        // refreshes them on every camera move.
        if (screenBounds == null) {
            screenBounds = getScreenBounds();
        }
        for (ServicePolygon polygon : sortedPolygons) {
            if (polygon != null) {
                currentPolygons.add(polygon);
            }
        }

        // buildShownArea cuts holes from currentPolygons; the list passed here only decides the
        // ShownArea kind, so a non-empty list gives FAR_AREA.
        computeShownAreaAsync(map, sortedPolygons, null, screenBounds);
        // Posted right away, before the background computation has produced any holes.
        postEvent(new ServiceAreaEvent(ServiceAreaEvent.PolygonEvent.SERVICE_AREA_LOADED));
    }

    /**
     * Does nothing while dimDisabled is set. Fills animate between the two colors, and outlines
     * switch to the dim border color (with style colors) or the out-of-zone border color.
     */
    public void dimPolygons(boolean dim) {
        if (dimDisabled) return;
        if (fillPolygon != null) {
            setPolygonDim(fillPolygon, dim);
        }

        if (outOfZonePolygons != null) {
            for (Polygon polygon : outOfZonePolygons) {
                setPolygonDim(polygon, dim);
            }
        }
        if (!ListUtils.isEmpty(servicePolylines)) {
            if (dim) {
                setPolylinesColor(R.color.dim_map_border_color, true);
            } else {
                setPolylinesColor(R.color.colorOutOfZoneBorder, false);
            }
        }

    }

    /**
     * Starts a new list; the map polylines of the previous list are removed by applyShownArea
     * afterwards.
     */
    private void createPolylines(List<ServicePolyline> visiblePolylines) {
        servicePolylines = new ArrayList<>();
        for (ServicePolyline apiPolyline : visiblePolylines) {
            ServicePolyline polyline = createPolyline(apiPolyline);
            servicePolylines.add(polyline);
        }

    }

    /**
     * Rebuilds only when out-of-zone polygons are drawn or the rendered set differs from the full
     * set. It then removes the drawn extras and renders allPolygons again. Clearing lastLatLng
     * makes the next onServiceAreaLoaded call setPolygons directly instead of updateForLocation.
     */
    public void refreshPolygons() {
        if (!ListUtils.isEmpty(outOfZonePolygons)
                || !ListUtils.safeEquals(currentPolygons, this.allPolygons)) {

            // Clearing the excluded set also makes isInServiceArea ignore it from now on.
            outOfZoneServicePolygons = null;

            if (outOfZonePolygons != null) {
                for (Polygon outOfZonePolygon : outOfZonePolygons) {
                    outOfZonePolygon.remove();
                }
                outOfZonePolygons = null;
            }

            if (outlinePolylines != null) {
                for (Polyline outlinePolyline : outlinePolylines) {
                    outlinePolyline.remove();
                }
                outlinePolylines = null;
            }

            if (allPolygons != null) {
                setPolygons(allPolygons);
            }
        }

        lastLatLng = null; //reset last location in order to force next check

    }

    /**
     * The stored value is what the next onShownAreaReady compares against, so it decides whether
     * that result is redrawn.
     */
    public void setShownArea(ShownArea shownArea) {
        this.shownArea = shownArea;
    }

    /**
     * Nothing is recomputed while currentPolygons is null, but the event is still posted and the
     * screen bounds are still refreshed.
     */
    public void onCameraPositionChanged(CameraPosition position) {
        postEvent(new ServiceAreaEvent(ServiceAreaEvent.PolygonEvent.GET_SERVICE_BOUND));
        screenBounds = getScreenBounds();
        // Example: at zoom 17 with two current polygons the first branch runs and yields FAR_AREA;
        // at zoom 17 with an empty list the second passes null and yields WHOLE_WORLD; at zoom 12
        // the third runs.
        if (position.zoom > 16.5F && !ListUtils.isEmpty(currentPolygons)) {
            computeShownAreaAsync(map, currentPolygons, null, screenBounds);
        } else if (position.zoom > 16.5F && currentPolygons != null) {
            computeShownAreaAsync(map, null, null, screenBounds);
        } else if (currentPolygons != null) {
            computeShownAreaAsync(map, currentPolygons, null, screenBounds);
        }
    }

    /**
     * In multiple-origin mode every id is allowed. Otherwise id is allowed when none of its
     * excluded origin ids appears in the given list: with [3, 7] and polygon 7 excluding origin 3,
     * polygon 7 is rejected. Callers must first make sure id has a permission entry.
     */
    private boolean isPolygonAllowed(List<Integer> excludedPolygonIds, int id) {
        return useMultipleOriginPolygons
                ||
                ListUtils.listDoesNotContainAny(polygonPermissions.get(id).getExcludedOriginPolygonIds(), excludedPolygonIds);
    }

    /**
     * The color depends on whether the camera target is inside the service area, so it can differ
     * between calls.
     */
    private int getFillColor() {
        return isCameraInArea() ? ContextCompat.getColor(activity, R.color.colorDimMap) : ContextCompat.getColor(activity, R.color.colorOutZoneMap);
    }

    private int getBorderColor() {
        return isCameraInArea() ? ContextCompat.getColor(activity, R.color.dim_map_border_color) : ContextCompat.getColor(activity, R.color.colorOutOfZoneBorder);
    }

    /**
     * The flag is set even when there is no fill polygon yet, so applyDimState can apply it after
     * the next result. Out-of-zone polygons and outlines are toggled only when the fill actually
     * changes visibility.
     */
    void showDim() {
        dimmed = true;
        if (fillPolygon != null && !fillPolygon.isVisible()) {
            fillPolygon.setVisible(true);

            if (!ListUtils.isEmpty(outOfZonePolygons)) {
                for (Polygon polygon : outOfZonePolygons) {
                    polygon.setVisible(true);
                }
            }

            if (ListUtils.isEmpty(servicePolylines)) {
                return;
            }
            for (ServicePolyline polyline : servicePolylines) {
                polyline.setVisible(true);
            }

        }
    }

    /**
     * Null global settings keep the earlier permissions and flags. getMergedPolygons must not be
     * null because it is iterated.
     */
    @SuppressLint("UseSparseArrays")
    public void onServiceAreaLoaded(@NonNull ServiceArea serviceArea) {
        PolygonSettings polygonSettings = serviceArea.getPolygonGlobalSettings();
        if (polygonSettings != null) {
            polygonPermissions = polygonSettings.getPolygonPermissionsMap();
            destinationBlockedMessage = polygonSettings.getDestinationBlockedErrorMessage();
            useMultipleOriginPolygons = polygonSettings.isUseMultipleOriginPolygons();
        }

        List<ServicePolygon> rawPolygons = serviceArea.getMergedPolygons();
        currentPolygons = new ArrayList<>();
        for (ServicePolygon polygon : rawPolygons) {
            if (polygon != null) {
                currentPolygons.add(polygon);
            }
        }

        // allPolygons shares this list. It keeps the full merged set because setPolygons and this
        // method assign new lists to currentPolygons instead of changing this one.
        allPolygons = currentPolygons;

        // The id cache has to be filled before updateForLocation runs, because every permission
        // lookup goes through polygonsById.
        polygonsById = new HashMap<>();
        Observable.fromIterable(serviceArea.getPolygonList())
                .blockingForEach(this::cachePolygon);
        RiderConfigHolder.getInstance().setServicePolygons(polygonsById);

        // With no earlier location, or when the location logic finds no permitted polygon, the
        // whole merged set is rendered.
        if (lastLatLng == null || !updateForLocation(lastLatLng)) {
            setPolygons(rawPolygons);
        }

    }

    /**
     * False when no excluded polygons are set.
     */
    private boolean isInOutOfZone(LatLng point) {
        return !ListUtils.isEmpty(outOfZoneServicePolygons) &&
                MapGeoUtils.containsLocation(outOfZoneServicePolygons, MapGeoUtils.toPolygonPoint(point));
    }


    /**
     * True both before onServiceAreaLoaded and when the loaded polygon list was empty.
     */
    public boolean isPolygonsEmpty() {
        return polygonsById == null || polygonsById.values().isEmpty();
    }

    /**
     * Gathers the excluded ids of every given polygon and keeps only those known in polygonsById,
     * so an id excluded by two polygons appears twice. A polygon with no permission entry makes
     * the chain fail, and updateForLocation then uses an empty list.
     */
    private Single<List<ServicePolygon>> getExcludedPolygons(List<ServicePolygon> result) {
        return Observable.fromIterable(result)
                .flatMapIterable(this::excludedIdsOf)
                .filter(polygonsById::containsKey)
                .map(polygonsById::get)
                .toList();
    }

    /**
     * Same lookup as getExcludedPolygons, using the allowed ids; polygons that are not cached are
     * dropped.
     */
    private Single<List<ServicePolygon>> getAllowedPolygons(List<ServicePolygon> result
    ) {
        return Observable.fromIterable(result)
                .flatMapIterable(this::allowedIdsOf)
                .filter(polygonsById::containsKey)
                .map(polygonsById::get)
                .toList();
    }

    /**
     * Collects the ids of every cached polygon containing the location, then filters them by
     * permission. This blocks on the calling thread.
     */
    private Single<List<ServicePolygon>> getPermittedPolygons(LatLng location) {
        List<Integer> result = Observable.fromIterable(this.polygonsById.values())
                .filter(polygon -> containsLatLngInPolygon(location, polygon))
                .map(ServicePolygon::getId)
                .toList()
                .blockingGet();
        if (PolygonsInfoDebugUtil.isDebugEnabled()) {
            List<ServicePolygon> temp = Observable.fromIterable(this.polygonsById.values())
                    .filter(polygon -> containsLatLng(location, polygon))
                    .toList()
                    .blockingGet();
            PolygonsInfoDebugUtil.updateContainingPolygons(temp);
            PolygonsInfoDebugUtil.setUseMultipleOriginPolygons(useMultipleOriginPolygons);
        }

        // In multiple-origin mode, every containing polygon needs a permission entry with allowed
        // ids, or the result is empty. Example: ids [4, 9] where 9 has no allowed ids gives a
        // count of 1 against 2, so an empty list is returned.
        if (useMultipleOriginPolygons && result.size() != Observable.fromIterable(result)
                .filter(key -> polygonPermissions.containsKey(key))
                .map(key -> polygonPermissions.get(key))
                .filter(ServicePolygonController::hasAllowedIds)
                .toList()
                .blockingGet().size()) {
            return Single.just(new ArrayList<>());
        }


        // takeWhile lets every item through when useMultipleOriginPolygons is false and none when
        // it is true.
        return Observable.fromIterable(result)
                .filter(key -> polygonPermissions.containsKey(key))
                .filter(id -> isPermittedId(result, id))
                .map(polygonsById::get)
                .takeWhile(polygon -> isSingleOrigin(polygon))
                .toList();
    }

    /**
     * Passing false to PolyUtil makes it treat the edges as rhumb lines rather than great-circle
     * arcs.
     */
    private static boolean containsLatLngInPolygon(LatLng location, ServicePolygon polygon) throws Exception {
        return PolyUtil.containsLocation(location, polygon.getLatLngList(), false);
    }

    private static boolean containsLatLng(LatLng location, ServicePolygon polygon) throws Exception {
        return PolyUtil.containsLocation(location, polygon.getLatLngList(), false);
    }

    /**
     * Returns a raw Iterable for flatMapIterable; an id with no permission entry throws here,
     * which the Rx chain turns into an error.
     */
    private Iterable excludedIdsOf(ServicePolygon polygon) throws Exception {
        return polygonPermissions
                .get(polygon.getId())
                .getExcludedPolygonIds();
    }

    private Iterable allowedIdsOf(ServicePolygon polygon) throws Exception {
        return polygonPermissions
                .get(polygon.getId())
                .getAllowedPolygonIds();
    }

    private static boolean hasAllowedIds(PolygonPermission permission) throws Exception {
        return !ListUtils.isEmpty(permission.getAllowedPolygonIds());
    }

    private boolean isPermittedId(List result, Integer id) throws Exception {
        return isPolygonAllowed(result, id);
    }

    /**
     * Ignores its argument; the answer depends only on the mode flag.
     */
    private boolean isSingleOrigin(ServicePolygon polygon) throws Exception {
        return !useMultipleOriginPolygons;
    }


    /**
     * Runs on the IO scheduler. It works on a copy of currentPolygons, so a list assigned on the
     * main thread during the build does not affect this iteration.
     */
    private PolygonHoles buildShownArea(LatLngBounds zoomedWorldBounds, List<ServicePolygon> added, List<LatLng> removed) {
        List<List<LatLng>> holes;
        List<ServicePolygon> polygonsCopy = new ArrayList<>(currentPolygons);
        Pair<List<List<LatLng>>, List<ServicePolyline>> result = findVisiblePolygons(polygonsCopy, zoomedWorldBounds);
        holes = result.first;
        List<ServicePolyline> polylines = result.second;
        if (holes == null) {
            holeCount = 0;
            holeBounds = null;
        } else if (!ListUtils.safeEquals(holeBounds, holes) || pendingRefresh) {  //CameraPosition was unreliable
            // resolveShownArea never returns UNKNOWN, so this marker makes onShownAreaReady see a
            // mismatch and redraw the changed holes.
            shownArea = ShownArea.UNKNOWN;
            logger.debug("getShownAreaBounds: holesBounds has changed or camera position unreliable");
        }
        ShownArea shownArea = resolveShownArea(added, removed);
        return new PolygonHoles(holes, polylines, shownArea);
    }

    /**
     * Both lists non-empty gives VISIBLE_AREA, only added non-empty gives FAR_AREA, and anything
     * else gives WHOLE_WORLD.
     */
    private ShownArea resolveShownArea(List<ServicePolygon> added, List<LatLng> removed) {
        if (!ListUtils.isEmpty(added) && !ListUtils.isEmpty(removed)) {
            return ShownArea.VISIBLE_AREA;
        }
        if (!ListUtils.isEmpty(added) && ListUtils.isEmpty(removed)) {
            return ShownArea.FAR_AREA;
        }
        return ShownArea.WHOLE_WORLD;
    }

    /**
     * A polygon counts as visible when its bounding box overlaps the given bounds and its vertex
     * list is not already a hole. Overlay polygons get an outline but no hole, so the fill still
     * covers them.
     */
    private Pair<List<List<LatLng>>, List<ServicePolyline>> findVisiblePolygons(Collection<ServicePolygon> servicePolygons, LatLngBounds zoomedWorldBounds) {
        List<List<LatLng>> holes = new ArrayList<>();
        List<ServicePolyline> polylines = new ArrayList<>();

        if (!ListUtils.isEmpty(servicePolygons)) {
            for (ServicePolygon polygon : servicePolygons) {
                boolean isServiceArea = false;
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                List<LatLng> latLngList = polygon.getLatLngList();
                for (LatLng latLng : latLngList) {
                    boundsBuilder.include(latLng);
                }
                LatLngBounds bounds = boundsBuilder.build();
                if (boundsIntersect(bounds, zoomedWorldBounds) && !holes.contains(latLngList)) {
                    isServiceArea = true;
                }

                if (isServiceArea) {
                    if (!polygon.isOverlay()) {
                        holes.add(latLngList);
                    }
                    polylines.add(new ServicePolyline(polygon.getStyle(), latLngList));
                }
                logger.debug(String.format("getVisibleAreasBounds: %1$s with id %2$s is %3$s service zone", polygon.getLabel(), polygon.getId(), isServiceArea ? "in" : "not in"));
            }
        }
        return new Pair<>(holes, polylines);
    }

    /**
     * With manualWhiteListSelected, returns the first containing polygon marked for manual
     * whitelist selection. Otherwise returns the last containing polygon in iteration order.
     * Example: a point inside polygons 2 then 5, neither marked, returns 5.
     */
    public ServicePolygon findPolygonByLocation(LatLng userLocation, boolean manualWhiteListSelected, Collection<ServicePolygon> apiPolygons){
        ServicePolygon retval = null;
        // A null apiPolygons is never iterated, because getPolygonAt passes null only when
        // polygonsById is null, which makes isPolygonsEmpty true.
        if (!isPolygonsEmpty() && userLocation != null) {
            for (ServicePolygon polygon : apiPolygons) {
                if (!ListUtils.isEmpty(polygon.getLatLngList()) &&
                        PolyUtil.containsLocation(userLocation, polygon.getLatLngList(), false)) {
                    if (polygon.isManualWhitelistSelection() && manualWhiteListSelected) {
                        logger.debug("getPolygonByLocation: return polygon polygon.getId(): " + polygon.getId());
                        return polygon;
                    } else {
                        logger.debug("getPolygonByLocation: else polygon.getId(): " + polygon.getId());
                        retval = polygon;
                    }
                }
            }
        }
        logger.debug("getPolygonByLocation: return polygon retval: " + (retval != null ? retval.getId() : "null"));
        return retval;
    }


    @Nullable
    public ServicePolygon getPolygonAt(final LatLng location, boolean manuallySelected) {
        Collection<ServicePolygon> allPolygons = this.polygonsById == null ? null : this.polygonsById.values();
        return findPolygonByLocation(location, manuallySelected, allPolygons);
    }


    /**
     * Returns a new list each time, or null when no polygons are cached.
     */
    @Nullable
    public List<ServicePolygon> getPolygons() {
        return isPolygonsEmpty() ? null : new ArrayList<>(polygonsById.values());
    }

    /**
     * Plain box test on raw latitudes and longitudes: a box spanning latitude 10 to 20 and one
     * starting at 25 fail the first comparison, so they do not intersect. If a bounds value throws
     * IllegalArgumentException, the boxes are treated as not intersecting.
     */
    private boolean boundsIntersect(LatLngBounds bounds1, LatLngBounds bounds2) {
        try {
            return !(bounds1.northeast.latitude < bounds2.southwest.latitude ||
                    bounds1.southwest.latitude > bounds2.northeast.latitude ||
                    bounds1.northeast.longitude < bounds2.southwest.longitude ||
                    bounds1.southwest.longitude > bounds2.northeast.longitude);
        } catch (IllegalArgumentException e) {
            logger.warning("Error: ", e);
        }
        return false;
    }

    private LatLngBounds getScreenBounds() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Uses the size of the whole display, not the map view, and projects its top-right and
        // bottom-left corners.
        Point topRight = new Point(size.x, 0);
        Point bottomLeft = new Point(0, size.y);

        LatLng topRightLatLng;
        LatLng bottomLeftLatLng;
        LatLngBounds bounds;
        try {
            topRightLatLng = map.getProjection().fromScreenLocation(topRight);
            bottomLeftLatLng = map.getProjection().fromScreenLocation(bottomLeft);
            bounds = new LatLngBounds(bottomLeftLatLng, topRightLatLng);
        } catch (IllegalArgumentException e) {
            ViaRiderApplication.getInstance().getExceptionHandler().logException(e);
            // The fallback is a box around the single point (0, 0), so only polygons whose
            // bounding box covers that point count as visible.
            bounds = LatLngBounds.builder().include(new LatLng(0d, 0d)).build();
        }
        return bounds;
    }

    /**
     * Mirrors showDim: the flag is always stored, and the out-of-zone polygons and outlines are
     * hidden only when the fill was visible.
     */
    void hideDim() {
        dimmed = false;
        if (fillPolygon != null && fillPolygon.isVisible()) {
            fillPolygon.setVisible(false);
            if (!ListUtils.isEmpty(outOfZonePolygons)) {
                for (Polygon polygon : outOfZonePolygons) {
                    polygon.setVisible(false);
                }
            }
            if (ListUtils.isEmpty(servicePolylines)) {
                return;
            }
            for (ServicePolyline polyline : servicePolylines) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Enables dimPolygons again and removes the overlay polygon from the map.
     */
    public void resetDimming() {
        hideOverlay();
        dimDisabled = false;

        if (overlayPolygon != null) {
            overlayPolygon.remove();
            overlayPolygon = null;
        }
    }

    private void hideOverlay() {
        if (overlayPolygon != null && overlayPolygon.isVisible()) {
            overlayPolygon.setVisible(false);
        }
    }

    /**
     * Tests only the camera target, the centre of the view, not the whole visible area.
     */
    public boolean isCameraInArea() {
        return isInServiceArea(map.getCameraPosition().target);
    }

    /**
     * A point inside an excluded polygon counts as outside even when a current polygon also
     * contains it.
     */
    public boolean isInServiceArea(LatLng point) {
        return !isInOutOfZone(point) && MapGeoUtils.containsLocation(currentPolygons, MapGeoUtils.toPolygonPoint(point));
    }

    /**
     * Returns true once any permitted polygon contains the location, even if nothing new is
     * rendered. A false result makes onServiceAreaLoaded render the full merged set. Rx errors
     * become empty lists.
     */
    public boolean updateForLocation(LatLng location) {
        this.lastLatLng = location;
        if (!isPolygonsEmpty() && polygonPermissions != null) {
            List<ServicePolygon> permittedPolygons = getPermittedPolygons(location)
                    .onErrorReturnItem(new ArrayList<>())
                    .blockingGet();
            if (!ListUtils.isEmpty(permittedPolygons)) {
                List<ServicePolygon> polygonsToRender = getAllowedPolygons(permittedPolygons)
                        .onErrorReturnItem(new ArrayList<>())
                        .blockingGet();
                // The new excluded set is drawn only if outOfZonePolygons has been cleared, as
                // refreshPolygons does; otherwise only isInServiceArea sees it.
                if (!useMultipleOriginPolygons) {
                    outOfZoneServicePolygons = getExcludedPolygons(permittedPolygons)
                            .onErrorReturnItem(new ArrayList<>())
                            .blockingGet();
                } else {
                    outOfZoneServicePolygons = new ArrayList<>();
                }
                // Rendering goes through setPolygons, so the allowed polygons replace
                // currentPolygons and become the holes.
                if (!polygonsToRender.isEmpty()) {
                    setPolygons(polygonsToRender);
                    PolygonsInfoDebugUtil.updateServiceAreas(polygonsToRender);
                    PolygonsInfoDebugUtil.showOriginToast();
                }
                return true;
            } else {
                PolygonsInfoDebugUtil.showOriginToast();
            }

        }
        return false;
    }
}
