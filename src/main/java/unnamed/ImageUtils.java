/*
 * Static helpers for fetching, caching and scaling bitmaps. loadImage is the main entry point.
 * Type 3 requests go to the app's image provider unless a non-empty local file already exists.
 * Other types go through downloadFile, which decides from the file's age and the request type
 * whether to fetch again; the result is then decoded from the local path plus the style suffix and
 * stored in ImageCache. The image directory under the app cache dir is created when the class
 * loads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;

import com.aliyun.AliAppInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * Returns the same bitmap when the size already matches; otherwise it makes a filtered, scaled
     * copy. Example: 800x400 to 400x200 gives sx = sy = 0.5. It does not keep the aspect ratio by
     * itself; callers pass matching sizes.
     */
    public static Bitmap scaleBitmap(Bitmap b, float destWidth, float destHeight) {
        if (destWidth != b.getWidth() || destHeight != b.getHeight()) {
            int width = b.getWidth();
            int height = b.getHeight();
            // 得到图片的宽，高
            float sx = (destWidth / width);
            float sy = (destHeight / height);
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            b = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);

        }
        return b;
    }

    /**
     * Errors from decoding, OutOfMemoryError included, are rethrown unchecked with a message; a
     * file that BitmapFactory cannot decode gives null.
     */
    public static Bitmap decodeBitmap(String file) {
        Bitmap bm = null;
        try {
            try {
                bm = BitmapFactory.decodeFile(file);
            } catch (OutOfMemoryError e) {
                throw new Exception("对不起，您的图片太大！");
            } catch (Exception e) {
                throw new Exception("对不起，图片读取失败！");
            }
        } catch (Throwable t) {
            throw ImageUtils.<RuntimeException>sneakyThrow(t);
        }
        return bm;

    }

    public static Bitmap loadImage(ImageRequest request, String styleStr) throws IOException {
        Bitmap b = null;
        // The segment after the last slash is split on commas to give the provider's filename
        // list, and the part before the slash is its base path. Example: a/thumb,1,0,0 gives base
        // a and names thumb, 1, 0, 0.
        if (request.type == 3 && AliAppInfo.getInstance().getImageProvider() != null) {
            int index = request.url.lastIndexOf("/");
            String filename = request.url.substring(index + 1);
            String[] filenames = filename.split(",");
            File file = new File(request.getLocalPath());
            // A missing or zero-length local file sends the request to the provider.
            if (!file.exists() || file.length() <= 0) {
                b = AliAppInfo.getInstance().getImageProvider().getImage(request.url.substring(0, index), filenames, styleStr);
            } else {
                b = ImageUtils.decodeBitmap(request.getLocalPath());
            }
        } else {
            downloadToCache(request, styleStr);
            b = ImageUtils.decodeBitmap(request.getLocalPath() + styleStr);

            // The file is written to localPath plus styleStr and decoded from there; type 2
            // results are not cached.
            if (request.type != 2) {
                ImageCache.put(request.getCacheKey() + styleStr, b);
            }

        }
        return b;
    }

    /**
     * Fits the loaded image into a square of side maxLength, keeping its aspect ratio. Example:
     * 1000x500 with maxLength 400 gives w > h, so h = 400*500/1000 = 200 and w = 400. Unlike
     * loadImage, it caches the result whatever the request type.
     */
    public static Bitmap loadScaledImage(ImageRequest request, String styleStr, int maxLength) throws IOException {
        Bitmap b = loadImage(request, styleStr);
        if (b != null) {
            int w = b.getWidth();
            int h = b.getHeight();
            if (w > maxLength || h > maxLength) {
                if (w > h || (w - maxLength) > (h - maxLength)) {
                    h = maxLength * h / w;
                    w = maxLength;
                } else {
                    w = maxLength * w / h;
                    h = maxLength;
                }

                b = scaleBitmap(b, w, h);
            }
            ImageCache.put(request.getCacheKey() + styleStr, b);
        }
        return b;
    }

    /**
     * Static initializers run in source order, so this path is set before the block below creates
     * the directory.
     */
    private static String imageDir = AliAppInfo.getInstance().getCacheDir() + "images/";

    static {
        File f = new File(ImageUtils.imageDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public static String getImageDir() {
        return imageDir;
    }


    /**
     * An existing file is handled by request type. If it is empty, or the request is type 2, it is
     * deleted and fetched again. For type 1 it is kept when modified within the last hour and
     * fetched again otherwise; for any other type it is kept. A missing file is created empty
     * before the fetch, and a null request does nothing.
     */
    public static void downloadFile(ImageRequest request, String styleStr, String filename) throws IOException {
        if(request != null){
        File file = new File(filename.trim());
        if (!file.exists()) {
            // 如果上级目录不存在, 先创建上级目录
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // 创建目标文件
            file.createNewFile();
        } else {
            if (file.length() < 1 || request.type == 2) {
                file.delete();
            } else {
                if (request.type != 1) {
                    return;
                }
                long lastModifyTime = file.lastModified();
                long now = System.currentTimeMillis();
                if (now - lastModifyTime <= 1000 * 60 * 60) {//in a hour
                    return;
                }
                file.delete();
            }
        }
        byte[] data = new byte[8196];

        int len = 0;
        // The style suffix is added to the URL as well as to the file name.
        URL url = new URL(request.url + styleStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置连接超时时间
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.addRequestProperty("info", AliAppInfo.getInstance().getSystemInfo());

        // 建立网络连接
        conn.connect();

        // 设置文件长度到网络
        int contentLength = conn.getContentLength();
        // The content length, which is -1 when the server sends none, goes to the traffic counter
        // before the body is read.
        AliAppInfo.getInstance().getTrafficCounter().setContentLength(contentLength);
        BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
        FileOutputStream fos = new FileOutputStream(file);
        // Network types other than wifi and mobile skip the copy loop, which leaves an empty file.
        if (AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            // Per-network counters record one download and the bytes it received.
            AliAppInfo.getInstance().dataHelper.wifiCount = AliAppInfo.getInstance().dataHelper.wifiCount + 1;
            while ((len = in.read(data)) != -1) {
                fos.write(data, 0, len);

                AliAppInfo.getInstance().dataHelper.wifiBytes = AliAppInfo.getInstance().dataHelper.wifiBytes + len;
                AliAppInfo.getInstance().getTrafficCounter().addRxCount(len);
            }
        } else if (AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            AliAppInfo.getInstance().dataHelper.mobileCount = AliAppInfo.getInstance().dataHelper.mobileCount + 1;
            while ((len = in.read(data)) != -1) {
                fos.write(data, 0, len);

                AliAppInfo.getInstance().dataHelper.mobileBytes = AliAppInfo.getInstance().dataHelper.mobileBytes + len;
                AliAppInfo.getInstance().getTrafficCounter().addRxCount(len);
            }
        }
        fos.close();
        in.close();
        conn.disconnect();
        }
    }

    private static void downloadToCache(ImageRequest request, String styleStr) throws IOException {
        downloadFile(request, styleStr, request.getLocalPath() + styleStr);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // Throwable passes through unchanged.
        throw (T) thrown;
    }

}
