/*
 * Runs background tasks from three FIFO queues, one per priority, on a single dispatcher thread
 * that always takes from the highest non-empty queue. enqueue either adds a task to its queue and
 * wakes the dispatcher, or starts a separate TaskThread when the new task outranks the one the
 * dispatcher is running. runTask executes a task, posts the mapped result code to a handler, and
 * turns exceptions into a serialized log file, an optional error message and a broadcast intent.
 * currentTask is shared between the dispatcher and enqueue so the two can compare priorities.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aliyun.AliAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 任务调度器.
 * <ul>
 * <li>任务调度.</li>
 * </ul>
 */
public class TaskScheduler {
	
	/** 实例对象 */
	private static TaskScheduler instance;
	
	/** 任务调度分发器 */
	TaskDispatcher worker;
	
	/** 高优先级任务队列 */
	Queue highPriorityQueue;
	
	/** 中优先级任务队列 */
	Queue mediumPriorityQueue;
	
	/** 低优先级任务队列 */
	Queue lowPriorityQueue;
	
	/** 当前执行的任务 */
	private BaseTask currentTask;
	
	/** 监测开关 */
	public boolean monitorEnabled;
	
	/**
	 * 任务调度器构造方法.
	 */
	private TaskScheduler() {
		worker = new TaskDispatcher(this);
		
		highPriorityQueue = new LinkedList();
		mediumPriorityQueue = new LinkedList();
		lowPriorityQueue = new LinkedList();
		
		// The dispatcher starts at once; its handler is set later by the looper thread, so
		// getHandler can return null just after construction.
		worker.start();
	}
	
	/**
	 * 获取任务调度器对象.
	 * @return 返回任务调度器对象
	 */
	public static TaskScheduler getInstance() {
		// The instance is created on first use, which also starts the dispatcher thread.
		if(instance == null) {
			instance = new TaskScheduler();
		}
		
		return instance;
	}
	
