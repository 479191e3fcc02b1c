/*
 * Feed entry built from a JSON object: author details go into an AuthorInfo, counters and the post
 * date into plain fields, and the "type" value picks which extra data is read. Type 0 reads a
 * title. Type 1 builds a nested Microblog for the forwarded post. Type 10 reads a title and a
 * forum name, and other types read nothing extra. The no-argument constructor creates an empty
 * AuthorInfo so the setters that write through user work.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Microblog implements Serializable{
	private AuthorInfo user;
	private String content ;
	private int contentType;
	private long postDate;
	private int replies;
	private int transmitCount;
	private int type;
	private String sourceTypeDesc;
	private int objectId;
	private int mid;
	private Microblog transmit;
	private String fname;
	private String title;
	
	public Microblog() {
		this.user = new AuthorInfo();
	}
	public Microblog(JSONObject weiboInfo){
	
		// Without "uid" the user field stays null, so getUid, getUsername and the other author
		// getters and setters need an entry that had it.
		if(weiboInfo.has("uid")){
			this.user = new AuthorInfo(); 
			this.user.uid= weiboInfo.optInt("uid");
			this.user.username= weiboInfo.optString("username");
			this.user.gender= weiboInfo.optInt("gender");
			this.user.birthday= weiboInfo.optString("bday");
			this.user.icon= weiboInfo.optString("icon");
			if(weiboInfo.has("level")){
				this.user.level= weiboInfo.optString("level");
			}
		}
		// The default makes a missing content "", and the optInt and optLong calls below give 0
		// for missing numbers.
		this.content=weiboInfo.optString("content","");
		this.contentType=weiboInfo.optInt("contenttype"); 
		this.postDate=weiboInfo.optLong("postdate");
		this.replies=weiboInfo.optInt("replies");
		this.mid=weiboInfo.optInt("mid");
		this.type=weiboInfo.optInt("type");
		if(weiboInfo.has("objectid"))
			this.objectId=weiboInfo.optInt("objectid");
		this.sourceTypeDesc=weiboInfo.optString("sourceTypeDesc");
		
		// The label "转发新鲜事" is shortened to "新鲜事"; optString never returns null, so equals is
		// always safe to call here.
		if(this.sourceTypeDesc.equals("转发新鲜事"))
			this.sourceTypeDesc="新鲜事";
		// "transmit" holds the forward count, separate from the "transmits" object read for type
		// 1.
		if(weiboInfo.has("transmit")){
			this.transmitCount=weiboInfo.optInt("transmit");
		}
		switch (type) {
		case 0:
			// A missing "extra" or "title" leaves title null, and the exception is dropped.
			try {
				this.title = weiboInfo.getJSONObject("extra").getString("title");
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				JSONObject transmitted = weiboInfo.getJSONObject("transmits");
				// transmit is assigned before its fields are read, so a missing "mid", "content"
				// or "username" leaves a non-null transmit holding only the fields read before the
				// failure.
				this.transmit=new Microblog();
				this.transmit.setMid(transmitted.getInt("mid"));
				this.transmit.setContent(transmitted.getString("content"));
				this.transmit.setUsername(transmitted.getString("username"));
			
			} catch (Exception e) {
			}

			break;
		case 10:
			try {
				JSONObject extra = weiboInfo.getJSONObject("extra");
				this.title = extra.getString("title");
				// If "fname" is missing, title is already set but fname stays null.
				this.fname =extra.getString("fname");
			} catch (Exception e) {
			}
			break;
		}
	 
	}
	public int getUid() {
		return this.user.uid;
	}
	public void setUid(int uid) {
		this.user.uid = uid;
	}
	public void setPostDate(long postDate) {
		this.postDate = postDate;
	}
	public void setUsername(String userName) {
		this.user.username = userName;
	}
	public void setTransmit(Microblog transmit) {
		this.transmit = transmit;
	}
	public String getTitle() {
		return title;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFname() {
		return fname;
	}
	public void setGender(int gender) {
		this.user.gender = gender;
	}
	public void setSourceTypeDesc(String sourceTypeDesc) {
		this.sourceTypeDesc = sourceTypeDesc;
	}
	public String getUsername() {
		return this.user.username;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIcon(String icon) {
		this.user.icon = icon;
	}
	public String getContent() {
		return content;
	}
	public void setLevel(String level) {
		this.user.level = level;
	}
	public long getPostDate() {
		return postDate;
	}
	public int getObjectId() {
		return objectId;
	}
	public int getContentType() {
		return contentType;
	}
	public String getSourceTypeDesc() {
		return sourceTypeDesc;
	}
	public int getTransmitCount() {
		return transmitCount;
	}
	public int getReplies() {
		return replies;
	}
	public int getMid() {
		return mid;
	}
	public String getIcon() {
		return this.user.icon;
	}
	public int getGender() {
		return this.user.gender;
	}
	public String getLevel() {
		return this.user.level;
	}
	public int getType() {
		return type;
	}
	public Microblog getTransmit() {
		return transmit;
	}
	public AuthorInfo getUser() {
		return this.user;
	}
	
	
	
}
