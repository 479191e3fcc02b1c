package unnamed;

import java.io.Serializable;

/**
 * 错误信息报告.
 */
public class ErrorReport implements Serializable {

	/** 错误讯息 */
	public String message;
	
	/** 
	 * 错误类型:
	 * <ul>
	 * <li>task_exception: 任务执行异常</li>
	 * </ul>
	 */
	public String type;
	
	/** 生成报告时间 */
	public String time;
	
	/**
	 * 若要生成错误报告,必须指定错误讯息与错误类型.
	 */
	private ErrorReport() {}
	
	/**
	 * 错误信息报告构造方法.
	 * @param message 错误讯息
	 * @param type 错误类型
	 */
	public ErrorReport(String message, String type) {
		this.message = message;
		this.type = type;
		// Time is stored as epoch milliseconds in text form.
		this.time = String.valueOf(System.currentTimeMillis());
	}
}
