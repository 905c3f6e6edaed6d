/*
 * Downloads a per-city seasonal theme from S3 and stores it through SeasonalConfigRepository.
 * loadConfig resets the download counters and checks an A/B flag. It wipes stored data that has
 * expired or belongs to another city, then fetches the theme's JSON config. When that transfer
 * completes, the config is parsed; unless it matches a stored version already marked ready, or has
 * itself expired, applyConfig saves its colors and starts downloads for the map style and each
 * icon it names. Three atomic counters track those downloads, and checkDownloadsComplete marks the
 * stored config ready once all have finished and all succeeded.
 */
package via.rider.managers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.configurations.CustomColor;
import via.rider.configurations.CustomIcon;
import via.rider.configurations.ThemeConfigs;
import via.rider.features.city.CityManagerProvider;
import via.rider.frontend.entity.location.CityDetails;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

public class SeasonalThemeManager {

    /**
     * Built eagerly when the class is first used, so the application instance must already exist
     * at that point.
     */
    private static final SeasonalThemeManager INSTANCE = new SeasonalThemeManager();
    private static final ViaLogger LOGGER = ViaLogger.getLogger(SeasonalThemeManager.class);
    private TransferUtility transferUtility;
    /**
     * These counters are null until loadConfig creates them, so loadConfig must run before any
     * download method.
     */
    private AtomicInteger totalDownloads;
    private AtomicInteger completedDownloads;
    private AtomicInteger successfulDownloads;
    /**
     * The entity built by the latest applyConfig; checkDownloadsComplete sets readiness on this
     * object, not on one read back from the repository.
     */
    private SeasonalConfigEntity appliedConfig;

    private SeasonalThemeManager() {
        Regions region = Regions.US_EAST_1;
        // Credentials come from a Cognito identity pool whose id is a string resource, using the
        // same region as the S3 client.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(ViaRiderApplication.getInstance(), ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.amazon_identity), region);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        s3Client.setRegion(Region.getRegion(region));
        transferUtility = TransferUtility.builder().s3Client(s3Client).context(ViaRiderApplication.getInstance()).defaultBucket("example-theme-bucket").build();
    }

