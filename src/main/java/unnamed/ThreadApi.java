/*
 * Wraps forum thread calls to the server: each method builds a string parameter map, passes it
 * with an action name to HttpHelper, casts the parsed response to JSONObject or JSONArray, and
 * turns array elements into ThreadSummary, Post, TopicTypeInfo or ForumBoard objects. Results
 * reach the caller as return values, as items appended to a caller's list, or through int[] slots
 * and objects filled in place, and the meaning of each int[] slot differs per method. searchColors
 * alone builds a full URL to an external search host and parses the raw response text itself.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子相关操作
 */
public class ThreadApi {

	/**
	 * 获得用户所发表的帖子
	 * 
	 * @param uid
	 * @param offset
	 * @param limit
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public int getUserThreads(int uid, int offset, int limit,
			List<ThreadSummary> data) throws JSONException {
		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getuserthreads", params);
		// getInt throws JSONException when "count" is missing, whereas getFavoriteThreads uses
		// optInt and treats a missing count as zero.
		int count = response.getInt("count");
		// A zero count returns before "threads" is read, so the caller's list is left unchanged.
		if (count == 0)
			return 0;

		// With a null list the call still returns the server total, so it can be used to fetch
		// only the count.
		if (data != null) {
			JSONArray array = response.getJSONArray("threads");
			int n = array.length();
			for (int i = 0; i < n; i++) 
				data.add(new ThreadSummary(array.getJSONObject(i)));
			
		}

		// The returned value is the server total, not the number appended; e.g. count 57 while
		// this page's array holds 20 items.
		return count;
	}

	/**
	 * 获得用户收藏的帖子
	 * 
	 * @param offset
	 * @param limit
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public int getFavoriteThreads(int offset, int limit,
			List<ThreadSummary> data) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getcollection", params);
		// optInt gives 0 for a missing "count", so an absent count ends the call the same way as
		// an empty result.
		int count = response.optInt("count");
		if (count == 0)
			return 0;

		if (data != null) {
			// Favorites arrive under "favors", not "threads", but are parsed into the same
			// ThreadSummary type.
			JSONArray array = response.getJSONArray("favors");
			int n = array.length();
			for (int i = 0; i < n; i++)
				data.add(new ThreadSummary(array.getJSONObject(i)));
		}

		return count;
	}

	/**
	 * 发表新帖
	 * 
	 * @param fid
	 * @param subject
	 * @param content
	 * @param topicType
	 * @param childType
	 * @param attachments
	 * @return
	 */
	public int postThread(int fid, String subject, String content,
			int topicType, int childType, HashMap attachments) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fid", String.valueOf(fid));
		params.put("title", subject);
		params.put("content", content);
		// The extra fixed fields are sent only for a positive topicType; child_type additionally
		// needs childType of zero or more, so -1 leaves it out.
		if (topicType > 0) {
			params.put("tags", "");
			params.put("convert", "1");
			params.put("usesign", "1");
			params.put("usehtml", "0");
			params.put("topped", "0");
			params.put("digest", "0");
			params.put("p_type", String.valueOf(topicType));
			if (childType >= 0)
				params.put("child_type", String.valueOf(childType));
		}

