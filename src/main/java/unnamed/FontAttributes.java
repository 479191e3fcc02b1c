package unnamed;

/**
 * <a href="" ...><font ...>aaa</font></a>
 * 字体属性
 *
 */
class FontAttributes {
    /**
     * Marker span holding raw font color and face until the tag closes.
     */
    public FontAttributes(String color, String face) {
        this.color = color;
        this.face = face;
    }

    public String color;        // font.color
    public String face;        // font.face
}