    private void downloadThemeConfig(Context context, SeasonalConfigEntity entity, long cityId) {

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The config always lands in the same app-private file, and that file's name is also the
        // last part of the S3 key.
        File downloadedFile = context.getFileStreamPath("seasonal_config_live.json");
        // For example, app name "Demo" and city 42 give the key
        // "android/themes/demo/42/seasonal_config_live.json".
        String filePath = "android/themes/" + ConfigManager.getAppNameOrNull().toLowerCase(Locale.US) +
                "/" + cityId + "/" + downloadedFile.getName();

        LOGGER.info("downloadFile(). downloading theme config file. filePath = " + filePath);

        TransferObserver observer = transferUtility.download(filePath, downloadedFile);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                try {
                    // Only the COMPLETED state is handled here; transfer failures arrive in
                    // onError, which only logs them.
                    if (state.equals(TransferState.COMPLETED)) {
                        ThemeConfigs seasonalConfigs = objectMapper.readValue(new FileInputStream(downloadedFile), ThemeConfigs.class);
                        String oldVersion = entity != null ? entity.getVersion() : null;
                        boolean wasReady = entity != null && entity.isReady();
                        // For example, a stored version "3" marked ready and a downloaded version
                        // "3" stop here. A stored "3" that is not ready is applied again, so
                        // failed asset downloads are retried. A config with no version is always
                        // applied.
                        if (seasonalConfigs.getVersion() != null && seasonalConfigs.getVersion().equals(oldVersion) && wasReady) {
                            // update not required
                            return;
                        }
                        // The end of the expiration range is compared with the current time in
                        // milliseconds; a config past its end wipes the map style file and the
                        // repository instead of being applied.
                        if (System.currentTimeMillis() > seasonalConfigs.getExpirationDateRange().getEnd()) {
                            context.deleteFile("map_style.json");
                            SeasonalConfigRepository.getInstance().clear();
                            LOGGER.info("downloadFile::onStateChanged(). downloaded file is outdated, deleting everything");
                            return;
                        }
                        applyConfig(context,seasonalConfigs, cityId);
                    }
                } catch (IOException | NullPointerException e) {
                    LOGGER.warning("downloadFile::onStateChanged(). Download config file failed", e);
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                LOGGER.warning("downloadFile::onError(). Download config file failed", ex);
            }
        });
    }

    private void downloadMapStyle(Context context, String url) {
        LOGGER.info("downloadMapConfig(). Downloading map config file");
        final File mapStyleFile = context.getFileStreamPath("map_style.json");
        // The total is raised before the transfer starts, so checkDownloadsComplete compares
        // against every download started so far.
        totalDownloads.incrementAndGet();
        TransferObserver observer = transferUtility.download(url, mapStyleFile);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Success is counted only on COMPLETED. The onError path below still calls
                // checkDownloadsComplete, so a failed download ends the batch but keeps the config
                // from being marked ready.
                if (state.equals(TransferState.COMPLETED)) {
                    LOGGER.info("downloadMapConfig::onError(). Download map config file success");
                    successfulDownloads.incrementAndGet();
                    checkDownloadsComplete();
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                LOGGER.warning("downloadMapConfig::onError(). Download map config file failed", ex);
                checkDownloadsComplete();
            }
        });
    }

    private void downloadIcon(final String name, String url) {
        totalDownloads.incrementAndGet();

        // Each icon is saved as its enum name plus ".png" in app-private storage; applyConfig
        // deletes a file under the same name when a theme drops the icon.
        final String fileName = name + ".png";

        LOGGER.info("downloadImage(). name:" + name);
        final File iconFile = ViaRiderApplication.getInstance().getFileStreamPath(fileName);
        TransferObserver observer = transferUtility.download(url, iconFile);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED.equals(state)) {
                    LOGGER.info("downloadImage::onStateChanged(). Download image success " + name);
                    successfulDownloads.incrementAndGet();
                    // The icon row is stored only after the file has downloaded, so the repository
                    // never points to an icon that failed.
                    SeasonalConfigRepository.getInstance().insertOrUpdate(new CustomIconEntity(name, fileName));
                    checkDownloadsComplete();
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                LOGGER.warning("downloadImage::onError(). Download image failed " + name, ex);
                checkDownloadsComplete();
            }
        });
    }

    /**
     * This is a linear search that returns the first matching index, or -1 when no image has that
     * name.
     */
    private int findIconIndex(String name, List<ThemeConfigs.ImageAsset> images) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getImageName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same first-match search by name, over the color list; it returns -1 when the color is
     * absent.
     */
    private int findColorIndex(String name, List<ThemeConfigs.NamedValue> images) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static SeasonalThemeManager getInstance() {
        return INSTANCE;
    }

    private void applyConfig(Context context, ThemeConfigs seasonalConfigs, long cityId) {
        // With no map style path, the previous style file is deleted, so an earlier theme's style
        // does not remain.
        if (!TextUtils.isEmpty(seasonalConfigs.getMapStylePath())) {
            downloadMapStyle(context, seasonalConfigs.getMapStylePath());
        } else {
            context.deleteFile("map_style.json");
        }
        // The entity is stored before any icon download is started, so the repository holds the
        // new version even if the process stops midway.
        appliedConfig = new SeasonalConfigEntity(seasonalConfigs.getVersion(), seasonalConfigs.getExpirationDateRange().getStart(), seasonalConfigs.getExpirationDateRange().getEnd(), cityId);
        SeasonalConfigRepository.getInstance().insertOrUpdate(appliedConfig);
        // Each CustomIcon value is either downloaded or has its stored row and file removed, so
        // icons from an earlier theme do not remain.
        for (CustomIcon customIcon : CustomIcon.values()) {
            int index = -1;
            if(seasonalConfigs.getImages() != null) {
                index = findIconIndex(customIcon.name(), seasonalConfigs.getImages());
            }
            if (index > -1) {
                ThemeConfigs.ImageAsset image = seasonalConfigs.getImages().get(index);
                downloadIcon(customIcon.name(), image.getFilePath());
            } else {
                SeasonalConfigRepository.getInstance().deleteCustomIcon(customIcon.name());
                // This deletes the file named with the ".png" suffix that downloadIcon adds.
                context.deleteFile(customIcon.name() + ".png");
            }
        }
        // Colors need no download; each CustomColor value is stored from the config or deleted
        // when the config omits it.
        for (CustomColor customColor : CustomColor.values()) {
            int index = -1;
            if(seasonalConfigs.getColors() != null) {
                index = findColorIndex(customColor.name(), seasonalConfigs.getColors());
            }
            if (index > -1) {
                ThemeConfigs.NamedValue image = seasonalConfigs.getColors().get(index);
                SeasonalConfigRepository.getInstance().insertOrUpdate(new CustomColorEntity(image.getName(), image.getValue()));
            } else {
                SeasonalConfigRepository.getInstance().deleteCustomColor(customColor.name());
            }
        }
        // With nothing downloading, no listener would ever call checkDownloadsComplete, so it runs
        // once here and marks the config ready.
        if (totalDownloads.get() == 0) {
            // there are no downloads, so it's safe to consider the theme ready
            checkDownloadsComplete();
        }
    }

    private void checkDownloadsComplete() {
        // For example, with three downloads the third finished call, success or error, brings
        // completed to 3 and runs this block. If only two succeeded, ready is false, and the next
        // load re-applies the same version.
        if (totalDownloads.get() == 0 || completedDownloads.incrementAndGet() == totalDownloads.get()) {
            // The config that applyConfig stored: its store runs on another thread and may not
            // have landed yet when the last download ends.
            SeasonalConfigEntity entity = appliedConfig;
            if(entity != null) {
                boolean ready = totalDownloads.get() == 0 || successfulDownloads.get() == totalDownloads.get();
                entity.setReady(ready);
                SeasonalConfigRepository.getInstance().insertOrUpdate(entity);
            }
            // AppSettings.isStrictModeEnabled returns false, so this toast does not appear.
            if (AppSettings.getInstance(ViaRiderApplication.getInstance()).isStrictModeEnabled()) {
                Toast.makeText(ViaRiderApplication.getInstance(), "Theme config downloaded", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void loadConfig(Context context) {
        // New counters are created on each load, so counts from an earlier load never mix with
        // this one.
        totalDownloads = new AtomicInteger();
        completedDownloads = new AtomicInteger();
        successfulDownloads = new AtomicInteger();
        ABTestingRepository abTestingRepository = new ABTestingRepository(context);
        // With the "enable_app_theme" flag off, nothing is downloaded and the stored theme is left
        // as it is.
        if (abTestingRepository.isABBooleanEnabled("enable_app_theme")) {
            SeasonalConfigEntity entity = SeasonalConfigRepository.getInstance().getSeasonalConfig();
            LOGGER.info("load(). previous config entity is " + (entity == null ? " empty " : entity.toString()));
            // Without a current city nothing is downloaded, since the S3 key needs the city id.
            CityDetails cityDetails = CityManagerProvider.get().getCurrentCityInfo();
            if (entity != null && cityDetails != null) {
                // Stored data is wiped when it has expired or belongs to another city. The old
                // entity is then dropped, so its version and readiness do not gate re-applying.
                if (entity.getExpirationDate() < System.currentTimeMillis() || cityDetails.getCityId() != entity.getCityId()) {
                    context.deleteFile("map_style.json");
                    SeasonalConfigRepository.getInstance().clear();
                    entity = null;
                }
                downloadThemeConfig(context, entity, cityDetails.getCityId());
            } else if (cityDetails != null) {
                // With no stored config, the first download is always applied unless it has
                // expired.
                downloadThemeConfig(context, null, cityDetails.getCityId());
            }
        } else {
            LOGGER.debug("load: ab test was false");
        }
    }
}
