/*
 * A serializable pair of a user id and a photo path, both fixed at construction and exposed only
 * through getters.
 */
package via.rider.model;

import java.io.Serializable;

public class SerializableUserPhoto implements Serializable {
    private long userId;
    private String path;

    public SerializableUserPhoto(long userId, String path) {
        this.userId = userId;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getUserId() {
        return userId;
    }
}
