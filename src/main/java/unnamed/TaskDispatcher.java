package unnamed;

import android.os.Handler;

/**
 * 任务调度分发器类.
 * <ul>
 * <li>按照优先级进行队列式分发.</li>
 * <li>可用于启动UI线程handler接收消息.</li>
 * <li>可用于启动超时监测线程.</li>
 * </ul>
 * @see TaskScheduler
 */
class TaskDispatcher extends Thread {
	
	/** UI线程处理器 */
	Handler handler;
	
	/** 当前请求回调方法 */
	ResultCallback callback;
	
	/** 当前任务处理超时监测线程 */
	private SlowTaskMonitor monitor;
	
	/** 当前任务调度器线程对象 */
	final TaskScheduler scheduler;
	
	/** 创建消息处理器的线程 */
	private Thread looperThread;
	
	/**
	 * 任务调度分发器构造方法.
	 * @param scheduler 任务调度器对象
	 */
	TaskDispatcher(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}
	
	/**
	 * 派生线程启动UI事件处理器.
	 */
	private void startLooper() {
		looperThread = new LooperThread(this);
		looperThread.start();
	}
	
	/**
	 * 获取当前任务处理超时监测线程,不存在时创建.
	 */
	SlowTaskMonitor getMonitor() {
		if(monitor == null) {
			monitor = new SlowTaskMonitor(scheduler);
		}
		
		return monitor;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>判断当前线程任务队列执行情况以及队列阻塞情况.</li>
	 * </ul>
	 */
	@Override
	public void run() {
		// Background priority keeps task processing from competing with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
		// The handler is created on another thread, so it can still be null right after startup.
		startLooper();

		BaseTask task;
		while(true) {
			//按优先级取出一个任务进行处理
			task = null;
			// Queues are drained strictly by level: medium runs only when high is empty, and low
			// only when both are empty.
			if(!scheduler.highPriorityQueue.isEmpty()) {
				task = (BaseTask)scheduler.highPriorityQueue.poll();
			}
			else if(!scheduler.mediumPriorityQueue.isEmpty()) {
				task = (BaseTask)scheduler.mediumPriorityQueue.poll();
			}
			else if(!scheduler.lowPriorityQueue.isEmpty()) {
				task = (BaseTask)scheduler.lowPriorityQueue.poll();
			}
			
			//执行
			
			if(task != null) {
				scheduler.runTask(task, null, getMonitor());
				task = null;
			}
			else {
				//挂起
				synchronized(scheduler.worker) {
					try {
						// Checks the queues again and waits under the lock enqueue notifies with, so
						// a task added after the check above still wakes the dispatcher.
						while(scheduler.highPriorityQueue.isEmpty() && scheduler.mediumPriorityQueue.isEmpty() && scheduler.lowPriorityQueue.isEmpty()) {
							scheduler.worker.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
