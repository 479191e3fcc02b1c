/*
 * Contract for getting a Bitmap from a media id, an array of option strings and an event name.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageProvider
{

    public abstract Bitmap getImage(String mediaId, String options[], String event);
}
