package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapSuccessFailed {
	/**
	 * Unmapped LoadState constants, such as noData, keep slot value 0 and fall to a switch
	 * default.
	 */
	static final int[] LOAD_STATE = new int[LoadState.allValues().length];

	static {
		try {
			LOAD_STATE[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.exception.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.failed.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
