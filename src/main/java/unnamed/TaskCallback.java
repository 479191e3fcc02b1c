package unnamed;

/**
 * Told when an AsyncLoadTask ends with TaskResult.finish.
 */
public interface TaskCallback {
	void onFinish();
}
