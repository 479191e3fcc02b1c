/*
 * Downloads an update APK in the background from the URL held in the UpdateInfo note, shows
 * progress in the activity's progress dialog, and checks the saved file against the running app's
 * package name and signatures. onPreExecute opens the dialog, doInBackground runs downloadApk,
 * onProgressUpdate feeds the dialog, and onPostExecute closes it and passes the Boolean result to
 * installApk. On success the system installer is opened and the app's own process is killed;
 * otherwise one thread waiting on the activity's update lock is woken. Download and install share
 * the path from AppActivity.getApkPath.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.aliyun.cynolia.CynoliaApp;
import com.aliyun.cynolia.controller.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * 应用升级最新版本-apk下载异步任务
 *
 */
public class ApkDownloadTask extends AsyncTask{
	/**
	 * Supplies the dialog, the APK path, the package manager and the update lock.
	 */
	final AppActivity activity;
	/**
	 * Its note holds the download URL.
	 */
	final UpdateInfo info;
	
	public ApkDownloadTask(AppActivity activity, UpdateInfo info){
		this.activity = activity;
		this.info = info;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		//显示操作提示对话框
		activity.showDownloadDialog("", "正在连接服务器...");
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return downloadApk();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		// Two shapes arrive: a title with the total length, published once, then the running byte
		// count alone. Both are divided by 1024 so the dialog counts in KB; a length of 2,560,000
		// gives a max of 2500, and an unknown length of -1 gives 0.
		if (values.length > 1){
			//更新对话框Title，并提供进度反馈长度
			AppActivity.getProgressDialog(activity).setTitle(values[0].toString());
			AppActivity.getProgressDialog(activity).setMax((Integer)values[1]/1024);
		}else{
			//更新进度显示的数据
			AppActivity.getProgressDialog(activity).setProgress((Integer)values[0]/1024);
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		AppActivity.getProgressDialog(activity).dismiss();
		installApk((Boolean)result);
	}
	
	/** 下载Apk
	 * @param params 任务参数
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	protected Boolean downloadApk(String... params) {
		// Returns false on any IOException, a malformed URL included, and on any status other than
		// 200.
		try
		{
			Log.i("cynolia","=============="+info.getNote());
			URL url = new URL(info.getNote());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 120000 ms gives two minutes to connect.
			conn.setConnectTimeout(120000);	//超时
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			// Sends the request; only a 200 status leads to writing the file.
			int status = conn.getResponseCode();
			Log.i("cynolia", "-----------------------http:"+status);
			if (status == HttpURLConnection.HTTP_OK){
				//取回下载流
				InputStream in = conn.getInputStream();
				//打开文件创建流
				File file = new File(AppActivity.getApkPath(activity));
				if (!file.exists())
				{
					file.createNewFile();
				}
				//写入文件
				FileOutputStream out = new FileOutputStream(file);
				byte buffer[] = new byte[10000];

				int downloaded = 0;
				// The loop reads until the stream ends, whatever length the server reported.
				int maxSize = conn.getContentLength();
				// Publishing two values selects the title-and-max branch of onProgressUpdate.
				publishProgress("正在下载安装程序",maxSize);
				int readsize;
				while ((readsize = in.read(buffer)) != -1)
				{
					out.write(buffer,0,readsize);
					downloaded += readsize;
					publishProgress(downloaded);
					try
					{
						// Each read is followed by a 50 ms pause; an interruption is ignored and
						// the loop goes on.
						Thread.sleep(50);
					}
					catch(InterruptedException ex)
					{
						
					}
				}
				out.close();
				try
				{
					Thread.sleep(500);
				}
				catch(InterruptedException ex)
				{
					
				}
				// The download only counts as a success if the saved file passes the signature
				// check.
				return hasAppSignature(file.getPath());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		return false;
	}

	/** 校验下载的Apk与当前应用的包名和签名一致 */
	private boolean hasAppSignature(String path) {
		// True only when the archive parses, carries at least one signature and has the same
		// package name, and its signature array equals the installed app's in count, order and
		// content; a missing own package also gives false.
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/** 安装Apk
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	protected void installApk(Boolean result) {
		// On failure nothing is installed and the start that waits on the update dialog goes on.
		if(result){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
			intent.setDataAndType(Uri.fromFile(new File(AppActivity.getApkPath(activity))),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);

			//退出程序运行
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			// Kills each running process whose name is exactly the package name.
			final List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
			final int N = apps.size();
			CynoliaApp app = (CynoliaApp) activity.getApplication();
			for (int i=0; i<N; i++) 
			{
				final ActivityManager.RunningAppProcessInfo info = apps.get(i);
				if (info.processName.equals(app.getPackageName()))
				{
					android.os.Process.killProcess(info.pid);
				}
			}			
		}else{
			// notify must be called while holding the lock's monitor, or it throws
			// IllegalMonitorStateException; it wakes one waiting thread.
			synchronized(AppActivity.getUpdateLock(activity)) {
				AppActivity.getUpdateLock(activity).notify();
			}
		}
	}

}
