/*
 * Reads pages of microblog comments, either all comments by one user or those on one post, and
 * posts new comments. Both readers pass cid and limit through with go fixed to "down". Each JSON
 * comment becomes a CommentItem, in the server's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboCommentApi {
	public List getUserComments(int uid,int cid,int limit) throws JSONException{
		Map<String, String> parameterList = new LinkedHashMap<String, String>(); 
		parameterList.put("uid", String.valueOf(uid));
		parameterList.put("cid", String.valueOf(cid));
		parameterList.put("go", "down");
		parameterList.put("limit", String.valueOf(limit));
		JSONObject result = (JSONObject)HttpHelper.request(HttpMethod.Get, "weibo.getusercommentslist",parameterList);
		// Unlike getComments, a reply without "comment" throws JSONException here.
		JSONArray comments = result.getJSONArray("comment");
		List<CommentItem> list = new ArrayList<CommentItem>();
		for (int i = 0,length=comments.length(); i < length; i++) {
			list.add(new CommentItem(comments.getJSONObject(i)));
		}
		return list;
	}
	
	public List getComments(int mid,int cid,int limit,int[] count) throws JSONException{
		Map<String, String> parameterList = new LinkedHashMap<String, String>();
		parameterList.put("mid", String.valueOf(mid));
		parameterList.put("cid", String.valueOf(cid));
		parameterList.put("go", "down");
		parameterList.put("limit", String.valueOf(limit));
		JSONObject result = (JSONObject)HttpHelper.request(HttpMethod.Get, "weibo.getcommentslist",parameterList);
		// count is an out-parameter written only when cid is 0, so it needs at least one slot
		// then; optInt gives 0 if the server sends no "count". Other cid values leave count
		// untouched.
		if(cid==0)
			count[0] = result.optInt("count");
		// optJSONArray returns null when "comment" is absent, which reads as no comments.
		JSONArray comments = result.optJSONArray("comment");
		List<CommentItem> list = new ArrayList<CommentItem>();
		for (int i = 0,length=comments == null ? 0 : comments.length(); i < length; i++) {
			list.add(new CommentItem(comments.getJSONObject(i)));
		}
		return list;
	}
	public boolean postComment(int uid,int mid,String content, String extra){
		Map<String, String> parameterList = new LinkedHashMap<String, String>();
		parameterList.put("uid", String.valueOf(uid));
		parameterList.put("mid", String.valueOf(mid));
		parameterList.put("content", content);
		parameterList.put("extra", extra);
		String result = HttpHelper.request(HttpMethod.Post, "weibo.comment",parameterList).toString();
		// true only when the reply text is "true" in any letter case; request failures are not
		// caught here.
		return Boolean.valueOf(result);
	}
}
