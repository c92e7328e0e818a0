package com.selnofen.core.Exceptions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Crashes through the filtered packages go to the listener; the others to the handler that was there before. */
public class SelectiveExceptionHandlerTest {
    @Test
    public void crashesAreSortedByTheirStack() {
        final List<String> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add("previous " + e.getMessage()));
        try {
            SelectiveExceptionHandler handler = new SelectiveExceptionHandler((t, e) -> seen.add("listener " + e.getMessage()),
                    Collections.singleton("co.valvilio."));
            Throwable ours = new IllegalStateException("ours");
            ours.setStackTrace(new StackTraceElement[] {new StackTraceElement("co.valvilio.CrashReporter", "start", "CrashReporter.java", 1)});
            Throwable other = new IllegalStateException("other");
            other.setStackTrace(new StackTraceElement[] {new StackTraceElement("org.example.Other", "run", "Other.java", 1)});
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ours);
            handler.uncaughtException(Thread.currentThread(), other);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[listener ours, previous other]", seen.toString());
    }
}
