package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UI线程处理的消息对象.
 * <ul>
 * <li>主要用于将任务处理结果在UI线程进行处理.</li>
 * </ul>
 */
class ResultHandler extends Handler {
	
	final LooperThread looperThread;
	
	/**
	 * UI线程处理的消息对象构造方法.
	 * @param looperThread 独立线程运行事件处理器对象
	 * @param looper 消息循环
	 */
	ResultHandler(LooperThread looperThread, Looper looper) {
		super(looper);
		this.looperThread = looperThread;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>将message中的object作为方法参数进行回调.</li>
	 * </ul>
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			if(looperThread.worker.callback != null) {
				looperThread.worker.callback.onResult(msg.obj);
			}
			
			// The callback is used at most once; it is cleared after a what-0 message even if it
			// was null.
			looperThread.worker.callback = null;
			break;
		}
	}
}
