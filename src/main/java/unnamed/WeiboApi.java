/*
 * Wraps microblog calls to the server. The three list methods send uid, the last message id as
 * "mid", go=down and limit, then map the "weibos" array into Microblog objects. Delete, transmit
 * and send instead report success as a boolean taken from the response.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博操作
 */
public class WeiboApi {

	/**
	 * 我关注的微博列表
	 * 
	 * @param uid
	 *            :当前用户id
	 * @param wid
	 *            :最后一个微博id
	 */
	public List getAttentionWeibos(int uid, int wid, int limit)
			throws JSONException, ApiException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		// The wid argument is sent under the key "mid" as the paging cursor.
		params.put("mid", String.valueOf(wid));
		params.put("go", "down");
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"weibo.getUserAttentionWeiboslist", params);
		// Only this list method checks for a null response, raising ApiException with a fixed
		// message.
		if (response == null)
			throw new ApiException("服务器返回数据出错");

		// getJSONArray throws JSONException when the response has no "weibos" array.
		JSONArray array = response.getJSONArray("weibos");
		int n = array.length();
		List result = new ArrayList();
		for (int i = 0; i < n; i++)
			result.add(new Microblog(array.getJSONObject(i)));

		return result;
	}

	/**
	 * 删除微博
	 * 
	 * @param weiboid
	 * @return
	 */
	public boolean deleteWeibo(int weiboid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mid", String.valueOf(weiboid));

		Object result = HttpHelper.request(HttpMethod.Get, "weibo.delWeiboById",
				params);
		// Deletion uses Get; only case-insensitive "true" in the response text counts as success.
		return Boolean.valueOf(result.toString());
	}

	/**
	 * 转发微博
	 * 
	 * @param wid
	 * @param uid
	 * @param content
	 * @return
	 */
	public boolean transmitWeibo(int wid, int uid, String content) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mid", String.valueOf(wid));
		params.put("uid", String.valueOf(uid));
		params.put("content", content);

		// Forwarding uses Post with the message id as "mid" and the added text as "content".
		Object result = HttpHelper.request(HttpMethod.Post, "weibo.transmit",
				params);
		return Boolean.valueOf(result.toString());
	}

	/**
	 * 发表微博
	 * 
	 * @param uid
	 * @param content
	 * @param atts
	 * @return
	 */
	public boolean sendWeibo(int uid, String content, Map atts) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("content", content);
		// type and typeid are fixed, so every post made here is a plain weibo entry.
		params.put("type", "weibo");
		params.put("typeid", "0");

		JSONObject obj = (JSONObject) HttpHelper.requestWithBody(
				HttpMethod.Put, "weibo.send", params, atts);
		// Success needs a non-null object with a "weiboid" key; the key's value is not checked.
		return (obj != null && obj.has("weiboid"));
	}

	/**
	 * 获取某用户发表的微博列表
	 * 
	 * @param uid
	 *            :uid不能为空
	 * @param wid
	 *            :最后一个微博id
	 */
	public List getUserWeibos(int uid, int wid, int limit) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("mid", String.valueOf(wid));
		params.put("go", "down");
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"weibo.getuserweiboslist", params);
		// As in getAttentionWeibos, a missing "weibos" array throws JSONException.
		JSONArray array = response.getJSONArray("weibos");
		List weibos = new ArrayList();
		int n = array.length();
		for (int i = 0; i < n; i++)
			weibos.add(new Microblog(array.getJSONObject(i)));

		return weibos;
	}

	/**
	 * 提到我的微博列表
	 * 
	 * @param uid
	 *            :为当前用户ID
	 * @param wid
	 *            最后一个微博id
	 */
	public List getReferWeibos(int uid, int wid, int limit) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("mid", String.valueOf(wid));
		params.put("go", "down");
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"weibo.getreferweiboslist", params);

		// Same parsing as the other lists; an empty "weibos" array yields an empty list.
		JSONArray array = response.getJSONArray("weibos");
		List weibos = new ArrayList();
		for (int i = 0; i < array.length(); i++)
			weibos.add(new Microblog(array.getJSONObject(i)));

		return weibos;
	}
}
