package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapBasic {
	/**
	 * Constants not listed here, such as lastData, keep 0.
	 */
	static final int[] $SwitchMap$unnamed$LoadState = new int[LoadState.allValues().length];

	static {
		try {
			$SwitchMap$unnamed$LoadState[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.noData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.failed.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.exception.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
