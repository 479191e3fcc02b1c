/*
 * Thread list entry filled from JSON by fromJson, which the JSON constructor calls and which can
 * also be run again on an existing instance. Optional keys are read only when present, but "hits",
 * "replies" and "tid" are required. replies and hits are kept as strings.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadSummary implements Serializable{
	private String icon;
	private int authorId;
	private String author = null;
	private String content ;
	private String subject;
	private String lastPoster = null;
	private String forumName;
	private long postDate;
	private long lastPost;
	private long collectTime;
	private String replies;
	private String hits;
	private int tid;
	private int ifUpload;
	private int pid;
	private boolean selected = false;
	private int isFavored;
	
	public int getIsFavored() {
		return isFavored;
	}
	public void setIsFavored(int isFavored) {
		this.isFavored = isFavored;
	}
	
	
	public void setContent(String content) {
		this.content = content;
	}
	public ThreadSummary() {
	}
	public ThreadSummary(JSONObject thread){
		 
		fromJson(thread);
	}
	public void fromJson(JSONObject thread){
		try {
			// The has checks keep earlier values when a key is absent, so a second fromJson call
			// only overwrites what the new object carries; the unguarded opt calls always
			// overwrite, using "" or 0.
			if (thread.has("subject"))
				this.subject=thread.getString("subject");
			this.icon=thread.optString("icon");
			this.authorId=thread.optInt("authorid");
			// author starts null, but optString replaces it with "" when the key is missing, so a
			// JSON-built entry gets "" rather than null.
			this.author=thread.optString("author");
			this.content=thread.optString("content");
			if (thread.has("forumname"))
				this.forumName=thread.getString("forumname");
			if (thread.has("pid"))
				this.pid=thread.getInt("pid");
			if (thread.has("collecttime"))
				this.collectTime=thread.optLong("collecttime");
			if (thread.has("postdate"))
			this.postDate=thread.getLong("postdate");
			if (thread.has("lastpost"))
			this.lastPost=thread.optLong("lastpost");
			if (thread.has("ifupload"))
				this.ifUpload=thread.getInt("ifupload");
			// A missing "hits", "replies" or "tid" throws here; the catch prints it, and the
			// fields after that point, including isFavored and lastPoster, keep their current
			// values.
			this.hits=thread.getString("hits");
			this.replies=thread.getString("replies");
			this.tid=thread.getInt("tid");
			if(thread.has("isFavored")) {
				this.isFavored=thread.optInt("isFavored");
			}
			if(thread.has("lastposter")) {
				this.lastPoster=thread.optString("lastposter");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getIcon() {
		return icon;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getAuthorId() {
		return authorId;
	}
	public String getAuthor() {
		return author;
	}
	public long getCollectTime() {
		return collectTime;
	}
	public String getContent() {
		return content;
	}
	public String getForumName() {
		return forumName;
	}
	public String getSubject() {
		return subject;
	}
	public long getPostDate() {
		return postDate;
	}
	public long getLastPost() {
		return lastPost;
	}
	public String getLastPoster() {
		return lastPoster;
	}
	public String getReplies() {
		return replies;
	}
	public int getTid() {
		return tid;
	}
	public int getIfUpload() {
		return ifUpload;
	}
}
