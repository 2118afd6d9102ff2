/*
 * Implements FirebaseAppLifecycleListener with a class body that declares nothing of its own.
 */
package firebase;

import com.google.firebase.FirebaseAppLifecycleListener;

public final class FirebaseAppLifecycleObserver implements FirebaseAppLifecycleListener {
}
