/*
 * Holds one compile-time boolean constant, ENABLED, which is true.
 */
package cn.galvizo.eresearch.app.android;

public final class BuildFlags {
  public static final boolean ENABLED = true;
}
