/*
 * Wraps the message endpoints: reading a message's replies, paging a user's messages, refreshing
 * counters, and posting replies or new messages. Each call fills a parameter map, sends it through
 * HttpHelper.request and reads the JSON answer. getMessages reads AppState.user.
 * loadMessageCondition reads AppState.lastWblogId and writes AppState.counts, so both need that
 * shared state set up first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {

	public List getReplies(int mid, int rid) throws JSONException {
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("mid", String.valueOf(mid));
		params.put("rid", String.valueOf(rid));

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"message.getreply", params);

		// getJSONArray throws JSONException when "messagereply" is absent; replies keep the
		// server's order.
		JSONArray replies = jsonObject.getJSONArray("messagereply");

		JSONObject item;

		 List<MessageInfo> messages = new ArrayList<MessageInfo>();

		for (int i = 0; i < replies.length(); i++) {

			item = replies.getJSONObject(i);

			messages.add(new MessageInfo(item));

		}

		return messages;

	}


	public List getMessages(int uid, int page, int perPage) throws JSONException {
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("uid", String.valueOf(uid));
		params.put("page", String.valueOf(page));

		params.put("perpage", String.valueOf(perPage));

		JSONObject jsonObject = (JSONObject) HttpHelper.request(
				HttpMethod.Get, "message.getmessages", params);

		JSONArray array = jsonObject.getJSONArray("messages");
		List<MessageInfo> messages=null;
		if(array!=null&&!array.equals("")){
			messages = new ArrayList<MessageInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Own messages are removed after the server has paged, so a page can hold fewer
				// than perPage entries; AppState.user must be non-null here.
				MessageInfo message=new MessageInfo(item);
				// skip messages sent by the current user
				if(message.getSenderId()!=AppState.user.getUid())
					messages.add(message);
			}
			
						
		}
		
		return messages;
	}

	public void loadMessageCondition() throws JSONException {

		Map<String, String> params = new LinkedHashMap<String, String>();

		// The last seen id is sent as a decimal string.
		params.put("lastid", "" + AppState.lastWblogId);

		JSONArray counts = (JSONArray) HttpHelper.request(
				HttpMethod.Get, "message.condition", params);

		// The response is a JSON array of integers copied by position into AppState.counts; slots
		// past the response length keep their old values.
		for (int j = 0; j < counts.length(); j++) {

			AppState.counts[j] = counts.getInt(j);

		}

	}

	public boolean replyMessage(int mid, int rid, String sender, String content)
	throws JSONException {

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("mid", String.valueOf(mid));

		params.put("rid", String.valueOf(rid));

		params.put("sender", sender);

		params.put("content", content);

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Post,
				"message.reply", params);

		// getString throws when "replyid" is missing; otherwise the reply counts as sent unless
		// replyid is the text "false".
		String replyid = jsonObject.getString("replyid");
		
		if (jsonObject == null || jsonObject.equals("")
				|| replyid.equals("false")) {
			return false;
		} else {
			return true;
		}
	}

	public boolean sendMessage(String recevieName,String content) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("recevieName", recevieName);
		
		params.put("type", "message");
		
		// subject is the first six characters of the content
		String subject = content.length()<=6?content.substring(0, content.length()):content.substring(0, 6);
		params.put("subject", subject);

		params.put("content", content);

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Post,
				"message.send", params);
 
		// optInt gives 0 when "mid" is missing or not numeric, so only a positive new message id
		// reports success.
		int mid = jsonObject.optInt("mid");

		return mid > 0;
	}

}
