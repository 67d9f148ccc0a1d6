/*
 * Stand-in for the support library's refresh callback (not served): a() is called when the list
 * is pulled to refresh.
 */
package android.support.v4.widget;

public interface bh {
	void a();
}
