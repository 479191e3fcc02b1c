package unnamed;

// Switch table over LoadResult ordinals, as built for an enum switch
public class ResultSwitchMapHolder {
	/**
	 * Only success is mapped; every other ordinal stays 0 and falls to the switch default.
	 */
	static final int[] $SwitchMap$unnamed$LoadResult = new int[LoadResult.valuesCopy().length];

	static {
		try {
			$SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
