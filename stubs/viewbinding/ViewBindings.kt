// Stand-in for the view-binding property-delegate library (not served on Maven Central): a binding made once, on first use, by the binding class's own bind(View).
package viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Binds the view that viewProvider finds in an activity with the binding class's static bind(View).
 */
class ViewBinder<T : ViewBinding>(private val type: Class<T>, private val viewProvider: (Activity) -> View) {
    fun bind(activity: Activity): T = type.cast(type.getMethod("bind", View::class.java).invoke(null, viewProvider(activity)))!!
}

/**
 * The activity's binding, made by factory at the first read (after setContentView) and kept.
 */
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(factory: (A) -> T): ReadOnlyProperty<A, T> {
    var binding: T? = null
    return ReadOnlyProperty { activity, _ -> binding ?: factory(activity).also { binding = it } }
}

/**
 * The binding of the view with rootId, or with -1 of the content view's first child.
 */
fun <T : ViewBinding> ComponentActivity.viewBinding(type: Class<T>, rootId: Int): ReadOnlyProperty<ComponentActivity, T> =
    viewBinding(ViewBinder(type) { activity ->
        if (rootId == -1) activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        else activity.findViewById(rootId)
    }::bind)

/**
 * Binds a fragment's view with the binding class's static bind(View).
 */
class FragmentViewBinder<T : ViewBinding>(private val type: Class<T>) {
    fun bind(fragment: Fragment): T = type.cast(type.getMethod("bind", View::class.java).invoke(null, fragment.requireView()))!!
}

/**
 * The binding of the fragment's current view, made by factory at each read (a fragment's view may
 * be made again).
 */
fun <F : Fragment, T : ViewBinding> F.viewBinding(factory: (F) -> T): ReadOnlyProperty<F, T> =
    ReadOnlyProperty { fragment, _ -> factory(fragment) }
