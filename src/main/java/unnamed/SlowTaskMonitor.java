package unnamed;

import android.util.Log;

/**
 * 当前任务处理超时监听线程.
 * <ul>
 * <li>任务处理超时处理机制.</li>
 * <li>主要用于High级别权限任务的超时控制.</li>
 * </ul>
 * @see TaskScheduler
 */
class SlowTaskMonitor extends Thread {
	
	/** 任务处理调度器对象 */
	final TaskScheduler scheduler;
	
	/** 开始时间 */
	public long lastStart;
	
	/** 当前执行任务获得执行权时间 */
	private long now;
	
	/** 当前的处理任务对象 */
	public BaseTask task;
	
	/** 状态开关 */
	private boolean stopped;
	
	/**
	 * 当前任务处理超时监听线程构造方法.
	 * @param scheduler 任务处理调度器对象
	 */
	SlowTaskMonitor(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}
	
	/**
	 * 根据当前线程实际状态进行线程恢复.
	 * <ul>
	 * <li>若线程为WAITING状态,则进行状态重置并唤醒.</li>
	 * <li>若线程为NEW状态,则启动线程.</li>
	 * </ul>
	 */
	void resumeMonitoring() {
		stopped = false;

		// Restarts the timing window for the new task before waking or starting the thread.
		lastStart = System.currentTimeMillis();
		
		if(getState().equals(Thread.State.WAITING)) {
			synchronized(this) {
				notify();				
			}
		}
		else if(getState().equals(Thread.State.NEW)) {
			// The thread is started lazily on the first monitored task.
			start();
		}
	}
	
	/**
	 * 停止监测超时行为.
	 * <ul>
	 * <li>若线程为RUNNABLE状态,则进入等待状态.</li>
	 * </ul>
	 */
	void pause() {
		Log.i("==========ListenerThread:stopListener=========", getState().toString());
		// The monitor thread itself waits in run once it sees stopped; the calling task thread
		// goes on.
		stopped = true;
	}
	
	/**
	 * 超时监测默认处理逻辑.
	 * <ul>
	 * <li>采取监听模式(设置开关),根据当前时间与每个任务处理开始时间进行间隔判断.</li>
	 * <li>每秒检查一次,超时时输出日志.</li>
	 * </ul>
	 */
	@Override
	public void run() {
		//若发现监听事件，循环,不断进行判断
		while(true) {
			if(stopped) {
				synchronized(this) {
					try {
						wait();
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			//定时
			try {
				// Checks about once a second while monitoring.
				Thread.sleep(1000L);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
			
			now = System.currentTimeMillis();

			// Elapsed time is always above zero after the sleep, so this logs every second a task
			// is monitored.
			if(now -  lastStart > 0) {
				Log.i("==========UUSchedular==========", "this task is too slow");
			}
		}
	}
}
