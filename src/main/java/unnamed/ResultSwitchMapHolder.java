package unnamed;

// Switch table over LoadResult ordinals, as built for an enum switch
public class ResultSwitchMapHolder {
	/**
	 * Only success is mapped; every other ordinal stays 0 and falls to the switch default.
	 */
	static final int[] LOAD_RESULT = new int[LoadResult.valuesCopy().length];

	static {
		try {
			LOAD_RESULT[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
