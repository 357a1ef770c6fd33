/*
 * Walks every installed application through the PackageManager and keeps those that have a launch
 * intent and a package name other than the caller's. Each kept app is paired with its label, its
 * icon, and whether its package name is in the "disabled_app" string set in AppPreferences. An
 * exception for one app skips only that app, but a failure in getInstalledApplications itself
 * propagates.
 */
package app.servers

import android.content.pm.PackageManager
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo
import apps.AppContextHolder
import prefs.AppPreferences

/**
 * Lists launchable installed apps, except this one, with their disabled state.
 */
class InstalledAppsLoader(private val appContext: AppContextHolder) {

    suspend fun run(): ArrayList<AppInfo> {
        val pm = appContext.context.packageManager
        val result = ArrayList<AppInfo>()
        for (app in pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            try {
                if (pm.getLaunchIntentForPackage(app.packageName) != null) {
                    val intent = pm.getLaunchIntentForPackage(app.packageName)
                    if (intent?.equals("") == false) {
                        val name = app.loadLabel(pm).toString()
                        val packageName = app.packageName
                        val icon = app.loadIcon(pm)
                        if (packageName != appContext.context.packageName) {
                            // A null sharedPreferences makes disabledState null, so the !! below
                            // throws and the catch drops this app from the result.
                            val disabledState = AppPreferences.sharedPreferences
                                ?.getStringSet("disabled_app", LinkedHashSet())
                                ?.toHashSet()
                                ?.contains(packageName)
                            result.add(AppInfo(packageName, name, icon, disabledState!!))
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
        return result
    }
}
