package unnamed;

// Maps LoadState constants to the case indices used by switch statements.
public class StatusMapSuccessFailed {
	/**
	 * Unmapped LoadState constants, such as noData, keep slot value 0 and fall to a switch
	 * default.
	 */
	static final int[] $SwitchMap$unnamed$LoadState = new int[LoadState.allValues().length];

	static {
		try {
			$SwitchMap$unnamed$LoadState[LoadState.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.exception.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$LoadState[LoadState.failed.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
