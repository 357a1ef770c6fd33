/*
 * Builds Handlers whose messages are asynchronous, choosing the method by API level. At class init
 * it tries to pass one for the main looper to a CoroutineContextHolder.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandlerFactory {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Any Throwable from reflection or construction is swallowed, so this step never makes
            // class initialization fail.
            runCatching {
                CoroutineContextHolder(false, createAsyncHandler(Looper.getMainLooper()))
            }.getOrNull()
        }

        // Prefers an asynchronous Handler, falling back to the hidden async constructor or a plain Handler
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            }
            // Before API 28 the hidden (Looper, Callback, boolean) constructor is used with async
            // set to true; if it is missing, an ordinary synchronous Handler is returned.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
    }
}
