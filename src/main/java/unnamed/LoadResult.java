/*
 * Aliases each TaskResult constant under a second, non-instantiable class name. Both array methods
 * delegate to TaskResult.values() and return the same result.
 */
package unnamed;

/**
 * TaskResult under the name the switch tables use.
 */
public final class LoadResult {
	public static final TaskResult success = TaskResult.success;
	public static final TaskResult lastData = TaskResult.lastData;
	public static final TaskResult noData = TaskResult.noData;
	public static final TaskResult failed = TaskResult.failed;
	public static final TaskResult exception = TaskResult.exception;

	private LoadResult() {
	}

	public static TaskResult[] values() {
		return TaskResult.values();
	}

	public static TaskResult[] valuesCopy() {
		return TaskResult.values();
	}
}
