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
		Map<String, String> messageInfoList = new LinkedHashMap<String, String>();

		messageInfoList.put("mid", String.valueOf(mid));
		messageInfoList.put("rid", String.valueOf(rid));

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Get,
				"message.getreply", messageInfoList);

		JSONArray messageNum = jsonObject.getJSONArray("messagereply");

		JSONObject item;

		 List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();

		for (int i = 0; i < messageNum.length(); i++) {

			item = messageNum.getJSONObject(i);

			messageInfo.add(new MessageInfo(item));

		}

		return messageInfo;

	}


	/**
	 * start and end are sent as page number and page size, not as an index range.
	 */
	public List getMessages(int id, int start, int end) throws JSONException {
		Map<String, String> messageList = new LinkedHashMap<String, String>();

		messageList.put("uid", String.valueOf(id));
		messageList.put("page", String.valueOf(start));

		messageList.put("perpage", String.valueOf(end));

		JSONObject jsonObject = (JSONObject) HttpHelper.request(
				HttpMethod.Get, "message.getmessages", messageList);

		JSONArray array = jsonObject.getJSONArray("messages");
		List<MessageInfo> messageInfo=null;
		// getJSONArray never returns null and a JSONArray never equals a String, so this check
		// always passes.
		if(array!=null&&!array.equals("")){
			messageInfo = new ArrayList<MessageInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MessageInfo message=new MessageInfo(item);
				// skip messages sent by the current user
				if(message.getSenderId()!=AppState.user.getUid())
					messageInfo.add(message);
			}
			
						
		}
		
		// Returns null only if the check above fails; otherwise a list, possibly empty.
		return messageInfo;
	}

	public void loadMessageCondition() throws JSONException {

		Map<String, String> parameterList = new LinkedHashMap<String, String>();

		parameterList.put("lastid", "" + AppState.lastWblogId);

		JSONArray jsonObject = (JSONArray) HttpHelper.request(
				HttpMethod.Get, "message.condition", parameterList);

		// Writes one entry per array element, so AppState.counts must be at least as long as the
		// response array.
		for (int j = 0; j < jsonObject.length(); j++) {

			AppState.counts[j] = jsonObject.getInt(j);

		}

	}

	public boolean replyMessage(int mid, int rid, String sender, String content)
	throws JSONException {

		Map<String, String> messageList = new LinkedHashMap<String, String>();

		messageList.put("mid", String.valueOf(mid));

		messageList.put("rid", String.valueOf(rid));

		messageList.put("sender", sender);

		messageList.put("content", content);

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Post,
				"message.reply", messageList);

		// getString throws when "replyid" is missing, before the null and empty checks below run.
		String replyid = jsonObject.getString("replyid");
		
		// Only a reply id of exactly "false" counts as failure.
		if (jsonObject == null || jsonObject.equals("")
				|| replyid.equals("false")) {
			return false;
		} else {
			return true;
		}
	}

	public boolean sendMessage(String recevieName,String content) {
		Map<String, String> messageList = new LinkedHashMap<String, String>();
		messageList.put("recevieName", recevieName);
		
		messageList.put("type", "message");
		
		// subject is the first six characters of the content
		String abstractstr = content.length()<=6?content.substring(0, content.length()):content.substring(0, 6);
		messageList.put("subject", abstractstr);

		messageList.put("content", content);

		JSONObject jsonObject = (JSONObject) HttpHelper.request(HttpMethod.Post,
				"message.send", messageList);
 
		int mid = jsonObject.optInt("mid");

		// A missing or zero "mid" means the send failed.
		return mid > 0;
	}

}