		// The response is turned into text and parsed as an int; a non-numeric body throws
		// NumberFormatException, which is unchecked and not declared.
		return Integer.valueOf(HttpHelper.requestWithBody(HttpMethod.Put,
				"thread.post", params, attachments).toString());

	}

	/**
	 * 回帖
	 * 
	 * @param tid
	 * @param pid
	 * @param subject
	 * @param content
	 * @param attachments
	 * @return
	 */
	public Post replyToThread(int tid, int pid, String subject, String content,
			HashMap attachments) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		params.put("subject", subject);
		params.put("content", content);
		// Only a negative pid is left out; pid 0 is sent, unlike getBuyTopicContent, which omits
		// 0.
		if (pid >= 0)
			params.put("pid", String.valueOf(pid));

		// Attachments travel in the request body alongside the parameters, and the parsed reply
		// becomes a Post.
		JSONObject response = (JSONObject) HttpHelper.requestWithBody(
				HttpMethod.Put, "thread.reply", params, attachments);

		return new Post(response);
	}

	/**
	 * 获得热帖列表
	 * 
	 * @param limit
	 * @return
	 * @throws JSONException
	 */
	public List getHotThreads(int limit) throws JSONException {
		Map params = new LinkedHashMap();
		// offset is fixed at "0", so only the first limit hot threads can be fetched.
		params.put("offset", "0");
		params.put("limit", String.valueOf(limit));

		JSONArray array = (JSONArray) HttpHelper.request(HttpMethod.Get,
				"thread.gethotthreads", params);
		List result = null;
		// A null array yields a null list rather than an empty one, so callers must handle both.
		if (array != null) {
			result = new ArrayList();
			int n = array.length();
			for (int i = 0; i < n; i++) {
				result.add(new ThreadSummary(array.getJSONObject(i)));
			}

		}

		return result;
	}

	/**
	 * 获得用户自己在帖子中的回复
	 * 
	 * @param tid
	 * @param uid
	 * @param offset
	 * @param limit
	 * @param out
	 *            返回参数：3-用户回复总数
	 * @return
	 * @throws JSONException
	 */
	public List getUserReplies(int tid, int uid, int offset, int limit,
			int[] out) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));
		params.put("threaddetail", "0");

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getuserreply", params);
		// Only slot 3 is written, so out needs at least four slots and slots 0 to 2 are left as
		// they were.
		out[3] = response.optInt("count");
		// The response must contain "comments": optJSONArray returns null otherwise and the length
		// call below then throws.
		JSONArray array = response.optJSONArray("comments");
		List data = new ArrayList();
		int n = array.length();
		for (int i = 0; i < n; i++)
			data.add(new Post(array.getJSONObject(i)));

		return data;
	}

	/**
	 * 获得帖子及回复
	 * 
	 * @param tid
	 * @param offset
	 * @param limit
	 * @param ts
	 * @param out
	 * 
	 *            返回参数：0－总回复数、1－是否允许回复、2－最小回复字符数
	 * @return
	 * @throws JSONException
	 */
	public List getComments(int tid, int offset, int limit, ThreadSummary ts,
			int[] out, boolean descOrder) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));
		// threaddetail is 1 only when a ThreadSummary is given, so thread info is requested only
		// when there is an object to fill.
		params.put("threaddetail", (ts != null ? 1 : 0) + "");
		// order=1 is sent only for descending order; otherwise the key is omitted.
		if (descOrder) {
			params.put("order", "1");
		}
		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getcomments", params);
		if (ts != null)
			ts.fromJson(response.optJSONObject("threadinfo"));

		JSONArray array = response.optJSONArray("comments");
		List data = new ArrayList();
		int n = array.length();
		for (int i = 0; i < n; i++)
			data.add(new Post(array.getJSONObject(i)));
		// out needs at least three slots: 0 is the reply count, 1 is allowreply defaulting to 0,
		// and 2 is read from the key spelled "minLenth", defaulting to 1 when missing.
		out[0] = response.optInt("count");
		out[1] = response.optInt("allowreply", 0);
		out[2] = response.optInt("minLenth", 1);

		return data;
	}

	/**
	 * 获得版块帖子
	 * 
	 * @param fid
	 * @param offset
	 * @param limit
	 * @param out
	 *            返回参数：0-帖子总数、1-是否包含子版块、2 -是否存在置顶帖、3- 是否存在主题分类
	 * @param board
	 *            返回参数：大部分参数由对象传递
	 * @return
	 * @throws JSONException
	 */
	public List getForumThreads(int fid, int offset, int limit,
			List<TopicTypeInfo> forumInfos, ForumBoard board, int[] out)
			throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fid", String.valueOf(fid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));
		// Both flags are sent as the text "true" or "false" from boolean concatenation, unlike the
		// 1 or 0 used by getComments.
		params.put("getTopicType", (forumInfos != null) + "");
		params.put("getForum", (board != null) + "");
		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"forum.getthreads", params);
		// A response without "threads" returns null before forumInfos, out or board are touched.
		if (!response.has("threads"))
			return null;

		// forumInfos is cleared and refilled only when the server includes "topictype"; otherwise
		// its previous contents stay.
		if (forumInfos != null && response.has("topictype")) {
			JSONArray array_forums = response.optJSONArray("topictype");
			forumInfos.clear();
			for (int i = 0; i < array_forums.length(); i++) {
				forumInfos.add(new TopicTypeInfo(array_forums.getJSONObject(i)));
			}
		}

		List<ThreadSummary> data = null;
		if (response != null) {
			// out needs at least four slots: 0 count, 1 hasSubForum, 2 hasTopThreads, 3
			// hasTopicType, each 0 when missing.
			out[0] = response.optInt("count");
			out[1] = response.optInt("hasSubForum");
			out[2] = response.optInt("hasTopThreads");
			out[3] = response.optInt("hasTopicType");

			data = new ArrayList();
			JSONArray array = response.optJSONArray("threads");
			for (int i = 0; i < array.length(); i++) {
				data.add(new ThreadSummary(array.getJSONObject(i)));
			}
			// board receives name, isFavored and postRight only when a board was passed and the
			// response has a "forum" object.
			if (board != null && response.has("forum")) {
				board.setName(response.optJSONObject("forum").optString("name"));
				board.setIsFavored(response.optJSONObject("forum").optInt(
						"isFavored"));
				board.setPostRight(response.optJSONObject("forum").optInt(
						"postRight"));
			}

		}

		return data;
	}

	/**
	 * 微博详细内容
	 * 
	 * @param uid
	 * @param mid
	 * @param topic
	 * @throws JSONException
	 */
	public List getCommentDetail(int uid, int mid, ThreadSummary topic)
			throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The mid argument is sent under the key "tid".
		params.put("tid", mid + "");
		params.put("uid", uid + "");
		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getcommentdetail", params);
		List result = new ArrayList();
		// getJSONArray throws JSONException when "posts" is missing, before topic is touched.
		JSONArray array_posts = response.getJSONArray("posts");
		int n = array_posts.length();
		for (int i = 0; i < n; i++) {
			result.add(new Post(array_posts.getJSONObject(i)));
		}
		// topic must not be null; it is filled after the posts are parsed.
		topic.fromJson(response.optJSONObject("topic"));

		return result;
	}

	/**
	 * 云搜索
	 * 
	 * @param subject
	 * @return
	 */
	public List searchColors(String subject) {
		// The subject is URL-encoded with the one-argument encode, which uses the platform default
		// charset; paging is fixed at page 1 with 10 per page.
		String url = "http://cs10.cloud.example/cloud.php?a=color&charset=utf-8&bid="
				+ AppConstants.webBid
				+ "&sid="
				+ AppConstants.sid
				+ "&title="
				+ URLEncoder.encode(subject)
				+ "&format=json&page=1&perpage=10&callback=";
		// requestRaw returns the response body as text, which is parsed here rather than by
		// HttpHelper.
		String s = HttpHelper.requestRaw(url, HttpMethod.Get, null);

		List result = new ArrayList();

		try {
			JSONObject ret = new JSONObject(s);
			JSONArray colors = ret.getJSONArray("info");
			// Each entry becomes a ThreadSummary with only tid and subject set.
			if (colors.length() > 0) {
				for (int j = 0; j < colors.length(); j++) {
					ThreadSummary summary = new ThreadSummary();
					summary.setTid(colors.getJSONObject(j).getInt("tid"));
					summary.setSubject(colors.getJSONObject(j).getString(
							"subject"));
					result.add(summary);
				}

			}

		} catch (JSONException e) {
			// Any JSONException, such as a missing "info" array or an entry without tid, discards
			// partial results and returns null; an empty "info" array gives an empty list.
			result = null;
		}

		return result;
	}

	/**
	 * 搜索帖子
	 * 
	 * @param keywords
	 * @param pager
	 *            Pager
	 * @return
	 * @throws JSONException
	 */

	public List searchThreads(String keywords, int[] pager, int offset,
			int pageSize) throws JSONException {
		List result = new ArrayList();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The search is fixed to threads with fid "0"; offset and pageSize set the page.
		params.put("titleSearch", keywords);
		params.put("typeSearch", "thread");
		params.put("isSarach", "1");
		params.put("fid", "0");
		params.put("offset", offset + "");
		params.put("limit", pageSize + "");

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"search.search", params);
		// Only pager[0] is written, taking "total" or 0 when missing, and it is set before
		// "threads" is read.
		pager[0] = response.optInt("total");
		if (result != null) {
			// getJSONArray throws JSONException when "threads" is missing, after pager[0] has
			// already been set.
			JSONArray array_result = response.getJSONArray("threads");
			int n = array_result.length();
			for (int i = 0; i < n; i++) {
				result.add(new ThreadSummary(array_result.getJSONObject(i)));
			}
		}

		return result;
	}

	/**
	 * 取消收藏
	 * 
	 * @param tid
	 * @param fid
	 * @return
	 */
	public boolean unfavorThread(int tid, int fid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		Object result = HttpHelper.request(HttpMethod.Get, "thread.unfavor",
				params);
		// Only the exact text "true" counts as success; the one-argument overload uses
		// Boolean.valueOf, which also accepts "TRUE".
		return result.toString().equals("true");
	}

	/**
	 * 获取热词
	 * 
	 * @return 热词数组
	 * @throws JSONException
	 */

	public String[] getHotWords() throws JSONException {
		// The hot-words call takes no parameters, so the map stays empty.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		JSONArray response = (JSONArray) HttpHelper.request(HttpMethod.Get,
				"search.hotwords", params);
		// The result array has one slot per element, filled in server order.
		String[] hotwords = new String[response.length()];
		for (int i = 0; i < response.length(); i++) {
			hotwords[i] = response.getString(i);
		}
		return hotwords;
	}

	/**
	 * 获得用户的评论
	 * 
	 * @param uid
	 * @param offset
	 * @param limit
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public int getUserComments(int uid, int offset, int limit,
			List<ThreadSummary> data) throws JSONException {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));

		JSONObject response = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getusercomments", params);
		// As in getUserThreads, a missing "count" throws and a zero count returns before the list
		// is touched.
		int count = response.getInt("count");
		if (count == 0) {
			return 0;
		}

		if (data != null) {
			// Comments are read from "comments" but parsed into ThreadSummary objects, not Post
			// objects.
			JSONArray array = response.getJSONArray("comments");
			for (int i = 0, n = array.length(); i < n; i++) {
				data.add(new ThreadSummary(array.getJSONObject(i)));
			}
		}

		return count;
	}

	/**
	 * 购买帖子的内容
	 * 
	 * @param tid
	 * @param pid
	 * @return
	 * @throws JSONException
	 */
	public String getBuyTopicContent(int tid, int pid) throws JSONException {
		String content = "";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		// pid 0 is left out, so only a nonzero pid narrows the purchase to one post.
		if (pid != 0) {
			params.put("pid", String.valueOf(pid));
		}
		Object result = HttpHelper.request(HttpMethod.Get, "thread.buyTopic",
				params);
		// The result is "" when the response is null or has no "content" key; a non-object
		// response fails the cast.
		if (result != null) {
			JSONObject o = (JSONObject) result;
			if (o.has("content")) {
				content = o.getString("content");
			}
		}
		return content;
	}

	/**
	 * 获得下级版块列表
	 * 
	 * @param fid
	 * @return
	 * @throws JSONException
	 */
	public List getSubForums(int fid) throws JSONException {
		List forums = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fid", String.valueOf(fid));

		Object result = HttpHelper.request(HttpMethod.Get,
				"forum.getsubforums", params);

		// A null response gives a null list; otherwise the response is cast to JSONArray and each
		// element becomes a ForumBoard.
		if (result != null) {
			forums = new ArrayList();
			JSONArray array = (JSONArray) result;
			int n = array.length();
			for (int i = 0; i < n; i++) {
				forums.add(new ForumBoard(array.getJSONObject(i)));
			}
		}

		return forums;
	}

	/**
	 * 获得图片贴
	 * 
	 * @param tid
	 * @param uid
	 * @param offset
	 * @param limit
	 * @param out
	 *            : 0-总数
	 * @return
	 * @throws JSONException
	 */
	public List getThreadImages(int tid, int uid, int offset, int limit,
			int[] out) throws JSONException {
		List ret = new ArrayList();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));

		JSONObject object = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"thread.getthreadimg", params);
		// getInt throws when "count" is missing; the image array is read only for a positive
		// count, so zero leaves the list empty.
		out[0] = object.getInt("count");
		if (out[0] > 0) {
			JSONArray array = object.getJSONArray("imgthreadids");
			for (int i = 0; i < array.length(); i++) {
				Post post = new Post(array.getJSONObject(i));
				ret.add(post);
			}
		}
		return ret;

	}

	/**
	 * 取消收藏
	 * 
	 * @param tid
	 * @return
	 */
	public boolean unfavorThread(int tid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));

		Object result = HttpHelper.request(HttpMethod.Get, "thread.unfavor",
				params);
		// Boolean.valueOf ignores case, so "true" or "TRUE" gives true and any other text gives
		// false.
		return Boolean.valueOf(result.toString());
	}

	public List getLatestThreads(int offset, int limit) throws JSONException {
		Map params = new LinkedHashMap();
		params.put("offset", offset + "");
		params.put("limit", limit + "");

		// Same shape as getHotThreads but with a caller-chosen offset; a null array yields a null
		// list.
		JSONArray array = (JSONArray) HttpHelper.request(HttpMethod.Get,
				"thread.getlatestthreadsBytid", params);
		List result = null;
		if (array != null) {
			result = new ArrayList();
			int n = array.length();
			for (int i = 0; i < n; i++) {
				result.add(new ThreadSummary(array.getJSONObject(i)));
			}
		}

		return result;
	}

	/**
	 * 收藏帖子
	 * 
	 * @param tid
	 * @return
	 */
	public boolean favorThread(int tid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", String.valueOf(tid));

		Object result = HttpHelper.request(HttpMethod.Get, "thread.favor",
				params);
		// Success is Boolean.valueOf of the response text, so only case-insensitive "true" counts.
		return Boolean.valueOf(result.toString());
	}

	/**
	 * 获取置顶帖列表
	 * 
	 * @param fid
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public List getTopThreads(int fid) throws JSONException {
		Map params = new LinkedHashMap();
		params.put("fid", String.valueOf(fid));
		// A null array yields a null list; each element becomes a ThreadSummary.
		JSONArray array = (JSONArray) HttpHelper.request(HttpMethod.Get,
				"forum.gettopthreads", params);
		List result = null;
		if (array != null) {
			result = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				result.add(new ThreadSummary(array.getJSONObject(i)));
			}
		}

		return result;
	}
}
