/*
 * Serializable forum board read from JSON, which can hold child boards added one at a time through
 * addSubForum. Integer fields become 0 when their keys are missing. tpost, contentmin and lastpost
 * are read only when present, and otherwise keep their field default of 0.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumBoard implements Serializable{
	private int fid;
	private String name;
	private int postRight;
	private int isFavored;
	/**
	 * Stays null until the first addSubForum call, so getSubForums returns null for a board with
	 * no children rather than an empty list.
	 */
	private List subForums;
	private int tpost;
	private int contentMin;
	private int lastPost;
	
	public ForumBoard(){}
	public ForumBoard(JSONObject json){
		fid=json.optInt("fid");
		name=json.optString("name");
		postRight=json.optInt("postRight",0);
		isFavored=json.optInt("isFavored",0);
		if(json.has("tpost")){tpost=json.optInt("tpost");}
		if(json.has("contentmin")){contentMin=json.optInt("contentmin");}
		if(json.has("lastpost")){lastPost=json.optInt("lastpost");}
	}
	public List getSubForums(){
		return subForums;
	}
	public void setFid(int fid){
		this.fid=fid;
	}
	public void addSubForum(ForumBoard forum){
		if(subForums==null){
			// Created lazily on the first add; the same board can be added more than once.
			subForums=new ArrayList();
		}
		subForums.add(forum);
	}
	public void setName(String name){
		this.name=name;
	}
	public int getContentMin() {
		return contentMin;
	}
	public void setPostRight(int postRight){
		this.postRight=postRight;
	}
	public int getTpost(){
		return tpost;
	}
	public void setIsFavored(int isFavored){
		this.isFavored=isFavored;
	}
	public int getLastPost() {
		return lastPost;
	}
	public int getFid(){
		return fid;
	}
	public String getName(){
		return name;
	}
	public int getPostRight(){
		return postRight;
	}
	public int getIsFavored(){
		return isFavored;
	}
}
