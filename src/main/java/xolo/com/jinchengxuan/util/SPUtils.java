/*
 * Reads and writes strings in one private preferences file named "share_data".
 */
package xolo.com.jinchengxuan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small string values, such as the user id, in the app's SharedPreferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background; the new value can already be read at once.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns Object, so callers cast the stored String themselves.
     */
    public static Object get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
