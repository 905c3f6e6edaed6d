/*
 * Stores a named color value as a Room row with name as the primary key, so each name maps to at
 * most one value.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(primaryKeys = {"name"})
public class CustomColorEntity {

    // Matches the class name, which Room uses as the table name when @Entity sets none.
    public static final String TABLE_NAME = "CustomColorEntity";

    @NonNull
    private String name;

    private String value;


    @Ignore
    public CustomColorEntity(@NonNull String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Room
     */
    public CustomColorEntity() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
