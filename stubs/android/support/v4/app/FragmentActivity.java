/*
 * Stand-in for the support library's FragmentActivity (not served): a plain Activity that
 * BaseActivity extends.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
