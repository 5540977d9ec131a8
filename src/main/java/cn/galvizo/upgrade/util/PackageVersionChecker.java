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
			newer = packageInfo.versionCode > another.versionCode;
		}
		else
		{
			int iver1 = Integer.parseInt(ver1.replaceAll("\\.", ""));
			int iver2 = Integer.parseInt(ver2.replaceAll("\\.", ""));
			newer = iver1 > iver2;
		}
		return newer;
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
			old = pm.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return isNewerThan(old);
	}
}
