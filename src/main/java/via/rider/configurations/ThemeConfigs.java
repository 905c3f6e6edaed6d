/*
 * Holds a theme made up of a version string, lists of image assets and named color values, a map
 * style path and a start/end window. Jackson builds the whole tree through the annotated
 * constructors of the outer class and its three nested types. The getters hand back the stored
 * objects exactly as built.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class ThemeConfigs {
    private String mVersion;
    private List<ImageAsset> mImages;
    private List<NamedValue> mColors;
    private String mMapStylePath;
    private DateRange mExpirationDate;

    /**
     * Package-private, so code outside this package cannot call it directly, and Jackson reaches
     * it by reflection. Any list or string missing from the JSON stays null rather than empty.
     */
    @JsonCreator
    ThemeConfigs(@JsonProperty("version") String version,
                 @JsonProperty("images") List<ImageAsset> imageAssets,
                 @JsonProperty("colors") List<NamedValue> colorValues,
                 @JsonProperty("mapStyle") String mapStylePath,
                 @JsonProperty("expirationDateRange") DateRange expirationDate) {
        mVersion = version;
        mImages = imageAssets;
        mColors = colorValues;
        mMapStylePath = mapStylePath;
        mExpirationDate = expirationDate;
    }

    /**
     * Returns the list Jackson built rather than a copy, so changes made by one caller are seen by
     * every other holder of this object; the same holds for getImages.
     */
    public List<NamedValue> getColors() {
        return mColors;
    }

    public DateRange getExpirationDateRange() {
        return mExpirationDate;
    }

    public List<ImageAsset> getImages() {
        return mImages;
    }

    public String getMapStylePath() {
        return mMapStylePath;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Two long values taken from the start and end keys and returned unchanged by the getters.
     */
    public static class DateRange {
        private long start;
        private long end;

        @JsonCreator
        public DateRange(@JsonProperty("start") long start, @JsonProperty("end") long end) {
            this.start = start;
            this.end = end;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }
    }

    /**
     * Reads its values from appImageName and s3Path, but its getters write them under name and
     * value, the same keys NamedValue uses.
     */
    public static class ImageAsset {
        private String mImageName;
        private String mFilePath;

        @JsonCreator
        public ImageAsset(@JsonProperty("appImageName") String imageName, @JsonProperty("s3Path") String filePath) {
            mImageName = imageName;
            mFilePath = filePath;
        }

        /**
         * Two assets are equal when their image names match, whatever their file paths: for
         * example, two entries both named logo but with different paths compare equal, and two
         * null names also compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageAsset that = (ImageAsset) o;
            return Objects.equals(mImageName, that.mImageName);
        }

        @JsonProperty("value")
        public String getFilePath() {
            return mFilePath;
        }

        @JsonProperty("name")
        public String getImageName() {
            return mImageName;
        }

        @Override
        public int hashCode() {
            int result = mImageName != null ? mImageName.hashCode() : 0;
            result = 31 * result + (mFilePath != null ? mFilePath.hashCode() : 0);
            return result;
        }
    }

    /**
     * A plain name/value string pair, used here for the theme's colors; either string is null when
     * its key is missing.
     */
    public static class NamedValue {
        private String mName;
        private String mValue;

        @JsonCreator
        public NamedValue(@JsonProperty("name") String name, @JsonProperty("value") String value) {
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }
    }
}
