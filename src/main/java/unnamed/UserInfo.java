/*
 * Holds a username and an icon string read from JSON; missing keys become empty strings, and the
 * no-arg constructor leaves both null.
 */
package unnamed;

import org.json.JSONObject;

public class UserInfo {
	private String username;
	private String icon;
	
	public UserInfo(){}
	public UserInfo(JSONObject json){
		username=json.optString("username");
		icon=json.optString("icon");
	}
	
	public String getUsername(){
		return username;
	}
	public String getIcon(){
		return icon;
	}
}
