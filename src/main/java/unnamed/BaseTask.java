package unnamed;

import android.content.Context;

import com.aliyun.AliAppInfo;

/**
 * 任务抽象类.
 * <ul>
 * <li>任务包括请求执行以及对结果的处理逻辑.</li>
 * <li>除了任务执行的同步方法外,还需要为消息分析提供请求参数.</li>
 * </ul>
 * @see ErrorMapper
 */
public abstract class BaseTask {
	
	/** 上下文对象(一般为activity) */
	public Context context;
	
	/** 任务执行码(针对Error消息读取使用) */
	public int code;
	
	/** 
	 * 任务优先级别:一般有一下几种级别,具体任务视图层进行设定.
	 * <ul>
	 * <li>0: 高优先级</li>
	 * <li>1: 中优先级</li>
	 * <li>2: 低优先级</li>
	 * </ul>
	 */
	public int priority;
	
	/** 消息处理提供者 */
	public HandlerProvider handlerProvider;
	
	/** 报错映射对象 */
	public ErrorMapper errorMapper;
	
	/**
	 * 任务抽象类构造方法.
	 * @param context 上下文对象
	 * @param code 任务执行码
	 * @param priority 任务优先级别
	 * @param handlerProvider 消息处理提供者
	 */
	public BaseTask(Context context, int code, int priority, HandlerProvider handlerProvider) {
		this.context = context;
		this.code = code;
		this.priority = priority;
		this.handlerProvider = handlerProvider;
	}
	
	/**
	 * 任务执行的同步方法,任务实现类进行重载.
	 */
	public abstract void execute() throws Exception;
	
	/**
	 * 任务提交方法.
	 * <ul>
	 * <li>将当前任务加入任务调度器请求队列.</li>
	 * </ul>
	 */
	public void submit() {
		// Submitting hands the task to the enqueue logic, where duplicate objects at the same
		// level are dropped.
		AliAppInfo.getInstance().getScheduler().enqueue(this);	//加入任务挂起队列
	}
}
