package unnamed;

// Switch tables over LoadResult and UserInfoAction ordinals, as built for enum switches
public class UserActionSwitchMapHolder {
	/**
	 * Absent names keep ordinal 0, which sends them to the switch default.
	 */
	static final int[] $SwitchMap$unnamed$LoadResult = new int[LoadResult.valuesCopy().length];
	static final int[] $SwitchMap$unnamed$UserInfoAction;

	static {
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.failed.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.exception.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// This table is built after the LoadResult table in the same static block.
		$SwitchMap$unnamed$UserInfoAction = new int[UserInfoAction.valuesCopy().length];
		try {
			$SwitchMap$unnamed$UserInfoAction[UserInfoAction.getAccount.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$UserInfoAction[UserInfoAction.follow.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$UserInfoAction[UserInfoAction.unfollow.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// followsuccess is not mapped, so it takes the default branch.
		try {
			$SwitchMap$unnamed$UserInfoAction[UserInfoAction.updateFace.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
