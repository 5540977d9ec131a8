/*
 * Speed-up option entry holding a name, a hint text, an in-use flag and one of three type
 * constants.
 */
package cn.galvizo.data.ystock;

public class SpeedUpItem {
	public static final int SPEEDUP_TYPE_REMIND = 0;
	public static final int SPEEDUP_TYPE_AUTO = 1;
	public static final int SPEEDUP_TYPE_ALWAYS = 2;

	public String mName = null;
	public String mHint = null;
	public boolean mIsUsed = false;
	/**
	 * Starts at -1, but both constructors overwrite it with the caller's type.
	 */
	public int mType = -1;

	public SpeedUpItem(int type, String name, String hint, boolean isused) {
		mName = name;
		mHint = hint;
		mIsUsed = isused;
		mType = type;
	}
}
