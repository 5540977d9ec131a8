/*
 * Holds the PackageInfo of an APK file, or of a given package, and compares it with another
 * package by name and version. Version names are compared when both are present, otherwise
 * versionCode.
 */
package cn.galvizo.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PackageVersionChecker
{
	protected PackageInfo packageInfo = null;

	public PackageVersionChecker(Context context, File apkFile)
	{
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo gives null for a file it cannot parse; every check then returns
		// false.
		packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
	}

	public PackageVersionChecker(PackageInfo info)
	{
		this.packageInfo = info;
	}

	public boolean isSamePackage(PackageInfo pi)
	{
		if (packageInfo == null || pi == null)
		{
			return false;
		}
		return packageInfo.packageName.equals(pi.packageName);
	}

	public boolean isSamePackageName(String packageName)
	{
		if (packageInfo == null || packageName == null)
		{
			return false;
		}
		return packageInfo.packageName.equals(packageName);
	}

	public boolean isNewerThan(PackageInfo another)
	{
		if (another == null || packageInfo == null)
		{
			return false;
		}
		boolean newer = false;
		String ver1 = packageInfo.versionName;
		String ver2 = another.versionName;
		if (ver1 == null || ver2 == null)
		{
			// versionCode decides when either versionName is missing.
			newer = packageInfo.versionCode > another.versionCode;
		}
		else
		{
			newer = compareVersionNames(ver1, ver2) > 0;
		}
		return newer;
	}

	/**
	 * Compares dotted parts by their leading digits without leading zeros: a longer digit string
	 * wins, equal lengths compare by characters, and a missing part is empty. "1.10" vs "1.9":
	 * "10" is longer than "9", so positive; "1.0" vs "1" gives 0.
	 */
	private static int compareVersionNames(String v1, String v2)
	{
		String[] p1 = v1.split("\\.");
		String[] p2 = v2.split("\\.");
		for (int i = 0; i < Math.max(p1.length, p2.length); i++)
		{
			String n1 = leadingNumber(i < p1.length ? p1[i] : "");
			String n2 = leadingNumber(i < p2.length ? p2[i] : "");
			if (n1.length() != n2.length())
			{
				return n1.length() - n2.length();
			}
			int c = n1.compareTo(n2);
			if (c != 0)
			{
				return c;
			}
		}
		return 0;
	}

	private static String leadingNumber(String s)
	{
		// "007a" gives digits "007", then "7"; "000" gives "".
		int end = 0;
		while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9')
		{
			end++;
		}
		int start = 0;
		while (start < end && s.charAt(start) == '0')
		{
			start++;
		}
		return s.substring(start, end);
	}

	public boolean isNewerInstalled(Context context, String packageName)
	{
		if (context == null || packageInfo == null || packageName == null)
		{
			return false;
		}
		PackageInfo old = null;
		try
		{
			PackageManager pm = context.getPackageManager();
			// If the package is not installed, old stays null and isNewerThan returns false.
			old = pm.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return isNewerThan(old);
	}
}
