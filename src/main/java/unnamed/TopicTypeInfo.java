package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Forum entry; note "id" maps to forumId while "fid" is stored separately.
 */
public class TopicTypeInfo implements Serializable{
	private int forumId;
	private int fid;
	private String name;
	private int upid;
	
	public TopicTypeInfo(){}
	public TopicTypeInfo(JSONObject json){
		forumId=json.optInt("id");
		fid=json.optInt("fid");
		name=json.optString("name");
		upid=json.optInt("upid");
	}
	public int getForumId() {
		return forumId;
	}
	public int getUpid() {
		return upid;
	}
	public String getName(){
		return name;
	}
}
