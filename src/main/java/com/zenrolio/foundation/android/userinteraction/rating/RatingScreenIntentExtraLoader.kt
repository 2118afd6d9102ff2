/*
 * Loads the rating screen's RatingConfig from the activity intent. The config's runtime class
 * picks the typed Intent getter.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.IntentCompat
import java.io.Serializable

/**
 * Reads the [RatingConfig] stored under [key] in the activity's intent extras.
 */
class RatingScreenIntentExtraLoader(
    private val activity: Activity,
    private val key: String
) : () -> RatingConfig {
    /**
     * Checks run top to bottom and the first match wins. For example, a Parcelable config never
     * reaches the Serializable branch, and String is matched before CharSequence.
     */
    override fun invoke(): RatingConfig {
        // A missing key fails here with IllegalStateException before any getter runs.
        check(activity.intent.hasExtra(key)) { "Intent does not contain a value with the key: $key." }
        val intent = activity.intent
        val value: Any? = when {
            Boolean::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getBooleanExtra(key, false)
            Byte::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getByteExtra(key, 0.toByte())
            Short::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getShortExtra(key, 0.toShort())
            Char::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getCharExtra(key, ' ')
            Int::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getIntExtra(key, 0)
            Long::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getLongExtra(key, 0L)
            Float::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getFloatExtra(key, 0f)
            Double::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getDoubleExtra(key, 0.0)
            String::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getStringExtra(key)
            CharSequence::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getCharSequenceExtra(key)
            // IntentCompat handles the typed Parcelable lookup on both old and new API levels.
            Parcelable::class.java.isAssignableFrom(RatingConfig::class.java) ->
                IntentCompat.getParcelableExtra(intent, key, Parcelable::class.java)
            Serializable::class.java.isAssignableFrom(RatingConfig::class.java) ->
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.getSerializableExtra(key, Serializable::class.java)
                } else {
                    intent.getSerializableExtra(key) as? Serializable
                }
            Bundle::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getBundleExtra(key)
            BooleanArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getBooleanArrayExtra(key)
            ByteArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getByteArrayExtra(key)
            CharArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getCharArrayExtra(key)
            DoubleArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getDoubleArrayExtra(key)
            FloatArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getFloatArrayExtra(key)
            IntArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getIntArrayExtra(key)
            LongArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getLongArrayExtra(key)
            ShortArray::class.java.isAssignableFrom(RatingConfig::class.java) -> intent.getShortArrayExtra(key)
            else -> throw IllegalArgumentException("Illegal value type ${RatingConfig::class.java} for key \"$key\"")
        }
        // Any getter that returns null, such as for an extra of the wrong type, makes this cast
        // throw instead of returning a config.
        return value as RatingConfig
    }
}
