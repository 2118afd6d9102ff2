package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory class.
 *
 * @param [initializers] Registered initializers in [InitializerViewModelFactoryBuilder]
 */
internal class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * Create a ViewModel with its associated registered initializer.
     * Every matching initializer is invoked; the result of the last one is used.
     *
     * @param [modelClass] Class of the [ViewModel] desired.
     * @param [extras] Creation information that can be passed to the ViewModel by the caller.
     * @return Instance of type [T] create with the registered ViewModel initializer.
     * @throws an [IllegalArgumentException] if there's no registered initializer for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The loop does not stop at the first match. Every initializer registered for modelClass
        // runs, and the last one's result wins.
        var viewModel: T? = null
        for (initializer in initializers) {
            // This needs exact class equality, so an initializer registered for a superclass or
            // subclass never matches.
            if (initializer.clazz == modelClass) {
                // as? turns a wrong-typed result into null. A later wrong-typed match therefore
                // discards an earlier success and leads to the exception below.
                viewModel = initializer.initializer(extras) as? T
            }
        }
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
