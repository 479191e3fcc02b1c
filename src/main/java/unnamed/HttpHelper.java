/*
 * Sends blocking HTTP calls through Apache HttpClient. Signed API calls go to
 * AppConstants.serverApi, and raw calls go to any URL. Both paths share one session cookie.
 * requestWithBody packs the param values into a JSON array and signs callback and params with the
 * app key. It then builds a GET, a form POST or a multipart POST according to the HttpMethod, and
 * adds the cookie and an "info" header. Finally it unwraps the JSON reply into its info or
 * response field. Bytes sent and received are counted through the app's traffic counter, and any
 * failure is passed on through rethrow.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.util.Log;

import com.aliyun.AliAppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

	/**
	 * One params object is shared by every client built below: 30-second connect and read
	 * timeouts, and redirects are not followed.
	 */
	private static HttpParams httpParams = new BasicHttpParams();
	/**
	 * Taken from the first API response that sets a "_winduser" cookie. It is sent as Cookie by
	 * both request paths until clearSession.
	 */
	private static String sessionCookie = null;
	static{
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30*1000);
		// With redirects off, a 3xx reply is returned as is and passes the code check, so its body
		// is parsed like any other.
		HttpClientParams.setRedirecting(httpParams, false);
	}

	/**
	 * Same as requestWithBody with no file parts; for Put this still builds a multipart body that
	 * holds only text fields.
	 */
	public static Object request(HttpMethod method,String callback,Map params) {

		return requestWithBody( method, callback, params, null) ;
	}
	public static  Object requestWithBody(
				HttpMethod method,
				String callback,
				Map params,
				Map fileParts)  {
		try {
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			// A null map becomes empty, so the params field is sent as "[]".
			if(params == null){
			    params = new HashMap();
			}

			JSONArray paramsEntity = new JSONArray();
			// Only the values are sent, in the map's iteration order, and the keys are dropped, so
			// the server sees positions alone.
			for(Object param :params.entrySet()){
				paramsEntity.put(((Map.Entry)param).getValue());
			}
			//必选参数
			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			NameValuePair callbackParam = new BasicNameValuePair("callback",callback);
			NameValuePair paramsParam = new BasicNameValuePair("params",paramsEntity.toString());
			requestParams.add(callbackParam);
			requestParams.add(paramsParam);

			//计算签名
			StringBuffer signText = new StringBuffer();
			// The signed text is "callback=<cb>&params=<json>" followed directly by the key with
			// no separator, e.g. "callback=a&params=[1]&" plus the key.
			signText.append(callbackParam.getName()).append("=").append(callbackParam.getValue())
				.append("&").append(paramsParam.getName()).append("=").append(paramsParam.getValue())
				.append("&").append(AppConstants.key);
			// 日志中不输出密钥
			AppLog.i("--------------------------:"+signText.substring(0, signText.length() - String.valueOf(AppConstants.key).length()));
			String sign =  PasswordEncoder.encode(signText.toString());
			AppLog.i("-----------------http request start-----------------------");
			AppLog.i("method:"+method.name());
			AppLog.i("callback:"+callback);
			AppLog.i("params:"+paramsParam.getValue());
			AppLog.i("sign:"+sign);
			//签名参数
			NameValuePair signParam = new BasicNameValuePair("sign",sign);
			// The sign is added after it is computed, so it is not part of the signed text; the
			// order on the wire is callback, params, sign.
			requestParams.add(signParam);

			HttpRequestBase httpRequest = null;
			// All three enum constants are handled, so httpRequest is always set; a null method
			// throws NullPointerException at the switch.
			switch(method){
				case Get:
					httpRequest =  buildGetRequest(AppConstants.serverApi, requestParams);
					break;
				case Post:
					httpRequest =  buildPostRequest(AppConstants.serverApi,requestParams);
					break;
				case Put:
					httpRequest =  buildPutRequest(AppConstants.serverApi,requestParams, fileParts);
					break;
			}

			if (sessionCookie != null) {
				httpRequest.addHeader("Cookie", sessionCookie);
			}

			Log.i("cynolia", "useragent:"+AliAppInfo.getInstance().getSystemInfo());
			httpRequest.addHeader("info",AliAppInfo.getInstance().getSystemInfo());

			//发送请求
			HttpResponse httpResponse = httpClient.execute(httpRequest); //阻塞操作

			// A cookie is captured only while none is held. If several Set-Cookie headers match,
			// the last one wins, and the whole header value, attributes included, is stored.
			if(sessionCookie == null){
				Header[] setCookies = httpResponse.getHeaders("Set-Cookie");
				if(setCookies !=null && setCookies.length > 0){
					for(Header cookie : setCookies){
						if(cookie.getValue().indexOf("_winduser")>= 0){
							sessionCookie = cookie.getValue();
						}
					}
				}
			}

			int code = httpResponse.getStatusLine().getStatusCode();

			// A status of 400 or higher throws ApiException before the body is read; the message
			// ends with the status code.
			if (code >= 400) {
				// 网络异常，则发送产生异常的信息
				throw new ApiException("\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef response header code:" + code);
			}

			// 没有错误，则读响应主体
			HttpEntity entity = httpResponse.getEntity();

			String responseText =  EntityUtils.toString(entity);
			// The received count is characters times two rather than wire bytes: a 100-character
			// reply adds 200.
			AliAppInfo.getInstance().getTrafficCounter().addRxCount(responseText.length()*2);

			Header[] headers = httpResponse.getAllHeaders();
			for(Header h : headers){
				AppLog.i(h.getName()+":"+h.getValue());
			}
			AppLog.i("responseLength:"+entity.getContentLength()+" responseText:" + responseText);

			// The body must be a JSON object, otherwise JSONException reaches the caller through
			// rethrow.
			JSONObject json = new JSONObject(responseText);

			Object info = null;
			// A nonzero errCode becomes ApiException with errCode and errMessage, and zero returns
			// "info". A reply without errCode returns "response". In each case json.get throws if
			// that field is missing.
			if(json.has("errCode")){
				if(json.getInt("errCode") != 0){
					AppLog.i("-----------------http request error-----------------------");
					throw new ApiException(json.getInt("errCode"), json.getString("errMessage"));
				}else{
					AppLog.i("-----------------http request end-----------------------");
					info = json.get("info");
				}
			}else{
				info = json.get("response");
			}

			return info;
		} catch (Throwable e) {
			// Catching Throwable passes ApiException, JSONException and IO errors to the caller
			// unchanged.
			throw rethrow(e);
		}
	}

	/**
	 * Sends the given pairs unsigned and returns the raw body text, without the info header and
	 * without capturing a cookie.
	 */
	public static String requestRaw(
			String fullUrl,
			HttpMethod method,
			BasicNameValuePair[] params)  {

		return requestRawWithBody(fullUrl, method, params, null);
	}

		public static String requestRawWithBody(
				String fullUrl,
				HttpMethod method,
				BasicNameValuePair[] params,
				Map fileParts)  {
			try {
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				// This empty list is used only for Put with null params, because buildPutRequest
				// iterates its params without a null check.
				List<NameValuePair> postparams = new ArrayList<NameValuePair>();

				HttpRequestBase httpRequest = null;
				switch(method){
					case Get:
						// Null params give a GET without a query string and a POST without a body.
						httpRequest =  buildGetRequest(fullUrl, params != null ?Arrays.asList(params) : null);
						break;
					case Post:
						httpRequest =  buildPostRequest(fullUrl,params != null ? Arrays.asList(params):null);
						break;
					case Put:
						httpRequest =  buildPutRequest(fullUrl,params != null ?Arrays.asList(params):postparams, fileParts);
						break;
				}

				// This path sends a cookie captured by API calls but never stores a new one.
				if (sessionCookie != null) {
					httpRequest.addHeader("Cookie", sessionCookie);
				}

				//发送请求
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				int code = httpResponse.getStatusLine().getStatusCode();

				if (code >= 400) {
					// 网络异常，则发送产生异常的信息
					throw new ApiException("\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef response header code:" + code);
				}

				// 没有错误，则读响应主体
				HttpEntity entity = httpResponse.getEntity();

				String responseText =  EntityUtils.toString(entity);
				AliAppInfo.getInstance().getTrafficCounter().addRxCount(responseText.length()*2);

				AppLog.i("responseLength:"+entity.getContentLength()+" responseText:" + responseText);

				return responseText;
			} catch (Throwable e) {
				throw rethrow(e);
			}
		}

		/**
		 * Names are appended raw and values are URL-encoded as UTF-8, each pair followed by "&",
		 * so the URL ends with "&". For example, "u?callback=a&params=%5B%5D&sign=s&".
		 */
		private static HttpGet buildGetRequest(String fullUrl,List<NameValuePair> params) {
			StringBuffer getUrl = new StringBuffer(fullUrl);
			if(params != null && params.size() > 0){
				getUrl.append("?");
				for(NameValuePair param:params){
					try {
						getUrl.append(param.getName()).append("=").append( URLEncoder.encode(param.getValue(), "UTF-8")).append("&");
					} catch (UnsupportedEncodingException e) {
						throw rethrow(e);
					}
				}
			}
			AppLog.i("-------:"+getUrl);
			HttpGet getRequest = new HttpGet(getUrl.toString());
			getRequest.addHeader("Pragma","no-cache");
			getRequest.addHeader("Cache-Control","no-cache");
			getRequest.addHeader("Connection","Keep-Alive");
			getRequest.addHeader("Charset","UTF-8");
			// The sent count is the URL's characters times two.
			AliAppInfo.getInstance().getTrafficCounter().addTxCount(getUrl.length()*2);

			return getRequest;
		}

		/**
		 * Builds a multipart POST whatever the HttpMethod is called. The map's file parts come
		 * first, then each name-value pair as a UTF-8 text/plain part. Keys must be Strings and
		 * values ContentBody, or the casts throw.
		 */
		private static HttpPost buildPutRequest(String fullUrl,List<NameValuePair> params, Map fileParts) {
			HttpPost multiPartRequest=new HttpPost(fullUrl);
			multiPartRequest.addHeader("Pragma","no-cache");
			multiPartRequest.addHeader("Cache-Control","no-cache");
			multiPartRequest.addHeader("Connection","Keep-Alive");
			multiPartRequest.addHeader("Charset","UTF-8");
			MultipartEntity entity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if(fileParts !=null ){
				for (Object item : fileParts.entrySet()) {
					entity.addPart((String)((Map.Entry)item).getKey(), (ContentBody)((Map.Entry)item).getValue());
				}
				// Stats are kept only when a network type is known; any type other than wifi counts
				// as mobile.
				if(AliAppInfo.getInstance().networkState.networkType > -1){
					try {
						if(AliAppInfo.getInstance().networkState.networkType == ConnectivityManager.TYPE_WIFI){
							// The stored "photo" value must be an Integer; it grows by the number
							// of file parts in this request.
							AppState.notifier.putWifiValue("photo", ((Integer)(AppState.notifier.getWifiValue("photo")))+fileParts.size());
							Log.i("stats", "wifi.photo="+AppState.notifier.getWifiValue("photo"));
						}else{
							AppState.notifier.putMobileValue("photo", ((Integer)(AppState.notifier.getMobileValue("photo")))+fileParts.size());
							Log.i("stats", "mobile.photo="+AppState.notifier.getMobileValue("photo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			for (NameValuePair param : params) {
				entity.addPart(param.getName(), new StringBody(param.getValue(), ContentType.create("text/plain", HTTP.UTF_8)));
			}
			multiPartRequest.setEntity(entity);
			AliAppInfo.getInstance().getTrafficCounter().addTxCount(multiPartRequest.getEntity().getContentLength());
			return multiPartRequest;
		}

		/**
		 * Drops the cookie so that the next API response can set a new one, since capture only
		 * runs while none is held.
		 */
		public static void clearSession(){
			sessionCookie = null;
		}

		private static HttpPost buildPostRequest(String fullUrl, List<NameValuePair> params) throws UnsupportedEncodingException {
			HttpPost postRequest = new HttpPost(fullUrl);
			if(params!=null){
				// Form-encodes the pairs as UTF-8; with null params there is no body, and nothing
				// is added to the sent count.
				postRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			}
			if(postRequest.getEntity() != null){
				AliAppInfo.getInstance().getTrafficCounter().addTxCount(postRequest.getEntity().getContentLength());
			}
			return postRequest;
		}


		/**
		 * True once an API response has set the "_winduser" cookie and clearSession has not been
		 * called since.
		 */
		public static boolean hasSession(){
			return sessionCookie != null;
		}

		// 不经声明地抛出受检异常
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// T is inferred as RuntimeException at each call site, so the unchecked cast lets a
			// checked exception leave undeclared. The return type only lets callers write "throw
			// rethrow(e)"; the method never returns.
			throw (T) thrown;
		}
}
