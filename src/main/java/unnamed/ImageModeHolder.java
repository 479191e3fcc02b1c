package unnamed;

/**
 * How images load: -1 text browse mode (placeholders, loaded on a tap), 0 normal.
 */
public class ImageModeHolder {
	public int mode = 0;
}
