/*
 * Serializable forum post read from JSON, with the post date turned into display text by
 * DateFormatter at construction. A floor of -1 marks a post without a floor number. Both the
 * no-arg constructor and a missing "floor" key give that value.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Post implements Serializable{
	private String pid;
	private String subject;
	private String postDate;
	private String icon;
	private String author;
	private String content;
	private int floor;
	private int authorId;
	private String imgUrl;
    
    
	public Post(){
		floor=-1;
		// An empty icon rather than null for posts built by hand.
		icon="";
	}
	public Post(JSONObject json){
		pid=json.optString("pid");
		icon=json.optString("icon");
		author=json.optString("author");
		authorId=json.optInt("authorid");
		// optLong gives 0 when postdate is missing, so DateFormatter receives 0 in that case.
		postDate=DateFormatter.format(json.optLong("postdate"));
		subject=json.optString("subject");
		content=json.optString("content");
		// imgUrl stays null when the key is absent, whereas the other string fields become empty
		// strings.
		if(json.has("imgurl")){imgUrl=json.optString("imgurl");}
		if(json.has("floor")){
			floor=json.optInt("floor");
		}else{
			floor=-1;
		}
		
	}
	public String getPid() {
		return pid;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIcon() {
		return icon;
	}
	public String getAuthor() {
		return author;
	}
	public int getAuthorId() {
		return authorId;
	}
	public String getSubject() {
		return subject;
	}
	public String getContent() {
		return content;
	}
	public int getFloor() {
		return floor;
	}
	public String getPostDate() {
		return postDate;
	}
	public String getImgUrl(){
		return imgUrl;
	}
}