	/**
	 * 将异常信息记录到日志文件.
	 * @param e 异常对象
	 */
	private void logException(Exception e) {
        try {
    		// The file is named after the current time in milliseconds, so a second exception in
    		// the same millisecond finds the file already there and is not logged.
    		File log = new File(AliAppInfo.getInstance().config.getLogDir() + System.currentTimeMillis() + ".log");
    		if(!log.createNewFile()) {
    			return;
    		}

    		// The report is written as a serialized ErrorReport object, not as plain text.
    		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(log));
    		StackTraceElement[] traces = e.getStackTrace();
    		StringBuffer sb = new StringBuffer();
    		sb.append(e.getMessage());
    		sb.append("\n");
    		if(traces != null) {
    			for(StackTraceElement trace : traces) {
    				sb.append(trace.getFileName() + "---" + trace.getClassName() + "---" + trace.getMethodName() + "---" + trace.getLineNumber());
    				sb.append("\n");
    			}
    		}
    		
    		ErrorReport er = new ErrorReport(sb.toString(), "task_exception");
    		
    		out.writeObject(er);
    		out.flush();
    		out.close();
        }
        catch(Exception ex) {
        	// Failures while logging are only printed, so they never hide the task's own
        	// exception.
        	ex.printStackTrace();
        }
	}
	
	/**
	 * 执行任务.
	 * @param task 任务对象
	 * @param handler 消息处理器
	 * @param monitor 监测线程
	 */
	void runTask(BaseTask task, Handler handler, SlowTaskMonitor monitor) {
		// Tracks the dispatcher's running task so enqueue can compare priorities against it; a task
		// on its own TaskThread leaves it alone.
		if(Thread.currentThread() == worker) {
			currentTask = task;
		}
		
		try {
			// Only priority 0 tasks are timed, and only while monitorEnabled is true; the monitor
			// is started or woken before execute.
			if(task.priority == 0) {
				if(monitorEnabled) {
					monitor.task = task;
			 		monitor.resumeMonitoring();
			 		task.execute();
				}
				else {
		 			task.execute();
				}
	 		}
	 		else {
	 			//处理过程
	 			task.execute();
	 		}
	 		
	 		// The handler from the provider replaces the argument only after execute returns, so
	 		// each catch block still sees the handler that was passed in.
	 		if(task.handlerProvider != null) {
	 			handler = task.handlerProvider.getHandler();
	 		}
	 		
	 		//通知执行结果
	 		if(task.errorMapper != null && handler != null) {
	 			// A success is reported with what set to the mapped code and obj set to the task's
	 			// handler provider.
	 			Message msg = new Message();
	 			msg.what = task.errorMapper.mapCode(task.code);
	 			msg.obj = task.handlerProvider;
	 			handler.sendMessage(msg);
	 		}
		}
		catch (ConnectException e) {
			// Java requires ConnectException to be caught before SocketException, its superclass,
			// or this clause could not be reached.
			AppLog.i("UUSchedular============" + "ConnectException");
            logException(e);

			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}

			// Connection, auth and socket failures all send the same network-unreachable broadcast
			// through the task's context.
			Intent i = new Intent("com.android.broadcasttest.NETWORK_UNREACHABLE");
			task.context.sendBroadcast(i);
		}
		catch (AuthException e) {
			AppLog.i("UUSchedular============" + "OAuthException");
            logException(e);

			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}

			Intent i = new Intent("com.android.broadcasttest.NETWORK_UNREACHABLE");
			task.context.sendBroadcast(i);
		}
		catch (SocketException e) {
			AppLog.i("UUSchedular============" + "SocketException");
            logException(e);

			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}

			Intent i = new Intent("com.android.broadcasttest.NETWORK_UNREACHABLE");
			task.context.sendBroadcast(i);
		}
		catch (UnknownHostException e) {
			
			Log.i("dev", "UUSchedular============" + "UnknownHostException");
            logException(e);

			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}

			Intent i = new Intent("com.android.broadcasttest.NETWORK_UNKNWNHOST");
			task.context.sendBroadcast(i);
		}
		catch (ConnectTimeoutException e) {
			AppLog.i("UUSchedular============" + "ConnectTimeoutException");
            logException(e);

			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}

			Intent i = new Intent("com.android.broadcasttest.NETWORK_CONNECTTIMEOUT");
			task.context.sendBroadcast(i);
		}
		catch (Exception e) {
			AppLog.i("UUSchedular============" + "Exception" + e.getMessage());
            logException(e);
			
			if(task.errorMapper != null && handler != null) {
				handler.sendEmptyMessage(task.errorMapper.mapError(task.code, e));
			}


			// Any other exception is sent under an action made from the app package name, with its
			// message in the "exception" extra.
			Intent i = new Intent(AliAppInfo.getInstance().config.packageName + ".EXCEPTION");
			i.putExtra("exception", e.getMessage());
			task.context.sendBroadcast(i);
		}
		
		// This runs after both success and failure, so a monitored task always returns the monitor
		// to its waiting state.
		if(task.priority == 0 && monitorEnabled) {
			monitor.pause();
		}
		
		if(Thread.currentThread() == worker) {
			currentTask = null;
		}
	}
	
	/**
	 * 将指定任务加入对应优先级队列.
	 * @param task 任务对象
	 */
	public void enqueue(BaseTask task) {
		// Lower numbers mean higher priority: a priority 0 task arriving while a priority 2 task
		// runs gets its own TaskThread, but a priority 1 task arriving while another priority 1
		// task runs is queued.
		if(currentTask != null && task.priority < currentTask.priority) {
			new TaskThread(this, task).start();
		}
		else {
			// Any priority other than 0 or 1 goes to the low queue, and a task already in its
			// queue is not added again.
			if(task.priority == 0) {
				if(!highPriorityQueue.contains(task)) {
					highPriorityQueue.offer(task);
				}
			}
			else if(task.priority == 1) {
				if(!mediumPriorityQueue.contains(task)) {
					mediumPriorityQueue.offer(task);
				}
			}
			else {
				if(!lowPriorityQueue.contains(task)) {
					lowPriorityQueue.offer(task);
				}
			}
		}
		
		// The dispatcher checks the queues and waits under this lock, so the notify is not lost.
		synchronized(worker) {
			// The dispatcher is notified after a direct TaskThread start too; it simply finds the
			// queues empty and waits again.
			worker.notify();
		}
	}
	
	/**
	 * 获取消息处理器.
	 * @return 返回消息处理器
	 */
	public Handler getHandler() {
		return worker.handler;
	}
}
