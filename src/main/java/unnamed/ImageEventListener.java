/*
 * Receives image events and supplies the Context that blockquote backgrounds are built from.
 */
package unnamed;

import android.content.Context;

public interface ImageEventListener {
    public void onImageReady(ImageEvent event);

    public Context getContext();
}
