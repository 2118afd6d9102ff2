package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Initializer to be used for registering factories in [InitializerViewModelFactoryBuilder].
 *
 * @param [clazz] T class instance.
 * @param [initializer] Function to initialize T.
 * @param [T] Type of the ViewModel to create.
 */
public class ViewModelInitializer<T : ViewModel>(
    internal val clazz: Class<T>,
    internal val initializer: (CreationExtras) -> T
)
