/*
 * Declares one callback, onToggle, that receives a single boolean status when called.
 */
package cn.galvizo.callback;

public interface ToggleListener {
	void onToggle(boolean status);
}
