package unnamed;

import android.content.Context;
import android.content.Intent;

/** 动作广播接口
 */
public interface ActionReceiver
{
	/** 获得此接口Receiver支持的所有广播*/
	public abstract String[] getActions();
	
	/** 处理广播事件 */
	public abstract void dispatch(Context context, Intent intent);
}
