/*
 * User profile parsed from JSON into an AuthorInfo base plus profile counters and a follow flag.
 * Several values accept two key names, and the later check overrides the earlier one. The
 * no-argument constructor leaves base null, so the getters and setUsername that go through base
 * need an instance built from JSON.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable{
	private AuthorInfo base;
	private int weiboCount;
	private int followCount;
	public boolean isFollowed;
	public UserProfile(JSONObject object) throws JSONException {
		this.base = new AuthorInfo();
		this.base.username = object.optString("username");
		if(object.has("userid")){
			this.base.uid = object.optInt("userid");
		}
		// When both "userid" and "uid" are present, "uid" wins; with neither, uid stays 0.
		if(object.has("uid")){
			this.base.uid = object.getInt("uid");
		}
		if(object.has("icon")){
			this.base.icon = object.optString("icon");
		}
		// Likewise "face" overrides "icon" when both appear; with neither, icon stays null.
		if(object.has("face")){
			this.base.icon = object.optString("face");
		} 
		this.base.gender = object.optInt("gender");
		this.signature = object.optString("signature");
		this.favorCount = object.optInt("favorcount");
		this.postNum = object.optInt("postnum");
		this.replyCount = object.optInt("replycount");
		if(object.has("ltitle")){
			this.base.level = object.optString("ltitle");
		}
		// location and honor become "" when absent, unlike icon, level and birthday, which stay
		// unset.
		this.base.location = object.optString("location");
		this.base.honor = object.optString("honor");
		if(object.has("birthday"))
			this.base.birthday = object.optString("birthday");
		
		if(object.has("weibo")){
			// The three counters come from the nested "weibo" object; without it they stay 0.
			weiboCount = object.optJSONObject("weibo").optInt("userweibo");
			fanCount = object.optJSONObject("weibo").optInt("fans");
			followCount = object.optJSONObject("weibo").optInt("follows");
		}
		if(object.has("isfollowed")){
			// Only the text "1" counts as followed; without the key isFollowed stays false.
			isFollowed = object.optString("isfollowed").equals("1") ;
		}
	}
	private String extra;
	private int fanCount;
	private String signature;
	private int favorCount;
	private int postNum;
	private int replyCount;
	public UserProfile() {
	}
	public int getUid() {
		return this.base.uid;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getExtra() {
		return extra;
	}
	public void setUsername(String username) {
		this.base.username = username;
	}
	public String getIcon() {
		return this.base.icon;
	}
	public int getGender() {
		return this.base.gender;
	}
	public String getLtitle() {
		return this.base.level;
	}
	public String getHonor() {
		return this.base.honor;
	}
	public String getUsername() {
		return this.base.username;
	}
	public int getWeiboCount() {
		return weiboCount;
	}
	public int getFollowCount() {
		return followCount;
	}
	public int getFanCount() {
		return fanCount;
	}
	public AuthorInfo getUserBase(){
		return base;
	}
}
