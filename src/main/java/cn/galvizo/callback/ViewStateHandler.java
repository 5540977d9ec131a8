/*
 * Declares an isActive query plus two no-argument notifications, onPause and onRefresh.
 */
package cn.galvizo.callback;

public interface ViewStateHandler {
	boolean isActive();

	void onPause();

	void onRefresh();
}
