/*
 * Holds two ordinal-to-case tables. LOAD_RESULT gives success 1, failed 2 and exception 3, and
 * leaves the other LoadResult ordinals at 0. USER_INFO_ACTION numbers getAccount, follow, unfollow
 * and updateFace 1 to 4.
 */
package unnamed;

// Switch tables over LoadResult and UserInfoAction ordinals, as built for enum switches
public class UserActionSwitchMapHolder {
	static final int[] LOAD_RESULT = new int[LoadResult.valuesCopy().length];
	static final int[] USER_INFO_ACTION;

	static {
		try {
			LOAD_RESULT[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.failed.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.exception.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// Sized from valuesCopy, so every UserInfoAction ordinal has a slot, including
		// followsuccess, which stays 0.
		USER_INFO_ACTION = new int[UserInfoAction.valuesCopy().length];
		try {
			USER_INFO_ACTION[UserInfoAction.getAccount.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			USER_INFO_ACTION[UserInfoAction.follow.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			USER_INFO_ACTION[UserInfoAction.unfollow.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			USER_INFO_ACTION[UserInfoAction.updateFace.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
