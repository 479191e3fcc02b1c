/*
 * Carries an image url and a numeric image type to ImageEventListener.onImageReady.
 */
package unnamed;

/**
 * 图片自定义解析
 *
 */
public class ImageEvent {
    ImageEvent() {

    }
    public ImageEvent(String url, int imageType) {
        this.url = url;
        this.imageType = imageType;
    }
    public int imageType;
    public String url;
}
