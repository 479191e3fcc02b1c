/*
 * The three request kinds HttpHelper switches on; Put is sent as a multipart POST.
 */
package unnamed;

public enum HttpMethod {
	Get,Post,Put;
	public static HttpMethod[] copyValues(){
		return values().clone();
	}
}
