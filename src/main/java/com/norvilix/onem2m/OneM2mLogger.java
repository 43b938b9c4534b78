/*
 * Wraps a commons-logging Log so that each message is built with String.format and prefixed by
 * "file:line| " of the code that called the logger. FileLineInfo walks the current stack trace and
 * skips frames whose class is in ignoreClassList, so the logger's own methods are not reported as
 * the caller. debug, info and trace check the level before that walk, while printStackTrace logs
 * an exception and then each of its causes as separate error entries.
 */
package com.norvilix.onem2m;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OneM2mLogger
{
    /**
     * Class names whose frames are skipped when finding the caller; the scan stops at the first
     * null, so entries must fill the array from index 0 with no gaps.
     */
    private static String[] ignoreClassList = new String[10];
    
    static
    {
    	ignoreClassList[0] = OneM2mLogger.class.getName(); 
    	
    	for (int i = 1; i < ignoreClassList.length; ++i)
    	    ignoreClassList[i] = null;
    }
    static class FileLineInfo
    {
        String fileName;
        int lineNumber;
        
        private FileLineInfo(String fileName, int lineNumber)
        {
            this.fileName = fileName;
            this.lineNumber = lineNumber;
        }
        
        public String toString()
        {
            return fileName + ":" + lineNumber + "| ";
        }
        
        /**
         * Starts at frame 2 because frame 0 is this method and frame 1 is the logger method that
         * called it. Later OneM2mLogger frames are skipped by name: when printStackTrace calls
         * error, frame 2 is printStackTrace, so frame 3, its caller, is reported.
         */
        static FileLineInfo getFileLineInfo()
        {
            Throwable e = new Throwable();
            StackTraceElement[] stack = e.getStackTrace();
        
            int caller;
            for (caller = 2; caller < stack.length; ++caller)
            {
                boolean isIgnore = false;
                for (int i = 0; i < ignoreClassList.length; ++i)
                {
                    if (ignoreClassList[i] == null)
                        break;
                    
                    if (stack[caller].getClassName().equals(ignoreClassList[i]))
                        isIgnore = true;
                }
                
                if (isIgnore)
                    continue;
                else
                    break;
            }
            
            // If every remaining frame was ignored, the outermost frame is reported instead.
            if (caller >= stack.length)
            {
                caller = stack.length - 1;
                return new FileLineInfo(stack[caller].getFileName(), stack[caller].getLineNumber());
            }
            else
            {
                return new FileLineInfo(stack[caller].getFileName(), stack[caller].getLineNumber());            
            }
        }
    }//FileLineInfo
    
    
	Log logger;	
	
	private OneM2mLogger(Log logger)
	{
		this.logger = logger;
	}
	
	@SuppressWarnings("rawtypes")
	public static OneM2mLogger getLogger(Class clazz)
	{
		return new OneM2mLogger(LogFactory.getLog(clazz));
	}
	
	public Object unwrap()
	{
		return logger;
	}
	
	
	/**
	 * format is a String.format pattern, so a literal percent sign must be written as "%%".
	 */
	public void debug(String format, Object... args)
	{
		// The level check comes first so the stack walk and formatting are skipped when debug is
		// off; error, fatal and warn do both every time.
		if (logger.isDebugEnabled())
		    logger.debug(FileLineInfo.getFileLineInfo() + String.format(format, args));
	}

	
	public void error(String format, Object... args)
	{
	    logger.error(FileLineInfo.getFileLineInfo() + String.format(format, args));
	}

	public void fatal(String format, Object... args)
	{
	    logger.fatal(FileLineInfo.getFileLineInfo() + String.format(format, args));
	}

	public void info(String format, Object... args)
	{
	    if (logger.isInfoEnabled())
	        logger.info(FileLineInfo.getFileLineInfo() + String.format(format, args));	
	}

	public void trace(String format, Object... args)
	{
	    if (logger.isTraceEnabled())
	        logger.trace(FileLineInfo.getFileLineInfo() + String.format(format, args));	
	}

	public void warn(String format, Object... args)
	{
	    logger.warn(FileLineInfo.getFileLineInfo() + String.format(format, args));
	}
	
	
	/**
	 * Logs e.toString() plus one line per frame as a single error entry, passed through "%s" so
	 * percent signs in the trace are not read as format specifiers; each cause then follows as its
	 * own entry.
	 */
	public void printStackTrace(Throwable e)
	{
	    StackTraceElement[] traceElement = e.getStackTrace();
	    StringBuffer buf = new StringBuffer();
	    buf.append(e.toString()).append("\n");
        
	    for (int i = 0; i < traceElement.length; ++i)
        {
            buf.append(traceElement[i].toString()).append("\n");
        }
	    
	    this.error("%s", buf.toString());
	    
	    Throwable cause = e.getCause();
    
	    if (cause != null)
	        this.printStackTrace(cause);
	}
}
