package unnamed;

/**
 * 认证异常类.
 * <ul>
 * <li>认证异常处理.</li>
 * </ul>
 */
public class AuthException extends RuntimeException {
	
	/**
	 * 认证异常类构造方法.
	 * @param message 异常信息
	 */
	public AuthException(String message) {
		// No cause is attached, so only the message is carried.
		super(message, null);
	}
}
