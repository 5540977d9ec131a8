/*
 * Defines a single no-argument notification method, onDone, for implementers to supply.
 */
package cn.galvizo.callback;

public interface DoneCallback {
	void onDone();
}
