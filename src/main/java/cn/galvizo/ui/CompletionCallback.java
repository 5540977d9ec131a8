/*
 * Single-method callback that signals some work has finished.
 */
package cn.galvizo.ui;

public interface CompletionCallback {
    void onComplete();
}
