/*
 * An image event that carries the clicked ImageRequest; this constructor leaves the inherited url
 * unset.
 */
package unnamed;

public class ImageClickEvent extends ImageEvent {
    public ImageRequest imageFile;

    public ImageClickEvent(ImageRequest imageFile, int imageType) {
        this.imageFile = imageFile;
        this.imageType = imageType;
    }
}
