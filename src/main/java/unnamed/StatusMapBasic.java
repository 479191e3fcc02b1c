package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapBasic {
	/**
	 * Constants not listed here, such as lastData, keep 0.
	 */
	static final int[] LOAD_STATE = new int[LoadState.allValues().length];

	static {
		try {
			LOAD_STATE[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.noData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.failed.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.exception.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
