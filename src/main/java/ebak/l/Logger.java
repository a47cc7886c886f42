/*
 * Writes error lines to standard output. Each line starts with a prefix holding the level, the
 * calling class, method and line (found by walking the current stack), and the thread id.
 * logException turns a throwable's full stack trace into text and sends it through logError.
 */
package ebak.l;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
    private static String buildPrefix(String level, int stackOffset)
    {
        StringBuilder builder = new StringBuilder("[");
        builder.append(level);

        // A new Throwable captures the current stack, innermost frame first, so the first frames
        // belong to Logger itself.
        Throwable throwable = new Throwable();

        String loggerClassName = Logger.class.getCanonicalName();

        StackTraceElement callingMethod = null;
        for(StackTraceElement el : throwable.getStackTrace())
        {
            // Logger's own frames are skipped. stackOffset then counts how many more caller frames
            // to pass over, so logError's 0 picks the method that called logError.
            if(!loggerClassName.equals(el.getClassName()))
            {
                if(stackOffset <= 0)
                {
                    callingMethod = el;
                    break;
                }

                stackOffset--;
            }
        }

        // If every frame belongs to Logger, the prefix holds only the level and the thread id.
        if(callingMethod != null)
        {
            builder.append(' ');
            builder.append(callingMethod.getClassName());
            builder.append('.');
            builder.append(callingMethod.getMethodName());
            builder.append('(');
            builder.append(callingMethod.getLineNumber());
            builder.append(')');
        }

        builder.append(" tId:").append(Thread.currentThread().getId());

        builder.append("] ");

        return builder.toString();
    }

    public static void log(String message)
    {
    }

    public static void logFormat(String format, Object... args)
    {
    }

    public static void logException(Throwable tr)
    {
        logError(stackTraceToString(tr));
    }

    public static String stackTraceToString(Throwable tr)
    {
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the whole trace, causes included, into the in-memory writer.
        tr.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static void logError(String message)
    {
        System.out.println(buildPrefix("ERROR", 0) + message);
        System.out.flush();
    }
}
