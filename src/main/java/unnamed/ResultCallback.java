package unnamed;

/**
 * 回调函数处理逻辑.
 * <ul>
 * <li>函数第一个参数表示任务执行结果.</li>
 * </ul>
 */
public interface ResultCallback {
	
	/**
	 * 回调函数.
	 * @param data 任务执行结果
	 */
	void onResult(Object data);
}
