/*
 * Serves the seasonal app theme: custom colors, icons and a map style kept in the database and in
 * app files, with the app's default resources as fallback. One eagerly built instance holds the
 * DAO, an A/B testing repository, an icon bitmap cache and the mShouldShow flag. setAppLoaded must
 * run to turn theming on; until then getColor, getIcon and getMapStyle return defaults or null.
 * Writes and deletes reach the DAO on the RxJava io scheduler, while reads query it on the calling
 * thread.
 */
package via.rider.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.LruCache;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.adyen.checkout.base.ui.R;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Scanner;

import via.rider.ViaRiderApplication;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.app.AppThemeStateAnalyticsLog;
import via.rider.components.RoundedBackgroundDrawable;
import via.rider.configurations.CustomColor;
import via.rider.configurations.CustomIcon;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

public class SeasonalConfigRepository {
    private SeasonalConfigDao mDao;
    private ABTestingRepository mABTestingRepository;
    /**
     * Set only by setAppLoaded and kept until that is called again, so a config inserted later
     * takes effect only after the next setAppLoaded call.
     */
    private boolean mShouldShow;

    private static final ViaLogger LOGGER = ViaLogger.getLogger(SeasonalConfigRepository.class);

    /**
     * Built when the class is first loaded, so the database manager and the ViaRiderApplication
     * instance must already exist by then.
     */
    private static final SeasonalConfigRepository mInstance = new SeasonalConfigRepository();

    private LruCache<String, BitmapDrawable> mBitmapCache;

    public static SeasonalConfigRepository getInstance() {
        return mInstance;
    }

    private SeasonalConfigRepository() {
        mDao = ViaRiderDatabaseManager
                .getInstance()
                .getDatabase()
                .getSeasonalConfigDao();
        mABTestingRepository = new ABTestingRepository(ViaRiderApplication.getInstance());

        // Cache budget in kilobytes. For example, a 256 MB heap gives maxMemory 262144 KB, and the
        // cache gets 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        mBitmapCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable bitmap) {
                // Entry sizes are counted in kilobytes to match the budget computed above.
                return bitmap.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Never replaces an existing entry, so a changed icon must be removed first for the new bitmap
     * to be cached.
     */
    private void addBitmapToMemoryCache(String key, BitmapDrawable bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mBitmapCache.put(key, bitmap);
        }
    }

    private void deleteBitmapFromCache(String key) {
        if (getBitmapFromMemCache(key) != null) {
            mBitmapCache.remove(key);
        }
    }

    private BitmapDrawable getBitmapFromMemCache(String key) {
        return mBitmapCache.get(key);
    }

    /**
     * The database rows are deleted in the background, but the bitmap cache is emptied at once on
     * the calling thread.
     */
    public void clear(){
        Maybe.create(it -> {
            mDao.deleteAllCustomColors();
            mDao.deleteAllCustomIcons();
            mDao.deleteSeasonalConfig();
        }).subscribeOn(Schedulers.io()).subscribe();
        mBitmapCache.evictAll();
    }

