/*
 * Reads and writes the private MBSubliminalSet preferences. init seeds core_version once and
 * getMessageLimit derives the cap from it; the string helpers read one key or write several in a
 * single edit.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's "MBSubliminalSet" preferences. The message cap is the stored "core_version" less
 * 34060: 10 with the default 34070.
 */
object PreferenceStore {
    private const val PREFS_NAME = "MBSubliminalSet"
    private const val CORE_VERSION = "core_version"
    private const val DEFAULT_CORE_VERSION = 34070

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun init(context: Context) {
        val prefs = prefs(context)
        if (!prefs.contains(CORE_VERSION)) prefs.edit().putInt(CORE_VERSION, DEFAULT_CORE_VERSION).apply()
    }

    /**
     * No bound is applied: 34075 gives 15 and 34060 gives 0.
     */
    fun getMessageLimit(context: Context): Int = prefs(context).getInt(CORE_VERSION, DEFAULT_CORE_VERSION) - 34060

    fun getString(context: Context, key: String, defValue: String): String = prefs(context).getString(key, defValue) ?: defValue

    /** Stores values[i] under keys[i]. */
    fun putStrings(context: Context, keys: Array<String>, values: Array<String>) {
        val editor = prefs(context).edit()
        // values must have at least keys.size entries or this throws, and extra values are
        // ignored; apply writes to disk in the background.
        for (i in keys.indices) editor.putString(keys[i], values[i])
        editor.apply()
    }
}
