package com.selnofen.core.storage;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.io.SecuredFile;
import com.selnofen.core.log.Logger;
import com.selnofen.core.util.SerializeException;
import com.selnofen.core.util.SerializeUtility;

import java.io.FileNotFoundException;
import java.io.IOException;

/** This class is used to persistent a single object (object, list, etc) to a File
 * 
 * @param <T> The type of object
 */
class FilePersistence<T> implements IPersistence<T>
{
	/** Encoded table the message strings are decoded from */
	private static byte[] encodedStrings;

	static
	{
		initStrings();
		new Logger();
	}

	/** The file to save to */
	private SecuredFile file;
	/** The serializer used to write/read objects to/from file */
	private SerializeUtility<T> serializer;

	/** Creates a new FilePersistence instance for persisting an object to a File.
	 * 
	 * @param file   		The file to save to
	 * @param serializer  	The serializer used to write/read objects
	 */
	FilePersistence(SecuredFile file, SerializeUtility<T> serializer) 
	{
	 	this.file = file;
	 	this.serializer = serializer;
	 }

	/** Writes an object to file. Methods returns silently.
	 * 
	 * @param object		The object to write
	 * @throws NullPointerException		Thrown if object is null
	 * @throws SerializeException		Thrown if object could not be serialized
	 * @throws IOException			Thrown if file could not be sucessfully written
	 */
	@Override()
	public void save(T object) throws NullPointerException, SerializeException, IOException
	{
		// The log message and its argument are built but not written anywhere
		byte seed = encodedStrings[17];
		decodeString((byte) 31, seed, (byte) (seed | 0x10));
		file.filePath();
		if (object == null)
		{
			throw new NullPointerException(decodeString(encodedStrings[17], (byte) -encodedStrings[135], encodedStrings[17]));
		}

		byte[] buffer = serializer.toBytes(object);
		if (buffer == null)
		{
			return;
		}
		else
		{
			file.save(buffer, 0, buffer.length);
		}
	}

	/** Reads the contents of file and deserializes the object. 
	 * 
	 * @return				The persisted object or null
	 * @throws FileNotFoundException		Thrown when file was not found
	 * @throws SerializeException			Thrown if object could not be deserialized
	 */
	@Override()
	public T read() throws FileNotFoundException, SerializeException
	{
		decodeString((byte) -encodedStrings[11], encodedStrings[17], encodedStrings[51]);
		file.filePath();
		T object = null;

		if (file.exists())
		{
			byte[] buffer = file.readBytes();
			if (buffer == null)
			{
				byte seed = encodedStrings[51];
				decodeString((byte) (encodedStrings[0] - 1), seed, seed);
				file.filePath();
			}
			else
			{
				object = serializer.fromBytes(buffer);
			}
		}
		else
		{
			decodeString((byte) 117, (byte) 22, encodedStrings[51]);
			file.filePath();
		}

		return object;
	}

	/** Deletes file 
	 * 
	 */
	@Override()
	public void delete()
	{
		if (file.exists())
		{
			try
			{
				file.deleteFile();
			}

			catch (IOException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[38], (byte) -encodedStrings[11], encodedStrings[64]);
				file.filePath();
			}
		}	
	}

	/** Returns the last time this object's file was modified
	 * 
	 * @return		The last modifed time in milliseconds or 0
	 */
	@Override()
	public long lastSavedTimestamp()
	{
		return file.lastModified();
	}

	/** Decodes a string from the encoded table
	 * 
	 * @param positionSeed	Determines the start position in the table
	 * @param lengthSeed	Determines the length of the string
	 * @param valueSeed		Determines the first character
	 * @return				The decoded string
	 */
	private static String decodeString(byte positionSeed, byte lengthSeed, byte valueSeed)
	{
		int position = positionSeed + 4;
		byte[] table = encodedStrings;
		int length = lengthSeed + 11;
		int index = -1;
		int value = valueSeed + 99;
		byte[] decoded = new byte[length];
		int last = length - 1;
		while (true)
		{
			index++;
			decoded[index] = (byte) value;
			if (index == last)
			{
				return new String(decoded, 0).intern();
			}
			value -= table[position];
			position++;
		}
	}

	private static void initStrings()
	{
		encodedStrings = new byte[]{};
	}
}
