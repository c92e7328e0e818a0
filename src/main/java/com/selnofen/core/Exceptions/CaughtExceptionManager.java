/*
 * Forwards reported throwables to a single registered ICaughtExceptionHandler on a dedicated
 * HandlerThread. setCaughtExceptionHandler starts that thread once, and the Handler is only
 * created in onLooperPrepared. Throwables sent before the looper is ready, or before any handler
 * is set, are therefore dropped. Each throwable travels as a Message's obj, and messageCallback
 * passes it on from that thread. The thread name comes from decodeString over encodedData, which
 * the static block fills before any method runs.
 */
package com.selnofen.core.Exceptions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CaughtExceptionManager {

	private static Handler handler;
	private static ICaughtExceptionHandler exceptionHandler;
	private static HandlerThread handlerThread;
	private static byte[] encodedData = null;

	private static Handler.Callback messageCallback;
	private static int guardCounter = 1;

	public synchronized static void setCaughtExceptionHandler(ICaughtExceptionHandler handler) {

		// Only the first call creates the thread, and later calls just replace the target handler.
		boolean handlerIsNull = (handlerThread == null);

		switch (handlerIsNull ? 0 : 1) {
			case 0:
				handlerThread = new HandlerThread(decodeString((byte) (encodedData[17] - 1), (byte) encodedData[17], (byte) encodedData[17]).intern()) {
					@Override
					protected void onLooperPrepared() {
						super.onLooperPrepared();
						CaughtExceptionManager.handler = new Handler(handlerThread.getLooper(), messageCallback);
					}
				};
				handlerThread.start();
			break;
		}
		// Here handler is the parameter, which shadows the static Handler field.
		exceptionHandler = handler;
	}

	public synchronized static void handleException(final Throwable throwable) {
		switch ((exceptionHandler != null) ? 0 : 1) {
			case 0:
				switch ((handler != null) ? 0 : 1) {
					case 0:
						try {
							// Failures while posting are swallowed, so reporting never throws back
							// into the caller.
							Message message = Message.obtain();
							message.obj = throwable;
							handler.sendMessage(message);

						} catch (Throwable ignored) {
						}
					break;
				}
			break;
		}
	}

	private static void initEncodedData() {
		encodedData = new byte[] { 36, 86, -97, 102, 59, 18, 2, -54, 68, 46, 4, 18, 22, -68, 50, 45, 35, 1, 16, 27, -69,
				52, 66, -6, 17, 26, 19, 4, 21, 14, -63, 55, 40, 28, 5, 23, 8, 28, -67, 67, 35, 25, 2, 11, 18, 59, 18, 2,
				-1, 46, 4, 18, 22 };
	}

	static {
		initEncodedData();

		guardCounter = 1;
		messageCallback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				// Messages without an obj are left unhandled by returning false.
				if ((message.obj != null)) {
					Throwable throwable = (Throwable) message.obj;
					CaughtExceptionManager.exceptionHandler.handleException(throwable);
					return true;
				}
				return false;
			}
		};
	}

	private static String decodeString(short fieldLengthDecryptionKey, int fieldOffset, short arraySource) {
		// The output has fieldOffset * 33 + 9 bytes; each byte after the first adds the next
		// encodedData entry, minus 15, starting at index 45 - arraySource * 41.
		int realCharArrayLength = fieldOffset * 33 + 9;
		byte[] realString = new byte[realCharArrayLength];

		int nextByte = fieldLengthDecryptionKey * 3 + 67;
		int offset = 45 - arraySource * 41;

		int index = 0;

		boolean loop = true;
		while (loop) {
			realString[index] = (byte) nextByte;
			index++;

			if (index == realCharArrayLength) {
				loop = false;
				break;
			}

			int nextValue = CaughtExceptionManager.encodedData[offset];
			{
				if ((guardCounter + 61) % 2 != 0) {
	
				}
			}
			offset++;
			nextByte += (nextValue);
			nextByte -= 15;

		}
		// The high-byte constructor sets each char's upper byte to 0, so every byte becomes a char
		// from 0 to 255.
		return new String(realString, 0);

	}
}
