/*
 * Maps LoadResult ordinals to case numbers: success 1, lastData 2, noData 3, failed 4 and
 * exception 5. Any ordinal not set here stays 0.
 */
package unnamed;

// Switch table over LoadResult ordinals, as built for an enum switch
public class ThreadListResultMap {
	static final int[] LOAD_RESULT = new int[LoadResult.valuesCopy().length];

	static {
		// Each assignment has its own try, so a constant missing at run time leaves only its own
		// slot at 0.
		try {
			LOAD_RESULT[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.lastData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.noData.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			LOAD_RESULT[LoadResult.exception.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
