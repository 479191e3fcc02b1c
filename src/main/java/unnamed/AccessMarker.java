package unnamed;

/**
 * Empty marker type. It only selects the ForumListAdapter constructor that callers outside this
 * package may use; callers pass null.
 */
public final class AccessMarker {
	private AccessMarker() {
	}
}
