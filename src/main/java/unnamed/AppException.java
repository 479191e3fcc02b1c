/*
 * Serves as the app's checked exception, whose message TaskErrorToaster shows as is, and as an
 * uncaught-exception handler. The handler writes the stack trace to a log file under the static
 * logDirectory, then passes the throwable to the default handler captured when the instance was
 * made.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler{
	public static String logDirectory;
	/** The default handler when this object was made; the throwable is passed on to it. */
	private transient Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	
	public AppException()
	{
		
	}
	public AppException(String detailMessage) {
		super(detailMessage);
	}

	public AppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AppException(Throwable throwable)
	{
		super(throwable);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) { 
		try {
			File file = new File(logDirectory+"/"+ System.currentTimeMillis()+".log");
			// createNewFile returns false when the file already exists, so a second crash in the
			// same millisecond writes no log.
			if(file.createNewFile())
			{
				PrintWriter writer = new PrintWriter(file);
				throwable.printStackTrace(writer);
				writer.flush();
				writer.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Chaining still happens when writing the log failed.
		if(defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
	

}
