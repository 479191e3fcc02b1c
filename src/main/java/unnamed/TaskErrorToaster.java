/*
 * Shows a long toast for a task exception, picking the text by exception type, and logs every
 * exception under one tag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class TaskErrorToaster {
	public static void showError(Context context, Exception ex) {
		// ConnectException is a subclass of SocketException, so it must be tested first to get its
		// own message. An AppException shows its own message instead of a fixed text.
		if (ex instanceof ConnectException) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG).show();
		} else if (ex instanceof SocketException) {
			Toast.makeText(context, "网络连接失败，请检查网格设置", Toast.LENGTH_LONG)
					.show();
		} else if (ex instanceof UnknownHostException) {
			Toast.makeText(context, "未找到服务器", Toast.LENGTH_LONG).show();
		} else if (ex instanceof ConnectTimeoutException) {
			Toast.makeText(context, "连接服务器超时", Toast.LENGTH_LONG).show();
		} else if (ex instanceof AppException) {
			Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "系统处理异常", Toast.LENGTH_LONG).show();
		}
		Log.e("wblog", "", ex);
	}
}
