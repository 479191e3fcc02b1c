/*
 * Uncaught-exception handler that writes the exception message and stack trace to a new log file,
 * then hands the exception on to the handler it wraps. The file is named by the current time in
 * milliseconds under the configured log directory. It holds one serialized ErrorReport object, not
 * plain text.
 */
package unnamed;

import com.aliyun.AliAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler){
		this.defaultHandler=defaultHandler;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File f=new File(AliAppInfo.getInstance().config.getLogDir()+System.currentTimeMillis()+".log");
			// createNewFile returns false when the name already exists, and in that case nothing
			// is written.
			if(f.createNewFile()){
				ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(f));
				StackTraceElement[] trace=ex.getStackTrace();
				StringBuffer infos=new StringBuffer();
				infos.append(ex.getMessage());
				infos.append("\n");
				if(trace!=null){
					for(StackTraceElement st:trace){
						// Each frame follows the usual "at Class.method(File:line)" form, one per
						// line.
						infos.append(" at "+st.getClassName()+"."+st.getMethodName()+"("+st.getFileName()+":"+st.getLineNumber()+")");
						infos.append("\n");
					}
				}
				out.writeObject(new ErrorReport(infos.toString(),"app_exception"));
				out.flush();
				out.close();
			}
			
		} catch (Exception e) {
			// Failures while writing are swallowed so the steps below still run; the trace is
			// printed only in debug mode.
			if(AliAppInfo.getInstance().isDebug()) e.printStackTrace();
		}
		AliAppInfo.getInstance().onBackground(AliAppInfo.getInstance().context);
		
		// Delegating last means the wrapped handler runs only after the report is saved and the
		// background call is made.
		defaultHandler.uncaughtException(thread, ex);
	}

}
