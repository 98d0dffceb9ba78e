// Stand-in for the package-info wrapper: hands on to PackageManager.getPackageInfo.
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class apkmania
{
	public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags) throws PackageManager.NameNotFoundException
	{
		return packageManager.getPackageInfo(packageName, flags);
	}
}
