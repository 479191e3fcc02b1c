/*
 * Holds the result of an update check; state and description are public fields as well as
 * settable, and checkUpdate never sets note.
 */
package unnamed;

public class UpdateInfo {
	private String version;
	public int state;
	public String description;
	private String note;
	public String getVersion() {
		return version;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	

}
