/*
 * A non-instantiable holder that exposes the five TaskResult constants as static fields. allValues
 * delegates to TaskResult.values().
 */
package unnamed;

/**
 * TaskResult under the name the status tables use.
 */
public final class LoadState {
	public static final TaskResult success = TaskResult.success;
	public static final TaskResult lastData = TaskResult.lastData;
	public static final TaskResult noData = TaskResult.noData;
	public static final TaskResult failed = TaskResult.failed;
	public static final TaskResult exception = TaskResult.exception;

	private LoadState() {
	}

	public static TaskResult[] allValues() {
		return TaskResult.values();
	}
}
