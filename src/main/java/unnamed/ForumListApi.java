/*
 * Fetches the forum directory and turns it into a list of ForumBoard groups, and adds or removes
 * single forums from the favorites. getForums can put one leading group first, built from the
 * user's favorites or else from the server's hot forums. It then adds one group for each top-level
 * forum that has children. As a side effect it stores the server's title limit in
 * AppState.titleMax. unfavorForum and favorForum send the forum id and read the reply text as a
 * boolean.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumListApi {
	public List getForums() throws JSONException {

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"forum.getforums", null);

		List<ForumBoard> list = new ArrayList<ForumBoard>();
		ForumBoard hotForum = new ForumBoard();
		ForumBoard forumBoard;
		
		// 热门
		if (jsonObject.has("favorite")&&!jsonObject.getJSONArray("favorite").toString().equals("[]")) {// 我常逛
			JSONArray favoriteArray = jsonObject.getJSONArray("favorite");
			hotForum.setName("版块收藏");
			for (int i = 0; i < favoriteArray.length(); i++) {
				ForumBoard board = new ForumBoard(favoriteArray.getJSONObject(i));
				board.setIsFavored(1);
				hotForum.addSubForum(board);
			}
		}else {// 热门板块
			JSONArray hotArray = jsonObject.getJSONArray("hotforums");
			JSONObject hotGroup;
			JSONArray children;
			// The children of every hot group are flattened into the one hotForum; a group without
			// "child" adds nothing.
			for (int i = 0; i < hotArray.length(); i++) {
				hotGroup = hotArray.getJSONObject(i);
				hotForum.setName("热门版块");
				if (hotGroup.has("child")) {
					children = hotGroup.getJSONArray("child");
					for (int j = 0; j < children.length(); j++) {
						forumBoard = new ForumBoard(children.getJSONObject(j));
						hotForum.addSubForum(forumBoard);
					}
				}
			}
		}
		// The leading group is added only when it got at least one sub-forum, so with no favorites
		// and no hot children the list starts with the regular forums.
		if (hotForum.getSubForums() != null && hotForum.getSubForums().size()>0)
			list.add(hotForum);

		JSONObject item;

		JSONArray array;

		JSONArray forumsArray = jsonObject.getJSONArray("forums");

		JSONObject childObject;

		// The "titlemax" value is stored in AppState.titleMax; getInt throws if it is missing.
		AppState.titleMax = jsonObject.getInt("titlemax");

		for (int i = 0, l = forumsArray.length(); i < l; i++) {
			item = forumsArray.getJSONObject(i);
			forumBoard = new ForumBoard(item);
			array = item.optJSONArray("child");
			// Top-level forums with no "child" entries are dropped rather than added as empty
			// groups.
			if (array != null && array.length() != 0) {
				list.add(forumBoard);
				for (int j = 0, s = array.length(); j < s; j++) {
					childObject = array.getJSONObject(j);
					forumBoard.addSubForum(new ForumBoard(childObject));
				}
			}

		}
		return list;
	}

	public boolean unfavorForum(int fid) {

		Map<String, String> parameterList = new LinkedHashMap<String, String>();

		parameterList.put("fid", String.valueOf(fid));

		String result = HttpHelper.request(HttpMethod.Get, "forum.unfavor",
				parameterList).toString();
		// Boolean.valueOf is true only for the text "true" in any letter case; any other reply
		// gives false, while request errors reach the caller.
		return  Boolean.valueOf(result);
	}

	public boolean favorForum(int fid) {

		Map<String, String> parameterList = new LinkedHashMap<String, String>();
		boolean result = false;
		String response;
		parameterList.put("fid", String.valueOf(fid));
		try {
			response = HttpHelper.request(HttpMethod.Get, "forum.favor",
					parameterList).toString();
			// Unlike unfavorForum, any failure here is printed and reported as false.
			result = Boolean.valueOf(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
