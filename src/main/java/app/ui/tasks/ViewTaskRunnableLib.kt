/*
 * Runs one of several deferred tasks, chosen by kind, on the object passed as target. Kind 0
 * fetches a font for a FontLoader, builds a typeface and reads the font file, then combines them
 * into emoji metadata. It hands that metadata to the loader's callback, or any error to onFailed.
 * The lock guards only the callback checks; fetching and file reading run unlocked. Kinds 1 to 4
 * and 7 cast the target and pass it to that class's static a, and any other kind does nothing.
 */
package app.ui.tasks

import utils.DialogUtils
import files.FontFileLoader
import fonts.TypefaceFactory
import emoji.EmojiCompatMetadata
import com.google.android.material.button.MaterialButton
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.animations.DivTransitionHandler
import com.yandex.div.core.view2.errors.VariableMonitorView
import android.os.Trace

// Library branches of the R8-merged app.ui.tasks.ViewTaskRunnable.run(), moved here unchanged: kind 0
// emoji2 FontRequestEmojiCompatConfig font loading, 1-3 and 7 DivKit view internals, 4 MaterialButton
// internals. Left out of the build: library code the real modules run.
class ViewTaskRunnableLib(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Case 0 = FontLoader async font-fetch task
            0 -> {
                // A target of another type throws ClassCastException here, before the try, so no
                // callback hears of it and finish does not run.
                val loader = target as FontLoader
                // With no callback registered there is nobody to notify, so the fetch is skipped
                // entirely.
                synchronized(loader.lock) { if (loader.callback == null) return }
                // One try covers the fetch, typeface, file and metadata steps, so any Throwable
                // from them, Errors included, lands in the catch below.
                try {
                    // The fetch runs without the lock, so code that sets or clears the callback is
                    // not blocked while it waits.
                    val fetchResult = loader.fetchFonts()
                    val status = fetchResult.status
                    if (status == 2) {
                        // An empty synchronized block only waits for any holder of the lock to
                        // release it; status 2 still falls through to the failure below.
                        synchronized(loader.lock) {}
                    }
                    // Any status other than 0, including 2, reaches the catch and is reported
                    // through onFailed.
                    if (status != 0) {
                        // The message keeps the status number for whoever reads the error in
                        // onFailed.
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    }

                    // The nested try blocks keep the two trace sections balanced, so each
                    // beginSection is closed even when creation throws.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // The typeface is built from the single fetched result; a null typeface is
                        // handled together with a null buffer below.
                        val typeface = TypefaceFactory.impl.createFromFonts(loader.context, arrayOf(fetchResult), 0)

                        // Read the actual emoji font binary
                        val buffer = FontFileLoader.loadBuffer(loader.context, fetchResult.path)

                        // If either is null, the font could not be opened
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }

                        // Create the Metadata
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // The metadata pairs the typeface with what parseMetadata reads from
                            // the buffer. As the last expression of the outer try, it becomes
                            // metadata.
                            EmojiCompatMetadata(typeface, DialogUtils.parseMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // while the font was being loaded.
                    synchronized(
                        loader.lock
                    ) {
                        // If the callback is null by now, the result is dropped, but finish still
                        // follows.
                        loader.callback?.onLoaded(metadata)
                    }

                    // finish runs on both success and failure, so cleanup never depends on which
                    // callback fired.
                    loader.finish()
                } catch (error: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(
                            error
                        )
                    }
                    // finish is reached on this path too, after the callback has been told of the
                    // error.
                    loader.finish()
                }
            }
            // Kinds 1-4 and 7 cast target to the named class, throwing ClassCastException on a
            // mismatch, and hand it to that class's a. Kinds 5, 6 and any other value match no
            // branch.
            1 -> Div2View.a(target as Div2View)
            2 -> DivVisibilityActionTracker.a(target as DivVisibilityActionTracker)
            3 -> DivTransitionHandler.a(target as DivTransitionHandler)
            4 -> MaterialButton.a(target as MaterialButton)
            7 -> VariableMonitorView.a(target as VariableMonitorView)
        }
    }
}
