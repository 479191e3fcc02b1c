/*
 * Stores a ResultHandler bound to the main looper in the dispatcher's handler field, so results
 * are handled on the UI thread.
 */
package unnamed;

import android.os.Looper;

/**
 * 创建主线程消息处理器的线程.
 */
class LooperThread extends Thread {
	
	/** 调度器分发器对象 */
	final TaskDispatcher worker;
	
	/**
	 * 创建主线程消息处理器的线程构造方法.
	 * @param worker 任务调度分发器对象.
	 */
	LooperThread(TaskDispatcher worker) {
		this.worker = worker;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		Looper.prepare();
		
		worker.handler = new ResultHandler(this, Looper.getMainLooper());
		
		Looper.loop();
	}
}
