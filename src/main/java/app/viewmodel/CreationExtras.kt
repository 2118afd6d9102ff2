package app.viewmodel

/**
 * A mapping of key-value pairs that can be used to provide extra information
 * when creating a new [ViewModel] within a factory's
 * [ViewModelProvider.Factory.create] method.
 */
public abstract class CreationExtras {
    /** Interface to use as a key in the map. */
    public interface CreationExtrasKey<T>

    /**
     * This is the shared backing map. MutableCreationExtras copies entries into it and writes to
     * it, but get is abstract, so each subclass decides whether to read it.
     */
    internal val extras = mutableMapOf<CreationExtrasKey<*>, Any?>()

    /**
     * Get an element for the given [CreationExtrasKey].
     *
     * @param [key] the key identifying the value of type [T]
     * @return The value of type [T] for the [CreationExtrasKey] or `null` if no value has been
     *   set.
     */
    public abstract operator fun <T> get(key: CreationExtrasKey<T>): T?

    /**
     * Empty [CreationExtras] implementation which returns `null` for any
     * [CreationExtrasKey] that is passed to [get].
     */
    public object EmptyCreationExtras : CreationExtras() {
        /**
         * Its extras map is never written, so copying it adds no entries.
         */
        override fun <T> get(key: CreationExtrasKey<T>): T? = null
    }
}
