/*
 * Room entity for a custom icon: one row per name, with an optional file path.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A seasonal icon keyed by its name; filePath is relative to the app files directory.
 */
@Entity(primaryKeys = {"name"})
public class CustomIconEntity {

    // Matches the table name used in the insert and delete SQL of SeasonalConfigDao_Impl.
    public static final String TABLE_NAME = "CustomIconEntity";

    @NonNull
    private String name;

    private String filePath;

    // @Ignore keeps Room off this constructor; Room builds rows with the empty constructor and the
    // setters.
    @Ignore
    public CustomIconEntity(@NonNull String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    /**
     * Room
     */
    public CustomIconEntity() {
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
