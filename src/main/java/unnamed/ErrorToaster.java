/*
 * Shows a long toast describing a failed request and logs the exception under the tag cynolia.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ErrorToaster {
  public static void showError(Context context, Exception e) {
    // Order matters: ConnectException is a subclass of SocketException, so it is tested first to
    // get its own server-connection message rather than the general network message.
    if (e instanceof ConnectException) {
      Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG).show();
    } else if (e instanceof SocketException) {
      Toast.makeText(context, "网络连接失败，请检查网格设置", Toast.LENGTH_LONG).show();
    } else if (e instanceof UnknownHostException) {
      Toast.makeText(context, "未找到服务器", Toast.LENGTH_LONG).show();
    } else if (e instanceof ConnectTimeoutException) {
      Toast.makeText(context, "连接服务器超时", Toast.LENGTH_LONG).show();
    } else if (e instanceof ApiException) {
      // ApiException messages are shown as they are; any other exception type falls back to a
      // generic try-again-later message.
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(context, "出错了，请稍后再试", Toast.LENGTH_LONG).show();
    }
    Log.e("cynolia", e.getMessage(), e);
  }
}
