package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Builder that creates a factory from the initializers registered in this builder.
 *
 * You can get an instance of [ViewModelProvider.Factory] with
 * `InitializerViewModelFactoryBuilder().addInitializer(MyViewModel::class) { MyViewModel(...) }.build()`
 *
 * @see ViewModelProvider.Factory
 * @see [addInitializer]
 * @see ViewModelProvider for more documentation of factories.
 */
class InitializerViewModelFactoryBuilder {
    /**
     * Duplicates for one class are all kept in registration order. The factory runs each of them
     * and returns the last result.
     */
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Adds an initializer for a given [clazz].
     *
     * @param [clazz] Class to which the ViewModel initializer is associated with.
     * @param [initializer] Code to initialize the ViewModel.
     */
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (CreationExtras) -> T
    ) {
        // Stored as a Java Class because the factory matches on Class equality.
        initializers.add(
            ViewModelInitializer(
                clazz = clazz.java,
                initializer = initializer
            )
        )
    }

    /** Creates an instance of [ViewModelProvider.Factory] for the registered [initializers]. */
    fun build(): ViewModelProvider.Factory {
        // The list is copied here, so initializers added after build never reach the returned
        // factory.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
