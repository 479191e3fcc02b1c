/*
 * Holds one process-wide object that carries the app's runtime modules, screen density, image
 * cache directory and listener hooks, and builds the encoded keys used to name cached images. Call
 * getInstance, then init with a Context, before using anything else: init creates the module
 * objects that most getters read, and then picks the cache directory. The constructor loads a
 * native library. The cache directory is static, so once it is set, every later call reuses it.
 */
package com.aliyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

import unnamed.AppEventListener;
import unnamed.ActionReceiver;
import unnamed.AppRuntimeInfo;
import unnamed.ImageDownloadStats;
import unnamed.DeviceInfo;
import unnamed.ImageProvider;
import unnamed.ImageCache;
import unnamed.ImageModeHolder;
import unnamed.NetInfo;
import unnamed.NetworkState;
import unnamed.PasswordEncoder;
import unnamed.TaskScheduler;
import unnamed.TrafficCounter;

public final class AliAppInfo
{
    /**
     * These five module fields stay null until init runs initModules, and getNetworkType, isDebug,
     * getSystemInfo and clearCache read them without null checks.
     */
    public AppRuntimeInfo config;
    public ImageDownloadStats dataHelper;
    public DeviceInfo deviceInfo;
    public NetInfo netInfo;
    public NetworkState networkState;

    public Context context;
    public ImageProvider imageProvider;
    public AppEventListener listener;
    public ActionReceiver handler;

    /**
     * cacheDir is shared by getCacheDir, init and clearCache; once it is non-null, getCacheDir
     * returns it without checking the disk again.
     */
    private static AliAppInfo instance;
    private static String cacheDir;
    private ImageModeHolder imageCache;
    public Context applicationContext;
    private TaskScheduler scheduler;
    public float density;

    /**
     * Only getInstance reaches this constructor; the library must be loaded before the native
     * getKey can be called.
     */
    private AliAppInfo()
    {
        scheduler = TaskScheduler.getInstance();
        System.loadLibrary("aliyunpw");
    }

    /**
     * 递归计算文件夹大小
     *
     * @param dir 文件夹
     * @return 文件夹大小
     */
    private int directorySize(File dir)
    {
        // listFiles returns null for a path that is not a readable directory, so such a path
        // counts as 0 bytes; otherwise file lengths are summed recursively and narrowed to int.
        int size = 0;
        if (dir.listFiles() == null)
            return 0;
        for (File f : dir.listFiles())
        {
            if (f.isDirectory())
            {
                size += directorySize(f);
            } else
            {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 单例模式
     *
     * @return AliAppInfo实例
     */
    public static AliAppInfo getInstance()
    {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null)
            instance = new AliAppInfo();
        return instance;
    }

    /**
     * 加载所有系统模块
     *
     * @param context 上下文
     */
    private void initModules(Context context)
    {
        netInfo = new NetInfo();
        config = new AppRuntimeInfo(context);
        networkState = new NetworkState(context);
        deviceInfo = new DeviceInfo(context);
        dataHelper = new ImageDownloadStats();
    }

    private native byte[] getKey();

    /**
     * Joins id and parts as "id/p1,p2" and returns PasswordEncoder's encoding of it;
     * CynoliaApp.getImage uses the result as the base of its ImageCache keys.
     */
    public String buildKey(String id, String[] parts)
    {
        String key = id;
        if (parts != null && parts.length > 0)
        {
            key += "/";
            for (String part : parts)
                key += part + ",";
        }
        // Drops the last character: the trailing comma when parts is non-empty, otherwise the
        // last character of id. For example, "a" with ["b","c"] becomes "a/b,c". An empty id with
        // no parts throws StringIndexOutOfBoundsException.
        key = key.substring(0, key.length() - 1);
        return PasswordEncoder.encode(key);
    }

    public void init(Context context)
    {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The density is written through getInstance, so it lands on the singleton that
        // CynoliaApp.loadDefaultImages reads.
        AliAppInfo.getInstance().density = dm.density;
        initModules(context);
        // initModules must run first because getCacheDir reads config.packageName. getCacheDir
        // returns null when mkdirs fails, including when the external folder already exists and
        // holds more than 30 MB, since mkdirs returns false for an existing directory. In that
        // case the app-private "images" directory is used instead.
        if (getCacheDir() == null)
            cacheDir = context.getDir("images", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public void setNetworkType(Integer nt)
    {
        this.netInfo.setNetworkType(nt);
        // networkState keeps a copy of the type, which CynoliaApp.getImage compares with
        // TYPE_MOBILE; before init it is null and no copy is made.
        if (networkState != null)
            networkState.networkType = getNetworkType();
    }

    public Bitmap getUnknownImage(Context context)
    {
        Bitmap img = null;
        try
        {
            // The placeholder is decoded from assets only on a cache miss and then stored under
            // "unknown_image"; an IOException from the asset makes the method return null.
            img = ImageCache.get("unknown_image");
            if (img == null)
            {
                img = BitmapFactory.decodeStream(context.getAssets()
                        .open("unknown_image.jpg"));
                ImageCache.put("unknown_image", img);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return img;
    }

    public TaskScheduler getScheduler()
    {
        return scheduler;
    }

    public String getCacheDir()
    {
        if (cacheDir == null)
        {
            cacheDir = Environment.getExternalStorageDirectory()
                    + "/cynolia/" + config.packageName + "/";
            File file = new File(cacheDir);
            //如果不存在目录或者目录占用空间超过30M
            if (!file.exists() || directorySize(file) > 30 * 1024 * 1024)
            {
                try
                {
                    if (!file.mkdirs())
                        return null;
                } catch (Exception e)
                {
                    return null;
                }
            }
        }
        return cacheDir;
    }

    public void clearCache(Context context)
    {
        // Moving expireTime to now and notifying the listener happens on every call, but files are
        // deleted only when the "images/" subfolder holds more than 30 MB (31457280 bytes).
        // Runtime.exec starts rm in a separate process and does not wait for it to finish.
        config.expireTime = System.currentTimeMillis();
        if (listener != null)
            listener.onCacheClear();
        String rmDir = cacheDir + "images/";
        if (directorySize(new File(rmDir)) > 30 * 1024 * 1024)
        {
            try
            {
                Runtime.getRuntime().exec("rm -r " + rmDir);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public int getNetworkType()
    {
        return netInfo.getNetworkType();
    }

    public void onBackground(Context context)
    {
        if (listener != null)
            listener.onBackground();
    }

    public boolean isDebug()
    {
        return config.debuggable;
    }

    public String getSystemInfo()
    {
        // Builds a semicolon-separated string such as
        // "SYS=Android;IP=<netInfo>;NT=<type>;PT=...;PN=..."; the IP part is netInfo's toString.
        return "SYS=Android;IP=" + netInfo + ";NT=" + getNetworkType()
                + ";PT=" + deviceInfo.networkType + ";PN="
                + deviceInfo.networkOperator;
    }

    public TrafficCounter getTrafficCounter()
    {
        return netInfo.getTraffic();
    }

    public ImageModeHolder getImageModeHolder()
    {
        // The holder is created on first request, and getImage reads its mode to choose image
        // sizes.
        if (imageCache == null)
            imageCache = new ImageModeHolder();
        return imageCache;
    }

    public ImageProvider getImageProvider()
    {
        return this.imageProvider;
    }
}
