/*
 * Exception carrying an integer code alongside its message; the two-argument constructor sets both
 * and passes the message up to AppException.
 */
package unnamed;

public class ApiException extends AppException {
	private int code;
	private String message;
	
	public ApiException(){
	}
	public ApiException(int code,String message){
		super(message);
		this.code=code;
		this.message=message;
	}
	/**
	 * Leaves code at 0.
	 */
	public ApiException(String msg) {
		super(msg);
		this.message=msg;
	}
}
