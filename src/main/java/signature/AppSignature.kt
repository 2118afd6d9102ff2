package signature

import android.content.pm.PackageManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.security.MessageDigest

/**
 * The SHA-1 digest of the certificate the app is signed with; empty when the package has no
 * signature.
 */
object AppSignature {

    @Suppress("DEPRECATION")
    fun hash(): ByteArray {
        val app = ApplicationDelegateBase.getInstance()
        // GET_SIGNATURES is deprecated from API 28, hence the suppression.
        val signatures = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures
        // Only the first certificate is hashed.
        val first = signatures?.firstOrNull() ?: return ByteArray(0)
        return MessageDigest.getInstance("SHA-1").digest(first.toByteArray())
    }
}
