// Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry reachable here serves:
// a plain Activity and nothing more.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * AndroidX's AppCompatActivity extends FragmentActivity; this one gives no fragment or AppCompat
 * support.
 */
public class AppCompatActivity extends Activity {
}
