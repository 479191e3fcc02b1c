package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapWithLastData {
	/**
	 * Slot values 1 to 5 follow the order listed here, not the ordinal order.
	 */
	static final int[] $SwitchMap$unnamed$LoadState = new int[LoadState.allValues().length];

	static {
		try {
			$SwitchMap$unnamed$LoadState[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.lastData.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.noData.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.exception.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
