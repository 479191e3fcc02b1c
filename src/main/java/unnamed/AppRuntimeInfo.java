/*
 * Collects facts about the running app from a Context: its package name, whether the package
 * carries the debuggable flag, its version name, the time of construction and the platform's SDK
 * string. Each lookup that fails leaves its field at the default. The log directory is resolved
 * lazily under the shared app cache directory, and once set it is kept.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.aliyun.AliAppInfo;

import java.io.File;

public class AppRuntimeInfo{
	/**
	 * Milliseconds since the epoch, taken when the object is built.
	 */
	public long startTime = System.currentTimeMillis();
	public String packageName;
	public String sdkVersion =   Build.VERSION.SDK;
	public String versionName;
	public boolean debuggable;
	public long expireTime;
	private String logDir ;

	private AppRuntimeInfo(){

	}

	public AppRuntimeInfo(Context context){
		this();
		this.packageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(this.packageName, 0);
			// OR-ing in the debuggable bit leaves the flags unchanged only when that bit is
			// already set, so equality means the package is debuggable.
			if((appInfo.flags|ApplicationInfo.FLAG_DEBUGGABLE) == appInfo.flags){
				this.debuggable = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			if(this.debuggable)
				e.printStackTrace();
		}
		try {
			// If getPackageInfo throws, versionName stays null; only a successful lookup that
			// yields null or empty is turned into "".
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			if(versionName == null || versionName.length() <= 0){
				versionName = "";
			}
		} catch (Exception e) {
			if(this.debuggable)
				e.printStackTrace();
		}

	}

	/**
	 * Builds "<cache>/log/" on first call and creates it. Returns null if it can't be created, and
	 * a later call tries again.
	 */
	public String getLogDir(){
		if(logDir == null){
			logDir = AliAppInfo.getInstance().getCacheDir()+ "log/";
			File logDirFile = new File(logDir);
			if(!logDirFile.exists()){
				try {
					if(!logDirFile.mkdirs()){
						logDir = null;
						return null;//目录创建失败
					}
				} catch (Exception e) {//目录创建失败
					logDir = null;
					return null;
				}
			}
		}
		return logDir;
	}
}
