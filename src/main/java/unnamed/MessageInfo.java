/*
 * Serializable message record read from JSON, with sender, receiver, title, content and timestamps
 * kept as strings. The read flag is derived from status at construction. setRead can change it
 * later without touching status.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;


public class MessageInfo implements Serializable {
	private int mid;
	private int uid;
	private int rid ;
	private String face;
	private int status ;
	private int senderId ;
	private String sender;
	private String createdTime;
	private String modifiedTime ;
	private String title;
	private String content ;
	private String receiver;
	/**
	 * Stays false after the no-arg constructor; the JSON constructor overwrites it from status.
	 */
	private boolean read = false;
	
	public MessageInfo(){
		
	}
	public MessageInfo(JSONObject json){
		mid = json.optInt("mid");
		uid = json.optInt("uid");
		rid = json.optInt("rid");
		face = json.optString("face");
		status = json.optInt("status");
		senderId = json.optInt("senderid");
		sender = json.optString("sender");
		createdTime = json.optString("createdtime");
		modifiedTime = json.optString("modifiedtime");
		title = json.optString("title");
		content = json.optString("content");
		receiver = json.optString("receiver");
		
		// Any positive status counts as read, while 0 (including a missing key) or a negative
		// value counts as unread; for example, status 2 gives read true.
		if(getStatus()>0){
			setRead(true);
		}else{
			setRead(false);
		}
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean isRead() {
		return read;
	}
	public int getMid() {
		return mid;
	}
	public int getRid() {
		return rid;
	}
	public String getFace() {
		return face;
	}
	public int getStatus() {
		return status;
	}
	public int getSenderId() {
		return senderId;
	}
	public String getSender() {
		return sender;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public String getModifiedTime() {
		return modifiedTime;
	}
}
