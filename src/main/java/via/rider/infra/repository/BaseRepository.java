/*
 * Wraps one named, private SharedPreferences file and gives subclasses typed getters and setters.
 * Objects are stored as Gson JSON and doubles as their long bit pattern. The typed setters and
 * drop use commit, which blocks until the write is stored, while remove uses apply, which returns
 * before the write reaches disk. Listeners registered here go straight to the underlying
 * preferences.
 */
package via.rider.infra.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * Important! Each repository should have its own SharedPreferences space
 * so use a unique name for each SharedPreferences space in each repository
 */
@SuppressLint("ApplySharedPref")
public class BaseRepository {

    /**
     * Created once in the constructor through the overridable initSharedPreferences.
     */
    private final SharedPreferences settings;

    public BaseRepository(Context context, String SHARED_PREFS_SPACE_NAME) {
        // Because initSharedPreferences runs inside this constructor, a subclass override runs
        // before that subclass's own fields are initialised.
        settings = initSharedPreferences(context, SHARED_PREFS_SPACE_NAME);
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        settings.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        settings.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void remove(String key) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads through this instance see the removal immediately.
        settings.edit().remove(key).apply();
    }

    public boolean containsKey(String key) {
        return settings.contains(key);
    }

    @SuppressWarnings("unused")
    public void drop() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    protected void saveObject(String key, Object object) {
        SharedPreferences.Editor editor = settings.edit();
        // A null object serialises to the text "null", which getObject then parses back to null.
        editor.putString(key, (new Gson().toJson(object)));
        editor.commit();
    }

    protected <T> T getObject(String key, Class<T> clazz) {
        String object = settings.getString(key, "");
        // A missing key falls back to the empty string and returns null without calling Gson.
        return TextUtils.isEmpty(object) ? null : new Gson().fromJson(object, clazz);
    }

    protected String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    protected void setString(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected Set<String> getStringSet(String key, Set<String> defaultValues) {
        return settings.getStringSet(key, defaultValues);
    }

    protected void setStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    protected void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    protected int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    protected void setInt(String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // When getting a double value we should store it in a long data type
    protected double getDouble(String key, double defaultValue) {
        // The default is encoded the same way as stored values, so a missing key decodes back to
        // exactly defaultValue; 1.0, for example, round-trips through its 64-bit pattern
        // unchanged.
        return Double.longBitsToDouble(settings.getLong(key,
                Double.doubleToLongBits(defaultValue)));
    }

    // When setting a double value we must first change it to long bits
    protected void setDouble(String key, double value) {
        SharedPreferences.Editor editor = settings.edit();
        // The key holds a long, so reading it back with getFloat or getInt throws
        // ClassCastException; only getDouble or getLong read it.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.commit();
    }

    protected float getFloat(String key, float defaultValue) {
        return settings.getFloat(key, defaultValue);
    }

    protected void setFloat(String key, float value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    protected long getLong(String key, long defaultValue) {
        return settings.getLong(key, defaultValue);
    }

    protected void setLong(String key, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    protected SharedPreferences initSharedPreferences(@NonNull Context appContext, @NonNull String
            sharedPrefsSpaceName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return appContext.getSharedPreferences(sharedPrefsSpaceName, Context
                .MODE_PRIVATE);
    }

    /**
     * Overload that takes a reflect Type, so generic targets such as a list of a given class can
     * be parsed; like the Class overload, it returns null for a missing or empty value.
     */
    protected <T> T getObject(String key, Type clazz) {
        String object = settings.getString(key, "");
        return TextUtils.isEmpty(object) ? null : new Gson().fromJson(object, clazz);
    }
}
