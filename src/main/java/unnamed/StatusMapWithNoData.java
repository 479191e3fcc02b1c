package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapWithNoData {
	/**
	 * Sized from LoadState.allValues(), so every constant has a slot; unmapped ones keep 0.
	 */
	static final int[] LOAD_STATE = new int[LoadState.allValues().length];

	static {
		// Each lookup is guarded so a missing constant leaves its slot at 0 instead of failing
		// class init.
		try {
			LOAD_STATE[LoadState.noData.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.success.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.exception.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
