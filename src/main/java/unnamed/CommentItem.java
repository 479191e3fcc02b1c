/*
 * Builds a comment record from a JSON object. The author fields go into an AuthorInfo, and when a
 * "weibo" key is present a nested Microblog with its own fields is built as well. Missing keys
 * fall back to the org.json defaults: 0 for ints and an empty string for strings. The uid,
 * username and icon getters read through user, which only the JSON constructor sets.
 */
package unnamed;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentItem implements Serializable{
	private int mid;
	private int cid;
	private String content;
	private String postdate;
	private Microblog weibo;
	/**
	 * Public and filled only by the JSON constructor; after the no-arg constructor it is null, and
	 * getUid, getUsername and getIcon would throw NullPointerException.
	 */
	public AuthorInfo user;
	
	public CommentItem(){}
	public CommentItem(JSONObject json){
		mid=json.optInt("mid");
		cid=json.optInt("cid");
		user=new AuthorInfo();
		user.uid=json.optInt("uid");
		user.username=json.optString("username");
		content=json.optString("content");
		user.icon=json.optString("icon");
		postdate=json.optString("postdate");
		
		if(json.has("weibo")){
			JSONObject weiboJson=json.optJSONObject("weibo");
			weibo=new Microblog();
			weibo.setMid(weiboJson.optInt("mid"));
			weibo.setUid(weiboJson.optInt("uid"));
			weibo.setContent(weiboJson.optString("content"));
			weibo.setUsername(weiboJson.optString("username"));
			weibo.setGender(weiboJson.optInt("gender"));
			weibo.setLevel(weiboJson.optString("level"));
			weibo.setIcon(weiboJson.optString("icon"));
			weibo.setType(weiboJson.optInt("type"));
			Log.v("conment----------------------------", String.valueOf(weibo.getType()));
			// postdate is copied only when present, so otherwise the Microblog keeps its own
			// default.
			if(weiboJson.has("postdate")){
				weibo.setPostDate(weiboJson.optLong("postdate"));
			}
			// Only type 1 gets extra handling: its nested "transmits" object is copied into a
			// second Microblog.
			switch(weibo.getType()){
			case 1:
				// getJSONObject, getInt and getString throw on a missing or mistyped key. The
				// empty catch swallows this, so transmit may be absent or only partly filled,
				// while the description below is still set.
				try{JSONObject transmitJson=weiboJson.getJSONObject("transmits");
					Log.v("conment-----transmits-----------------------", transmitJson.toString());
				weibo.setTransmit(new Microblog());
				weibo.getTransmit().setMid(transmitJson.getInt("mid"));
				weibo.getTransmit().setContent(transmitJson.getString("content"));
				weibo.getTransmit().setUsername(transmitJson.getString("username"));}catch(Exception e){}
				weibo.setSourceTypeDesc("新鲜事");
				
				break;
			default:
				break;
			}
		}
	}
	public Microblog getWeibo() {
		return weibo;
	}
	public int getMid() {
		return mid;
	}
	public int getCid() {
		return cid;
	}
	
	public int getUid() {
		return user.uid;
	}
	public String getUsername() {
		return user.username;
	}
	public String getContent() {
		return content;
	}
	public String getIcon() {
		return user.icon;
	}
	public String getPostdate() {
		return postdate;
	}
	public AuthorInfo  getUser(){
		return user;
	}
	
}
