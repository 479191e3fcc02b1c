package unnamed;

/**
 * 任务处理逻辑线程.
 * <ul>
 * <li>仅在当前处理任务优先级低于当前等待任务优先级时启用.</li>
 * </ul>
 */
class TaskThread extends Thread {
	
	/** 任务调度器对象 */
	final TaskScheduler scheduler;
	
	/** 任务处理对象 */
	final BaseTask task;
	
	/** 
	 * 任务处理逻辑线程构造方法.
	 * @param scheduler 任务调度器对象
	 * @param task 任务处理对象
	 */
	TaskThread(TaskScheduler scheduler, BaseTask task) {
		this.scheduler = scheduler;
		this.task = task;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Runs with the dispatcher's shared handler and monitor, so it can run alongside the
		// dispatcher's current task.
		scheduler.runTask(task, scheduler.worker.handler, scheduler.worker.getMonitor());
	}
}
