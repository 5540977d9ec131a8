/*
 * Declares a single no-argument callback that implementers run through invoke.
 */
package cn.galvizo.callback;

public interface ActionCallback {
	void invoke();
}
