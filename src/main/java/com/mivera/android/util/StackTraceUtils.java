package com.mivera.android.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a {@link Throwable} into text for the log.
 */
public final class StackTraceUtils
{
    /**
     * Only static helpers, so no instance is ever made.
     */
    private StackTraceUtils()
    {
    }

    /**
     * @return the throwable's stack trace, causes included, as printStackTrace writes it
     */
    public static String getCustomStackTrace(Throwable t)
    {
        final StringWriter result = new StringWriter();
        // The PrintWriter over a StringWriter collects the trace as a string instead of printing
        // it to stderr.
        t.printStackTrace(new PrintWriter(result));
        return result.toString();
    }
}
