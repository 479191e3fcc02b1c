/*
 * Requests the friend list for a user id and builds one UserInfo for each entry of the "friends"
 * array, keeping the server's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendApi {
	public List getFriends(int uid){
		Map<String, String> parameterList = new LinkedHashMap<String, String>(); 
		parameterList.put("uid", String.valueOf(uid));
		try {
			JSONObject jsonObject = (JSONObject) HttpHelper.request(
					HttpMethod.Get, "friend.getfriends",parameterList);
			JSONArray friendsArray = jsonObject.getJSONArray("friends");
			List<UserInfo> friends = new ArrayList<UserInfo> ();
			UserInfo item;
			for (int i = 0; i < friendsArray.length(); i++) {
				item = new UserInfo(friendsArray.getJSONObject(i));
				friends.add(item);
			}
			return friends;
		} catch (Exception e) {
		}
		// Any failure, from the request to parsing one entry, ends up here, so callers get null
		// rather than a partial list; an empty array still gives an empty list.
		return null;
	}
}
