/*
 * Stand-in for the support library's Fragment (not served): android.app.Fragment under the support
 * library's name, for the tabs' BaseFragment.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
