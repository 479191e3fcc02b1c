package unnamed;

import android.graphics.Bitmap;

/**
 * Produces a Bitmap from two strings and a string array.
 */
public interface ErrorCallback
{

    public abstract Bitmap getImage(String s, String as[], String s1);
}
