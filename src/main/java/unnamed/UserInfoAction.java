/*
 * Five profile actions; valuesCopy returns a fresh array of them in declaration order.
 */
package unnamed;

public enum UserInfoAction {
	getAccount, follow, unfollow, updateFace, followsuccess;

	public static UserInfoAction[] valuesCopy() {
		return values().clone();
	}
};
