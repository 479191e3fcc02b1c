/*
 * Sends one HTTP GET or POST and returns the response body as a string, or null when the status is
 * 400 or above. Both branches add the same no-cache, charset and system-info headers, run the
 * request on a new DefaultHttpClient, and add an estimated sent size to the shared traffic
 * counter. The received size is added only on the success path.
 */
package unnamed;

import com.aliyun.AliAppInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient封装工具类.
 * <ul>
 * <li>封装GET与POST请求,</li>
 * <li>并统计收发流量</li>
 * </ul>
 */
public class HttpClientUtil {
    /**
     * HTTP通信通用方法并进行参数封装.
     * <ul>
     * <li>支持GET与POST请求.</li>
     * <li>设置连接相关信息.</li>
     * </ul>
     * @param requestUrl 请求的URL
     * @param keys 请求参数的key值
     * @param vals 请求参数的value值
     * @param isPost 请求的方式 true：POST false：GET
     * @return 请求信息,状态码不小于400时返回null
     * @throws IOException 通信异常
     */
	public static String request(String requestUrl, String[] keys, String[] vals, boolean isPost) throws IOException {
		HttpResponse response;
		
		if(isPost) {
			HttpPost request = new HttpPost(requestUrl);		
			
			//设置HTTP Header
			addCommonHeaders(request);
			
			//设置参数
			if(keys != null && keys.length > 0) {
				// keys and vals are paired by index, so vals must have at least keys.length
				// entries; a POST with null or empty keys sends no body.
				List pairs = new ArrayList();
				for(int i=0; i<keys.length; i++) {
					pairs.add(new BasicNameValuePair(keys[i], vals[i]));
				}
				
				request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			
			// Each call builds its own client, so no connection or cookie state carries over
			// between requests.
			HttpClient httpClient = new DefaultHttpClient();
			
			response = httpClient.execute(request);

			// The sent size is the form body length in bytes, or 0 when no body was set.
			AliAppInfo.getInstance().getTrafficCounter().addTxCount(request.getEntity() != null ? request.getEntity().getContentLength() : 0);
		}
		else {
			StringBuffer urlBuffer = new StringBuffer();
			
			if(keys != null && keys.length > 0) {
				// GET parameter values are URL-encoded as UTF-8, after a fixed version=1 pair.
				urlBuffer.append(requestUrl + "?version=1");
				for(int i=0; i<keys.length; i++) {
					// A call with keys {"uid"} and vals {"a b"} gives
					// requestUrl?version=1&uid=a+b.
					urlBuffer.append("&" + keys[i] + "=" + URLEncoder.encode(vals[i], "UTF-8"));
				}
			}
			else {
				urlBuffer.append(requestUrl);
			}
			
			HttpGet request = new HttpGet(urlBuffer.toString());
			
			//设置HTTP Header
			addCommonHeaders(request);
			
			HttpClient httpClient = new DefaultHttpClient();
			
			response = httpClient.execute(request);

			// The sent size is estimated as two bytes per URL character, so a 40-character URL
			// counts as 80.
			AliAppInfo.getInstance().getTrafficCounter().addTxCount(urlBuffer.length() * 2);
		}
		
		//error
		if(response.getStatusLine().getStatusCode() >= 400) {			
			// No received size is counted for an error response.
			return null;	//错误处理
		}
		
		
		//正常返回		
		String result = EntityUtils.toString(response.getEntity());
		
		// The received size is likewise two per character, so a 1000-character body adds 2000.
		AliAppInfo.getInstance().getTrafficCounter().addRxCount(result.length() * 2);
		
		return result;
	}

    /**
     * 请求通用头字段.
     * @param request 请求信息
     */
	private static void addCommonHeaders(HttpRequestBase request) {
		//设置HTTP Header
		request.addHeader("Pragma", "no-cache");
		request.addHeader("Cache-Control", "no-cache");
		request.addHeader("Charset", "UTF-8");
		// Every request carries the app's system info in a custom "info" header.
		request.addHeader("info", AliAppInfo.getInstance().getSystemInfo());
	}
}
