package unnamed;

/**
 * Outcome of an AsyncLoadTask's doWork, handed to its onResult.
 */
public enum TaskResult {
	success, lastData, noData, failed, exception, finish
}