    public void deleteCustomColor(@NonNull String colorName) {
        // The entity passed to the DAO delete carries only the name.
        Maybe.create(it -> mDao.deleteCustomColor(new CustomColorEntity(colorName, null)))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    public void deleteCustomIcon(@NonNull String iconName) {
        Maybe.create(it -> mDao.deleteCustomIcon(new CustomIconEntity(iconName, null)))
                .subscribeOn(Schedulers.io()).subscribe();
        // The cached bitmap is dropped at once, before the background delete finishes.
        deleteBitmapFromCache(iconName);
    }

    /**
     * Builds themed rounded backgrounds per state and wraps them in a ripple that uses the white
     * color resource. A pair whose first value is -1 gets an empty state set, which matches any
     * state. StateListDrawable uses the first matching entry, so such a pair belongs last in the
     * list.
     */
    public RippleDrawable getButtonColoredStateListDrawable(Context context, List<Pair<Integer, CustomColor>> listResAndColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (Pair<Integer, CustomColor> resAndColor : listResAndColor) {
            if (resAndColor.first == -1) {
                stateListDrawable.addState(new int[]{}, new RoundedBackgroundDrawable(context, getColor(resAndColor.second)));
            } else {
                stateListDrawable.addState(new int[]{resAndColor.first},
                        new RoundedBackgroundDrawable(context, getColor(resAndColor.second)));
            }
        }
        return new RippleDrawable(ContextCompat.getColorStateList(context, R.color.white), stateListDrawable, null);
    }

    /**
     * Uses the first stored entity for the color name when theming is on; otherwise, or when there
     * is no entity, returns the color's default resource. Color.parseColor throws
     * IllegalArgumentException when the stored value is not a parsable color.
     */
    public int getColor(CustomColor colorResName) {
        List<CustomColorEntity> customColorEntityList = mDao.getCustomColor(colorResName.name());
        boolean colorExists = customColorEntityList != null && customColorEntityList.size() > 0;
        LOGGER.debug("Color " + colorResName.name() + " requested, color exists: " + colorExists);
        if (shouldUseTheme() && colorExists) {
            CustomColorEntity customColor = customColorEntityList.get(0);
            return Color.parseColor(customColor.getValue());
        } else {
            return ContextCompat.getColor(ViaRiderApplication.getInstance(), colorResName.getDefaultResColor());
        }
    }

    /**
     * Same state handling as getButtonColoredStateListDrawable, but with flat ColorDrawables and
     * no ripple.
     */
    public StateListDrawable getColoredStateListDrawable(List<Pair<Integer, CustomColor>> listResAndColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (Pair<Integer, CustomColor> resAndColor : listResAndColor) {
            if (resAndColor.first == -1) {
                stateListDrawable.addState(new int[]{}, new ColorDrawable(getColor(resAndColor.second)));
            } else {
                stateListDrawable.addState(new int[]{resAndColor.first}, new ColorDrawable(getColor(resAndColor.second)));
            }
        }
        return stateListDrawable;
    }

    public Drawable getIcon(CustomIcon iconResName) {
        return getIcon(iconResName, true);
    }

    /**
     * Reads map_style.json from the app files directory only when theming is on. An IOException is
     * printed and leaves the result null.
     */
    @Nullable
    public String getMapStyle(Context context) {
        String style = null;
        if (!shouldUseTheme()) {
            return null;
        }

        try (Scanner scanner = new Scanner(new File(context.getFilesDir() + "/map_style.json"))) {
            style = scanner.useDelimiter("\\Z]").next();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LOGGER.debug("Map style requested, map style exists: " + (style != null));
        return style;
    }

    @Nullable
    public SeasonalConfigEntity getSeasonalConfig() {
        // Only the first stored config is used.
        List<SeasonalConfigEntity> seasonalConfigList = mDao.getSeasonalConfig();
        if (seasonalConfigList != null && seasonalConfigList.size() > 0) {
            return seasonalConfigList.get(0);
        }
        return null;
    }

    /**
     * Deletes before inserting within one background task, so the new config replaces the old one.
     */
    public void insertOrUpdate(SeasonalConfigEntity config) {
        Maybe.create(it -> {
            mDao.deleteSeasonalConfig();
            mDao.insertSeasonalConfig(config);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * No config counts as in time. Otherwise the current time must lie between the start and
     * expiration dates, both inclusive, in epoch milliseconds.
     */
    private boolean isInTime() {
        SeasonalConfigEntity config = getSeasonalConfig();
        return config == null ||
                config.getStartDate() <= System.currentTimeMillis() && config.getExpirationDate() >= System.currentTimeMillis();
    }

    private boolean shouldUseTheme() {
        return mShouldShow;
    }

    public void setAppLoaded(Context context) {
        SeasonalConfigEntity seasonalConfig = getSeasonalConfig();
        // Theming needs a ready config, the current time inside its window and the
        // enable_app_theme A/B flag. With no config, isReady is false, so mShouldShow ends up
        // false.
        boolean isReady = (seasonalConfig != null && seasonalConfig.isReady());
        String version = seasonalConfig != null ? seasonalConfig.getVersion() : "";
        boolean abEnableAppTheme = mABTestingRepository.isABBooleanEnabled("enable_app_theme");
        mShouldShow = isReady && isInTime() && abEnableAppTheme;

        // Track the app theme state
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new AppThemeStateAnalyticsLog(isReady, mShouldShow, version)
        );

        // isInTime is evaluated again for the log message, which reads the config a second time.
        String logMessage = "App themes loaded: "
                + isReady + "; a/b testing is: "
                + abEnableAppTheme + "; is in time: "
                + isInTime();
        LOGGER.info(logMessage);
    }

    /**
     * With useCache, a cached bitmap is returned only if it is present and not recycled. Otherwise
     * the icon file is loaded from the app files directory, scaled to the default icon's intrinsic
     * size, cached and returned. Any miss falls back to the default drawable.
     */
    public Drawable getIcon(CustomIcon iconResName, boolean useCache) {
        if (useCache) {
            BitmapDrawable bitmapFromCache = getBitmapFromMemCache(iconResName.name());
            if (bitmapFromCache != null && bitmapFromCache.getBitmap() != null && !bitmapFromCache.getBitmap().isRecycled()) {
                return bitmapFromCache;
            }
        }
        List<CustomIconEntity> customIconEntityList = mDao.getCustomIcon(iconResName.name());
        boolean iconExists = customIconEntityList != null && customIconEntityList.size() > 0;
        LOGGER.debug("Icon " + iconResName.name() + " requested, icon exists: " + iconExists);
        final Drawable defaultIcon = ContextCompat.getDrawable(ViaRiderApplication.getInstance(), iconResName.getDefaultRes());
        if (shouldUseTheme() && iconExists) {
            CustomIconEntity customIconEntity = customIconEntityList.get(0);
            // Drawable.createFromPath returns null when the file cannot be decoded, and that case
            // falls through to the default icon.
            BitmapDrawable drawable = (BitmapDrawable) Drawable.createFromPath(ViaRiderApplication.getInstance().getFilesDir() + "/" + customIconEntity.getFilePath());
            if (drawable != null) {
                // Scaling to the default's intrinsic width and height keeps themed icons the same
                // size as the bundled ones.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(drawable.getBitmap(),
                        defaultIcon.getIntrinsicWidth(), defaultIcon.getIntrinsicHeight(), true);
                BitmapDrawable drawableFinal = new BitmapDrawable(ViaRiderApplication.getInstance().getResources(),
                        scaledBitmap);
                addBitmapToMemoryCache(iconResName.name(), drawableFinal);
                return drawableFinal;
            }
        }
        return defaultIcon;
    }

    /**
     * The cache entry is cleared both before and after the background insert. The second clear
     * also discards a bitmap that was cached from the old row between the two points.
     */
    public void insertOrUpdate(CustomIconEntity iconEntity) {
        deleteBitmapFromCache(iconEntity.getName());
        Maybe.create(it -> {
            mDao.insertIcon(iconEntity);
            deleteBitmapFromCache(iconEntity.getName());
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void insertOrUpdate(CustomColorEntity colorEntity) {
        // Colors are not cached, so getColor sees the new value once this background insert
        // completes.
        Maybe.create(it -> mDao.insertColor(colorEntity)).subscribeOn(Schedulers.io()).subscribe();
    }
}
