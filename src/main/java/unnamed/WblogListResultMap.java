/*
 * Maps LoadResult ordinals to case numbers, success 1 through exception 5, leaving unset slots at
 * 0; for example, lastData reads 2.
 */
package unnamed;

// Switch table over LoadResult ordinals, as built for an enum switch
public class WblogListResultMap {
	static final int[] LOAD_RESULT = new int[LoadResult.valuesCopy().length];

	static {
		// Each slot is set in its own try, so a constant missing at run time leaves only that slot
		// at 0.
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
