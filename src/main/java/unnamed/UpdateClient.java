/*
 * Talks to the update service. checkUpdate sends a GET with the session id, the app version and a
 * fixed os value of 1, then maps the JSON reply onto an UpdateInfo. getSmiles fetches the smiley
 * list through HttpHelper. checkUpdate opens a new DefaultHttpClient on every call.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateClient {
	public UpdateInfo checkUpdate(String sid, String version) {
		HttpClient client = new DefaultHttpClient();
		// sid and version are URL-encoded, so characters such as & or spaces keep the query whole.
		HttpGet get = new HttpGet("http://apps.updates.example/phoneclient/buildclient/"
				+ "updateclientapi?sid=" + Uri.encode(sid) + "&version=" + Uri.encode(version)
				+ "&os=1");
		try {
			HttpResponse response = client.execute(get);
			String html = EntityUtils.toString(response.getEntity());
			Log.i("cynolia", "--------------------" + html);
			JSONObject object = new JSONObject(html);
			UpdateInfo update = new UpdateInfo();
			// "state" is required and throws if missing; "version" becomes "" when absent, and
			// description stays null unless it is sent.
			update.setState(object.getInt("state"));
			update.setVersion(object.optString("version"));
			if (object.has("description"))
				update.setDescription(object.getString("description"));
			return update;
		} catch (Throwable t) {
			// Network, I/O and JSON errors reach the caller unchanged, even though checkUpdate
			// declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}
	
	public String getSmiles(boolean forWeibo){
		Map<String, String> parameterList = new LinkedHashMap<String, String>();
		// Without forWeibo no type parameter is sent; the method returns the response in its
		// string form.
		if(forWeibo){
			parameterList.put("type", "weibo");
		}
		return HttpHelper.request(HttpMethod.Get,
					"thread.getSmile", parameterList).toString(); 
	}
	
	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
