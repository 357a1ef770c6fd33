package locale

import android.content.Context
import android.content.ContextWrapper

/** Carries the context whose configuration holds the chosen language. */
class LocaleContextWrapper(base: Context) : ContextWrapper(base)
