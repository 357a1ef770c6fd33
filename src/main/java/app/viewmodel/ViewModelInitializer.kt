/*
 * Pairs a ViewModel class with a function that builds the ViewModel from a
 * ViewModelCreationExtras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

public class ViewModelInitializer<T : ViewModel>(
    clazz: KClass<T>,
    initializer: (ViewModelCreationExtras) -> T,
) {
    public val clazz: KClass<T> = clazz
    public val initializer: (ViewModelCreationExtras) -> T = initializer
}
