/*
 * Describes one image to load by url and numeric type. It works out its cache key and local file
 * path on first use and keeps both in the instance. The key is PasswordEncoder.encode(url), and
 * the path comes from resolveCachePath. deleteLocal and isSameSource read these kept values, so
 * changing url after first use does not change them.
 */
package unnamed;

import android.webkit.URLUtil;

import java.io.File;

public class ImageRequest {
    private String localPath;
    private String cacheKey;
    public String url;
    public int type;

    private ImageRequest() {
        type = 0;
    }

    public ImageRequest(String url) {
        this();
        this.url = url;
    }

    /**
     * Unlike the one-argument constructor, this one turns a null url into the empty string.
     */
    public ImageRequest(String url, int type) {
        this.url = url == null ? "" : url;
        this.type = type;
    }

    public static String resolveCachePath(String key, String url) {
        String path = url;
        if (URLUtil.isNetworkUrl(url)) {
            boolean isGifFile = url.endsWith(".gif");
            StringBuffer cachePath = new StringBuffer();
            cachePath.append(ImageUtils.getImageDir());
            cachePath.append(key);
            cachePath.append("_tmp");
            if (isGifFile) {
                cachePath.append("_gif");
            }
            path = cachePath.toString();
        }
        return path;
    }

    /**
     * Appends "/" and the parts joined by commas before resolving, so "u" with {"a","b"} becomes
     * "u/a,b".
     */
    public static String resolveCachePathWithParts(String key, String url, String[] parts) {
        if (parts != null && parts.length > 0) {
            url += "/";
            for (String s : parts) {
                url += s + ",";
            }
            url = url.substring(0, url.length() - 1);
        }
        return resolveCachePath(key, url);
    }

    public String getLocalPath() {
        if (localPath == null) {
            localPath = resolveCachePath(getCacheKey(), url);
        }
        return localPath;
    }

    public boolean isSameSource(ImageRequest other) {
        return other != null ? getCacheKey().equals(other.getCacheKey()) : false;
    }

    public void deleteLocal() {
        File file = new File(getLocalPath());
        if (file.exists()) {
            ImageCache.remove(getCacheKey());
            file.delete();
        }
    }

    public String getCacheKey() {
        if (cacheKey == null) {
            cacheKey = PasswordEncoder.encode(url);
        }
        return cacheKey;
    }
}
