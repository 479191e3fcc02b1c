/*
 * Wraps user and follow calls to the server: each method builds a string parameter map, calls
 * HttpHelper with an action name, and maps the response into a UserProfile, CreditInfo, a count, a
 * URL or a boolean. The two list calls page with the same pattern, a cursor id, go=down and limit,
 * and read profiles from a "user" array.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户操作
 */
public class UserApi {

	/**
	 * 签到天数
	 * 
	 * @return
	 * @throws JSONException
	 */
	public int getSignDays() throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"sign.sign", params);
		// The request has no parameters; getInt throws JSONException when "sign" is missing.
		return response.getInt("sign");
	}

	/**
	 * 获取用户关注列表
	 * 
	 * @param uid
	 * @param fuid
	 * @param limit
	 * @return
	 * @throws JSONException
	 */
	public List getFollows(int uid, int fuid, int limit) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		// The fuid argument is sent as "followid" next to go=down and limit.
		params.put("followid", String.valueOf(fuid));
		params.put("go", "down");
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"weibo.getfollowslist", params);
		// getJSONArray throws JSONException when the response has no "user" array.
		JSONArray array = response.getJSONArray("user");
		List users = new ArrayList();
		int n = array.length();
		for (int i = 0; i < n; i++) {
			users.add(new UserProfile(array.getJSONObject(i)));
		}

		return users;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 * @param hasWeibo
	 * @return
	 * @throws JSONException
	 */
	public UserProfile getUser(int uid, boolean hasWeibo) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		// weibo=1 is added only when hasWeibo is true; false omits the key rather than sending 0.
		if (hasWeibo) {
			params.put("weibo", "1");
		}
		JSONObject ret = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"user.get", params);
		return new UserProfile(ret);
	}

	/**
	 * 按用户名获取用户信息
	 * 
	 * @param username
	 * @return
	 */
	public UserProfile getUserByName(String username) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", username);
		// Lookup by name always asks for weibo data, unlike getUser, where it is optional.
		params.put("weibo", "1");
		JSONObject ret = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"user.getbyname", params);
		return new UserProfile(ret);
	}

	/**
	 * 登录验证
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public UserProfile checkAuth(String username, String password)
			throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", username);
		// The password is replaced by PasswordEncoder's output before it is put in the map, so the
		// parameter never holds the text that was passed in.
		password = PasswordEncoder.encode(password);
		params.put("password", password);
		JSONObject ret = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"user.checkauth", params);
		return new UserProfile(ret);
	}

	/**
	 * 关注好友
	 * 
	 * @param uid
	 * @param followid
	 * @return
	 */
	public boolean followUser(int uid, int followid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("touid", String.valueOf(followid));

		// Following uses Post; success is Boolean.valueOf of the response text, so only
		// case-insensitive "true" counts.
		Object result = HttpHelper.request(HttpMethod.Post, "weibo.follow",
				params);
		return Boolean.valueOf(result.toString());
	}

	/**
	 * 获取签到信息
	 * 
	 * @return
	 */
	public CreditInfo getSignCheck() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		JSONObject ret = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"sign.signCheck", params);
		return new CreditInfo(ret);
	}

	/**
	 * 上传用户自定义头像
	 * 
	 * @param iconPath
	 * @return
	 * @throws JSONException
	 */
	public String uploadIcon(String iconPath) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The parameter map stays empty; the only payload is the file part.
		LinkedHashMap<String, FileBody> attachs = new LinkedHashMap<String, FileBody>();
		// The file at iconPath is uploaded under the part name "icon".
		attachs.put("icon", new FileBody(new File(iconPath)));

		// The response must contain "iconurl", otherwise getString throws JSONException.
		JSONObject ret = (JSONObject) HttpHelper.requestWithBody(
				HttpMethod.Put, "user.uploadicon", params, attachs);
		return ret.getString("iconurl");
	}

	/**
	 * 获取用户粉丝列表
	 * 
	 * @param uid
	 * @param fansid
	 * @param limit
	 * @return
	 * @throws JSONException
	 */
	public List getFans(int uid, int fansid, int limit) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		// The fansid argument is the paging cursor here, as followid is in getFollows.
		params.put("fansid", String.valueOf(fansid));
		params.put("go", "down");
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"weibo.getfanslist", params);
		JSONArray array = response.getJSONArray("user");
		List users = new ArrayList();
		int n = array.length();
		for (int i = 0; i < n; i++)
			users.add(new UserProfile(array.getJSONObject(i)));

		return users;
	}

	/**
	 * 取消关注
	 * 
	 * @param uid
	 * @param friendid
	 * @return
	 */
	public boolean unfollowUser(int uid, int friendid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("friendid", String.valueOf(friendid));

		// Like followUser this uses Post, and only case-insensitive "true" in the response counts
		// as success.
		Object result = HttpHelper.request(HttpMethod.Post, "weibo.unfollow",
				params);
		return Boolean.valueOf(result.toString());
	}
}
