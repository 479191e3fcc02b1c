package unnamed;

// Switch table over LoadResult ordinals, as built for an enum switch
public class WblogInfoResultMap {
	/**
	 * Maps LoadResult ordinals to case numbers 1 to 5; any value not listed stays 0 and reaches
	 * the default branch.
	 */
	static final int[] $SwitchMap$unnamed$LoadResult = new int[LoadResult.valuesCopy().length];

	static {
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.lastData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.noData.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.exception.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
