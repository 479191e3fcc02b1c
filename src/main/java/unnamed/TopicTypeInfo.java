package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Topic type entry; note "id" maps to typeId while "fid" is stored separately.
 */
public class TopicTypeInfo implements Serializable{
	private int typeId;
	private int fid;
	private String name;
	private int upid;
	
	public TopicTypeInfo(){}
	public TopicTypeInfo(JSONObject json){
		typeId=json.optInt("id");
		fid=json.optInt("fid");
		name=json.optString("name");
		upid=json.optInt("upid");
	}
	public int getTypeId() {
		return typeId;
	}
	public int getUpid() {
		return upid;
	}
	public String getName(){
		return name;
	}
}
