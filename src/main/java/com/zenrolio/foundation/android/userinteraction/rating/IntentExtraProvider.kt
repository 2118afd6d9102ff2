/*
 * Reads a RatingConfig from the activity's launch intent under the given key. It picks the Intent
 * getter by walking a fixed list of types and taking the first one that RatingConfig's class is
 * assignable to. It then casts the result to RatingConfig. Each call reads the intent again, so it
 * reflects whatever intent the activity holds at that moment.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import androidx.core.content.IntentCompat
import errors.Errors
import intents.IntentExtras
import java.io.Serializable

class IntentExtraProvider(private val activity: Activity, private val key: String) :
    () -> RatingConfig {
    override fun invoke() = with(activity) {
        intent.run {
            // Fails fast with IllegalStateException when the key is absent, so the typed getters
            // below never quietly return their defaults for a missing extra.
            check(hasExtra(key)) { "Intent does not contain a value with the key: $key." }

            // Picks the extra getter by the first type the requested class is assignable to
            val type = RatingConfig::class.java
            // Order decides the branch. The primitive checks match only primitive classes, so a
            // class type falls through to the reference checks. Parcelable is tested before
            // Serializable, so a class that implements both is read as Parcelable. The final cast
            // throws if the value read back is null or is not a RatingConfig.
            when {
                java.lang.Boolean.TYPE.isAssignableFrom(type) -> getBooleanExtra(key, false)
                java.lang.Byte.TYPE.isAssignableFrom(type) -> getByteExtra(key, 0.toByte())
                java.lang.Short.TYPE.isAssignableFrom(type) -> getShortExtra(key, 0.toShort())
                java.lang.Character.TYPE.isAssignableFrom(type) -> getCharExtra(key, ' ')
                java.lang.Integer.TYPE.isAssignableFrom(type) -> getIntExtra(key, 0)
                java.lang.Long.TYPE.isAssignableFrom(type) -> getLongExtra(key, 0.toLong())
                java.lang.Float.TYPE.isAssignableFrom(type) -> getFloatExtra(key, 0.toFloat())
                java.lang.Double.TYPE.isAssignableFrom(type) -> getDoubleExtra(key, 0.toDouble())
                String::class.java.isAssignableFrom(type) -> IntentExtras.getString(this, key)
                CharSequence::class.java.isAssignableFrom(type) -> getCharSequenceExtra(key)
                // Reads with the Parcelable base class, so the concrete type is checked only by
                // the cast afterwards.
                Parcelable::class.java.isAssignableFrom(type) -> IntentCompat.getParcelableExtra(this, key, Parcelable::class.java)
                Serializable::class.java.isAssignableFrom(type) ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getSerializableExtra(key, Serializable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getSerializableExtra(key)
                    }
                android.os.Bundle::class.java.isAssignableFrom(type) -> getBundleExtra(key)
                BooleanArray::class.java.isAssignableFrom(type) -> getBooleanArrayExtra(key)
                ByteArray::class.java.isAssignableFrom(type) -> getByteArrayExtra(key)
                CharArray::class.java.isAssignableFrom(type) -> getCharArrayExtra(key)
                DoubleArray::class.java.isAssignableFrom(type) -> getDoubleArrayExtra(key)
                FloatArray::class.java.isAssignableFrom(type) -> getFloatArrayExtra(key)
                IntArray::class.java.isAssignableFrom(type) -> getIntArrayExtra(key)
                LongArray::class.java.isAssignableFrom(type) -> getLongArrayExtra(key)
                ShortArray::class.java.isAssignableFrom(type) -> getShortArrayExtra(key)
                else -> Errors.fail("Illegal value type $type for key \"$key\"")
            }
        } as RatingConfig
    }
}
