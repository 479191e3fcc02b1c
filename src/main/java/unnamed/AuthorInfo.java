package unnamed;

import java.io.Serializable;

/**
 * A user as shown beside a post, a micro-blog entry or a profile; passed between screens as the
 * "user" extra.
 */
public class AuthorInfo implements Serializable {
	public int uid;
	public String username;
	public String icon;
	/** 1 male, 2 female. */
	public int gender;
	public String level;
	public String location;
	public String honor;
	public String birthday;
}
