package unnamed;

public class ImageClickEvent extends ImageEvent {
    public AvatarRequest imageFile;

    /**
     * Click event carrying the request; this constructor leaves url null.
     */
    public ImageClickEvent(AvatarRequest imageFile, int imageType) {
        this.imageFile = imageFile;
        this.imageType = imageType;
    }
}
