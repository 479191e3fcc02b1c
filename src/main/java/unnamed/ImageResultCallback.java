/*
 * Callback that receives the path of an image and whether getting it succeeded.
 */
package unnamed;

public interface ImageResultCallback {
	public void onResult(String filePath, boolean isSuccess);
}
