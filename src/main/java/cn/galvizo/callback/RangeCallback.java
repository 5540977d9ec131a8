/*
 * Declares one callback, onRange, that receives a pair of int bounds, first and last.
 */
package cn.galvizo.callback;

public interface RangeCallback {
	void onRange(int first, int last);
}
