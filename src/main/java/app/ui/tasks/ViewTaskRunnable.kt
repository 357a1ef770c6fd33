/*
 * Performs one deferred view task, with kind deciding how the untyped target is cast and what is
 * done to it. The tasks are a carousel relayout, a gradient title, window styling for the settings
 * screen, ad placement on the speed test screen, showing the current server's IP, and, as the
 * fallback, raising the soft keyboard. Because the fallback covers every kind not listed, kinds 0
 * to 4 and 7 all expect a View as target.
 */
package app.ui.tasks

import androidx.core.content.ContextCompat
import app.ads.AdViewHolder
import prefs.AppPreferences
import app.binding.GroupedServersBinding
import app.binding.ConnectionSuccessBinding
import app.binding.SettingsAdHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.settings_fragment.SettingsFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

class ViewTaskRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as CarouselLayoutManager).requestLayout()
            6 -> {
                val binding = target as GroupedServersBinding
                // The gradient spans from x = 0 to the measured pixel width of the current text,
                // so it stays sized to the old text if the text changes later.
                val paint = binding.titleText.paint
                val width = paint.measureText(binding.titleText.text.toString())

                // Passing null positions spreads the two colours evenly, and CLAMP repeats the end
                // colours beyond that width.
                paint.shader = LinearGradient(
                    0f, 0f, width, 0f,
                    intArrayOf(
                        Color.parseColor("#D9FFFA"),
                        Color.parseColor("#2CC6AD")
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )

                // The view is invalidated because changing the paint's shader does not redraw it
                // on its own.
                binding.titleText.invalidate()
            }
            8 -> {
                val activity = (target as SettingsFragment).activity
                // If the fragment has no activity, nothing is styled.
                activity?.apply {
                    val window = window
                    val drawable = ContextCompat.getDrawable(this, R.drawable.bg_gradient_ip)

                    // The status and navigation bar colours set next only take effect with this
                    // flag.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
                    window.navigationBarColor = ContextCompat.getColor(this, R.color.c_187F8A)

                    window.setBackgroundDrawable(drawable)

                }
            }
            9 -> {
                val fragment = target as SpeedTestFragment
                if ( !fragment.isAdded) return
                val binding = (fragment.binding ?: return) as SettingsAdHolder
                // A missing preferences object counts as false, so the Google ad view path is
                // taken.
                val isRussian = AppPreferences.sharedPreferences?.getBoolean(
                    "isRussian", false) == true
                val adFrame = binding.adFrame

                if (isRussian) {
                    adFrame.removeAllViews()
                    ViewUtils.hide(adFrame)

                    val yandexBanner = binding.yandexBanner
                    ViewUtils.show(yandexBanner)
                } else {

                    // If no ad view has been created yet, the frame is left as it was.
                    val adView = AdViewHolder.view
                    if (adView != null) {
                        val parentView = adView.parent
                        // A view can have only one parent, so the shared ad view is detached
                        // first when it has one.
                        run {
                            (parentView as? ViewGroup)?.removeView(adView)
                            // The frame is cleared so that it holds only the shared ad view.
                            binding.adFrame.removeAllViews()
                            binding.adFrame.addView(adView)
                            ViewUtils.show(binding.adFrame)
                        }
                    }
                }
            }
            10 -> {
                val binding = target as ConnectionSuccessBinding
                binding.ipAddress.text = AppPreferences.currentServer().ip
                binding.ipAddress.apply {
                    // A TextView only runs a marquee while it is selected, which lets a long IP
                    // address scroll.
                    isSelected = true
                    isEnabled = true
                }
            }
            else -> {
                // Default = focusAndShowKeyboard
                val editText = target as android.view.View
                val imm = ContextCompat.getSystemService(editText.context, InputMethodManager::class.java)
                imm?.showSoftInput(editText, 1)
            }
        }
    }
}
