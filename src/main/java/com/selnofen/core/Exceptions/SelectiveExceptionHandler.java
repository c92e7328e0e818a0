/*
 * Installs itself as the process-wide default uncaught exception handler and splits crashes
 * between a Listener and the handler it replaced. A throwable goes to the listener when any stack
 * frame, as text, contains any filter string. Otherwise it goes to the previous handler. When
 * filters or the listener are null, every throwable goes to the previous handler.
 */
package com.selnofen.core.Exceptions;

import com.selnofen.core.log.Logger;

import java.util.Iterator;
import java.util.Set;

public class SelectiveExceptionHandler implements Thread.UncaughtExceptionHandler {

	static {
		new Logger();
	}

	public interface Listener {

		void traceUncaughtException(Thread thread, Throwable throwable);
		
	}

	private Set<String> exceptionFilters;
	private Listener listener;
	private Thread.UncaughtExceptionHandler defaultHandler;

	// opaque counters updated along the handling path; they do not affect the result
	private static int guardCounter = 0;
	private static int guardId = 1;

	public SelectiveExceptionHandler(Listener listener, Set<String> exceptionFilters) {
		this.exceptionFilters = exceptionFilters;
		this.listener = listener;
		// Saved before replacing it, so unmatched crashes still reach it; if it is null, those
		// crashes go nowhere.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		switch ((exceptionFilters != null) ? 0 : 1) {
			case 0:
				guardId = (guardCounter + 105) % 128;
				switch ((listener != null) ? 0 : 1) {
					case 0:
						boolean matched = false;
						try {
							StackTraceElement[] stackTrace = throwable.getStackTrace();
							guardCounter = (guardId + 27) % 128;
							// For example, filter "Foo.bar" matches frame
							// "a.b.Foo.bar(Foo.java:12)".
							for (StackTraceElement stackTraceElement : stackTrace) {
								guardCounter = (guardId + 27) % 128;
								String stackTraceElementString = stackTraceElement.toString();
								Iterator<String> filterIterator = exceptionFilters.iterator();
								if (guardCounter % 2 == 0) {
									guardId = (guardCounter + 39) % 128;
								}

								while (filterIterator.hasNext()) {

									String filter = filterIterator.next();

									if ((stackTraceElementString != null)) {

										if (stackTraceElementString.contains(filter)) {
											matched = true;
											break;
										}
									}
								}
								// Stops scanning further frames after the first match.
								if (matched) {
									break;
								}
							}
							guardId = (guardCounter + 31) % 128;
						} catch (Throwable ignored) {
							// a failed stack trace walk counts as no match
						}

						// a match goes to the listener, anything else to the previous handler
						if (matched) {
							// The previous handler is not called for matched throwables, so its
							// crash handling does not run for them.
							listener.traceUncaughtException(thread, throwable);
							return;
						}
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(thread, throwable);
						}
						return;
				}
				break;
		}

		// Reached only when the filters or the listener are null.
		switch ((defaultHandler != null) ? 0 : 1) {
			
			case 0:
				guardId = (guardCounter + 19) % 128;
				defaultHandler.uncaughtException(thread, throwable);
				
				break;
		}
	}
}
