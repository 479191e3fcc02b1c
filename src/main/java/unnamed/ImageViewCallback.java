/*
 * Listener for AnimatedImageView: load start and finish, plus the fitted size reported on every
 * still-image draw.
 */
package unnamed;

interface ImageViewCallback {

    void onLoadStart();

    void onLoadFinish();

    void onImageSize(int w,int h);
}
