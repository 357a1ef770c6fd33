package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job

/*
 * The app's view helpers, written once. The static facade ViewUtils calls these.
 */

fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun Context?.showToast(message: CharSequence?) {
    if (this == null || message == null) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Opens the link in whatever app handles it; nothing happens when none does. */
fun Context?.openLink(url: String) {
    if (this == null) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/** True when the active network can reach the internet. */
fun Context?.isNetworkAvailable(): Boolean {
    val manager = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
    if (capabilities != null) {
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    @Suppress("DEPRECATION")
    return manager.activeNetworkInfo?.isConnected == true
}

/** False once the activity is finishing or destroyed. */
fun Activity?.isAlive(): Boolean = this != null && !isFinishing && !isDestroyed

/** Runs the block on the main thread, and only while the fragment is still added to its activity. */
fun runOnFragment(fragment: Fragment, block: () -> Any?) {
    if (!fragment.isAdded) return
    val activity = fragment.activity ?: return
    activity.runOnUiThread {
        if (fragment.isAdded) block()
    }
}

fun cancelIfActive(job: Job?) {
    if (job?.isActive == true) job.cancel()
}

/**
 * Shows a country flag: a URL is loaded with Glide; a country code is looked up as a drawable of
 * that name.
 */
fun ImageView?.loadFlag(flag: String?) {
    if (this == null || flag.isNullOrEmpty()) return
    if (flag.startsWith("http://") || flag.startsWith("https://")) {
        Glide.with(this).load(flag).into(this)
    } else {
        val id = resources.getIdentifier(flag.lowercase(), "drawable", context.packageName)
        if (id != 0) setImageResource(id)
    }
}

fun Fragment.copyEmailToClipboard(text: String) {
    val context = context ?: return
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText("email", text))
    context.showToast(text)
}

fun showConfirmationDialog(
    context: Context,
    title: String,
    message: String,
    positiveText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {},
    isCancelable: Boolean = true,
    theme: Int = 0,
) {
    AlertDialog.Builder(context, theme)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(isCancelable)
        .setPositiveButton(positiveText) { dialog, _ ->
            dialog.dismiss()
            onPositiveClick()
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            onNegativeClick()
        }
        .show()
}

/** A short message at the bottom of the screen. */
fun View.showSnackbar(message: CharSequence) = dialogs.DialogUtils.showSnackbar(this, message)

/** A VPN session still runs (connected or connecting): a disconnect event is then no real one. */
fun isPremiumSession(): Boolean = app.connection.VpnState.isActive()
