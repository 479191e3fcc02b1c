/*
 * Holds process-wide static state shared by the startup tasks and the rest of the app: the
 * logged-in user, counters, alert switches, image size choices, cached lists and storage
 * directories. The directory paths are built from the external storage root plus
 * AppConstants.appName when the class loads, and initDirs rebuilds them and creates the
 * directories. The fields are public and unsynchronized, so every reader sees whatever value was
 * last assigned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppState {

    public static UserProfile user;
    public static int unreadA;
    public static int unreadB;
    public static int unreadC;

    /**
     * Five counters. Index 0 to 2 feed sumCounts, index 3 is the unread flag and index 4 is the
     * new fans count.
     */
    public static int[] counts = new int[]{0,0,0,0,0};
    public static int sumCounts() {
        return counts[0] + counts[1] + counts[2];
    }
    public static boolean hasUnread() {
        return counts[3] > 0;
    }
    public static int getNewFansCount() {
        return counts[4];
    }

    public static StatsManager notifier;

    /**
     * Both switches start on until StartupTask replaces the array with the values stored in
     * preferences.
     */
    public static boolean[] msgAlerts = {true, true};

    public static int timeoutMs = 60000;
    public static int imageMaxSize = 480;
    public static int smallIconSize;
    public static int maxImageWidth;
    public static int maxImageHeight;

    public static int tick = 0;
    public static boolean offlineFlag = false;
    public static boolean imageFlag = false;

    public static Bitmap logoBitmap;
    public static Bitmap iconBitmap;
    public static int loadCount = 0;
    public static int browseType = 0;

    public static int lastWblogId;

    public static int titleMax = 0;
    /** Set when the traffic figures are reset. */
    public static boolean dataReset;
    /**
     * These values are computed once when the class loads; initDirs assigns the same expressions
     * again.
     */
    public static String offLineDataDir = Environment
            .getExternalStorageDirectory() + "/cynolia/" + AppConstants.appName
            + "/offLineData/";
    public static String imagesDir = Environment
            .getExternalStorageDirectory() + "/cynolia/" + AppConstants.appName
            + "/images/";
    public static String packageDir = Environment
            .getExternalStorageDirectory() + "/cynolia/" + AppConstants.appName
            + "/package/";
    public static List topicTypes;

    public static List homeThreads;
    /**
     * The array is indexed directly by sizeSetting, or by sizeIndex minus one.
     */
    private static int[] screenSizes = new int[]{960, 640, 480};
    // 0: use sizeSetting, otherwise screenSizes[sizeIndex - 1]
    public static int sizeIndex = 0;
    // 0:960, 1:640, 2:480
    public static int sizeSetting = 0;

    /**
     * Example: sizeIndex 0 with sizeSetting 2 gives 480, and sizeIndex 2 gives screenSizes[1],
     * which is 640. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static int getImageWidth() {
        if (AppState.sizeIndex == 0) {
            return screenSizes[AppState.sizeSetting];
        } else {
            return screenSizes[AppState.sizeIndex - 1];
        }
    }

    public static ArrayList cachedItems = new ArrayList();

    /**
     * The paths are recomputed so that they pick up the current appName and storage root; each
     * directory is then created only if it is absent.
     */
    public static void initDirs() {
        offLineDataDir = Environment
                .getExternalStorageDirectory()
                + "/cynolia/"
                + AppConstants.appName
                + "/offLineData/";
        imagesDir = Environment
                .getExternalStorageDirectory()
                + "/cynolia/"
                + AppConstants.appName
                + "/images/";
        packageDir = Environment
                .getExternalStorageDirectory()
                + "/cynolia/"
                + AppConstants.appName
                + "/package/";

        // mkdirs also creates the missing /cynolia parents. Its boolean result is ignored, so a
        // failure shows up only when a later write fails.
        File dir = new File(imagesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(packageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(offLineDataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The result depends only on whether HttpHelper reports a session, so user can be non-null
     * while this returns false.
     */
    public static boolean isLoggedIn() {
        if (HttpHelper.hasSession()) {
            return true;
        }
        return false;
    }
}
