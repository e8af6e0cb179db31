/*
 * Small helpers for language and navigation. The locale setter changes the process-wide default
 * Locale and the resource configuration, then stores the code in the private "lang" preferences
 * through the language property. restart then relaunches the Activity. mirrorWhenRtl reads the
 * same default Locale, so it follows whatever the setter last chose.
 */
package com.calrovio.android.ui.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import java.util.Locale

const val SELECTED_LANG = "selected_lang"

var Context.locale: String
    get() = Locale.getDefault().language
    set(value) {
        val config: Configuration = resources.configuration
        val sysLocale = Locale(value)
        // The getter and mirrorWhenRtl both read this JVM default back, so setting "ar" makes the
        // getter return "ar".
        Locale.setDefault(sysLocale)
        config.setLocale(sysLocale)
        createConfigurationContext(config)
        resources.updateConfiguration(config, resources.displayMetrics)
        // Persist the chosen language; the receiver is expected to be an Activity
        (this as Activity).language = value
    }

fun Activity.restart() {
    finish()
    startActivity(intent)
}

var Activity.language: String
    get() {
        val prefs = getSharedPreferences(
            "lang",
            Context.MODE_PRIVATE
        )
        // Returns "en" when no language has been stored.
        return prefs.getString(SELECTED_LANG, "en").toString()
    }
    set(value) {
        val prefs = getSharedPreferences(
            "lang",
            Context.MODE_PRIVATE
        )
        prefs.edit().putString(SELECTED_LANG, value).apply()
    }

@Composable
fun NavHostController.currentRoute(): String? {
    // Reading the delegated State makes callers recompose when the back stack changes, and the
    // route is null when there is no entry.
    val navBackStackEntry by currentBackStackEntryAsState()
    return navBackStackEntry?.destination?.route
}

// Flips the content horizontally when the default locale is right-to-left
@Stable
fun Modifier.mirrorWhenRtl(supportRtl: Boolean = true): Modifier {
    if (supportRtl) {
        val currentLocale = Locale.getDefault()
        val direction = TextUtils.getLayoutDirectionFromLocale(currentLocale)
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            return this.scale(scaleX = -1f, scaleY = 1f)
        }
    }
    return this
}
