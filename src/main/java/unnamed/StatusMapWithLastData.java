/*
 * On class load, maps each LoadState ordinal to a case number: success 1, lastData 2, noData 3,
 * failed 4, exception 5, and 0 for the rest. A constant missing at run time skips only its own
 * entry.
 */
package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapWithLastData {
	static final int[] LOAD_STATE = new int[LoadState.allValues().length];

	static {
		try {
			LOAD_STATE[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.lastData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.noData.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_STATE[LoadState.exception.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
