package com.selnofen.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.Exceptions.SecurePreferencesException;
import com.selnofen.core.log.Logger;
import com.selnofen.core.security.ISecureUtility;
import com.selnofen.core.security.SecureUtility;

/** This class handles saving/retrieving values from Secured Android Preferences.
 * 
 * E.g. 	SetString(key, value)
 * 		String s = GetString(key)
 *
 */
public class SecuredPreferences implements ISharedPreferences
{
	/** Encoded table the message strings are decoded from */
	private static byte[] encodedStrings;
	/** Value mixed into some of the decoding arguments */
	private static int stringOffset;

	static
	{
		initStrings();
		new Logger();
	}

	/** The Android SharedPreferences implementation */
	private final SharedPreferences preferences;
	/** The SecureUtility used to encrypt/decrypt preferences */
	private final ISecureUtility secureUtility;
	/** Indicates whether keys are encrypted or not */
	private final boolean encryptKeys;

	/** Create a new instance of a wrapper to access Android SharedPreferences
	 * 
	 * @param context
	 * @param preferencesKey
	 * @param secureUtility
	 * @param encryptKeys
	 */
	public SecuredPreferences(Context context, String preferencesKey, ISecureUtility secureUtility, boolean encryptKeys)
	{
		if (secureUtility == null || preferencesKey == null)
		{
			byte seed = encodedStrings[13];
			throw new SecurePreferencesException(decodeString(seed, (short) (seed | 0x49), seed));
		}
		this.preferences = context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
		this.secureUtility = secureUtility;
		this.encryptKeys = encryptKeys;
	}
	
	/** Create a new instance of a wrapper to access Android SharedPreferences
	 * 
	 * @param preferences
	 * @param secureUtility
	 * @param encryptKeys
	 */
	public SecuredPreferences(SharedPreferences preferences, SecureUtility secureUtility, boolean encryptKeys)
	{
		this.preferences = preferences;
		this.secureUtility = secureUtility;
		this.encryptKeys = encryptKeys;
	}
	
	/** Saves a string key/value pair
	 * 
	 * @param key						The key to save
	 * @param value						The value to save
	 * @throws NullPointerException		Thrown if value is null	
	 */
	@Override()
	public void putString(String key, String value) throws NullPointerException
	{
		// The log message is built but not written anywhere
		decodeString(encodedStrings[509], 110, encodedStrings[509]);
		if (value != null)
		{
			this.putEncrypted(encryptKeys ? secureUtility.encrypt(key) : key, value);
		}
		else
		{
			throw new NullPointerException(decodeString(encodedStrings[29], 485, encodedStrings[27]));
		}
	}
	
	/** Saves an integer key/value pair
	 * 
	 * @param key						The key to save
	 * @param value						The value to save
	 * @throws NullPointerException		Thrown if value is null	
	 */
	@Override()
	public void putInt(String key, Integer value) throws NullPointerException
	{
		decodeString(encodedStrings[65], 396, encodedStrings[509]);
		if (value != null)
		{
			this.putEncrypted(encryptKeys ? secureUtility.encrypt(key) : key, String.valueOf(value));
		}
		else
		{
			throw new NullPointerException(decodeString(encodedStrings[29], 485, encodedStrings[27]));
		}
	}
	
	/** Saves a boolean key/value pair
	 * 
	 * @param key						The key to save
	 * @param value						The value to save
	 * @throws NullPointerException		Thrown if value is null	
	 */
	@Override()
	public void putBoolean(String key, Boolean value) throws NullPointerException
	{
		decodeString((short) 24, encodedStrings[13], encodedStrings[509]);
		if (value != null)
		{
			this.putEncrypted(encryptKeys ? secureUtility.encrypt(key) : key, String.valueOf(value));
		}
		else
		{
			throw new NullPointerException(decodeString(encodedStrings[29], 485, encodedStrings[27]));
		}
	}
	
	/** Saves a long key/value pair
	 * 
	 * @param key						The key to save
	 * @param value						The value to save
	 * @throws NullPointerException		Thrown if value is null	
	 */
	@Override()
	public void putLong(String key, Long value) throws NullPointerException
	{
		decodeString(encodedStrings[10], 174, encodedStrings[509]);
		if (value != null)
		{
			this.putEncrypted(encryptKeys ? secureUtility.encrypt(key) : key, String.valueOf(value));
		}
		else
		{
			throw new NullPointerException(decodeString(encodedStrings[29], 485, encodedStrings[27]));
		}
	}
	
	/** Saves a double key/value pair
	 * 
	 * @param key						The key to save
	 * @param value						The value to save
	 * @throws NullPointerException		Thrown if value is null
	 */
	@Override()
	public void putDouble(String key, Double value) throws NullPointerException
	{
		decodeString((byte) (encodedStrings[89] + 1), 245, encodedStrings[509]);
		if (value != null)
		{
			this.putEncrypted(encryptKeys ? secureUtility.encrypt(key) : key, String.valueOf(value));
		}
		else
		{
			throw new NullPointerException(decodeString(encodedStrings[29], 485, encodedStrings[27]));
		}
	}
	
	/** Queries whether a key exists
	 * 
	 * @param key						The key to query
	 */
	@Override
	public boolean containsKey(String key)
	{
		return preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key);
	}
	
	/** Removes all values for key from shared preferences
	 * 
	 * @param key   				The key to delete
	 */
	@Override()
	public void removeValue(String key)
	{		
		preferences.edit().remove(encryptKeys ? secureUtility.encrypt(key) : key).commit();
	}
	

	/** Retrieves a string key/value pair
	 * 
	 * @param key 						The key to retrieve
	 * @param defaultValue 				The default value to retrive
	 * @return							The retrieved value
	 * @throws SecurePreferencesException		Thrown if an exception occurs retrieving value
	 */
	@Override()
	public String getString(String key, String defaultValue) throws SecurePreferencesException
	{
		decodeString((byte) (encodedStrings[89] + 1), 281, encodedStrings[509]);
		if (preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key))
		{
			String encrypted = preferences.getString((encryptKeys ? secureUtility.encrypt(key) : key), defaultValue);
			try
			{
				defaultValue = secureUtility.decrypt(encrypted);
			}
			catch(SecurePreferencesException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[562], (short) (stringOffset | 0x105), (byte) 37);
				throw e;
			}
			catch(NullPointerException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[562], (short) (stringOffset | 0x105), (byte) 37);
				throw e;
			}
			catch(Throwable e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[562], (short) (stringOffset | 0x105), (byte) 37);
			}
		}
		return defaultValue;
	}
	
	/** Retrieves a integer key/value pair
	 * 
	 * @param key 						The key to retrieve
	 * @param defaultValue 				The default value to retrive
	 * @return							The retrieved value
	 * @throws SecurePreferencesException		Thrown if an exception occurs retrieving value
	 */
	@Override()
	public Integer getInt(String key, Integer defaultValue) throws SecurePreferencesException
	{
		decodeString(encodedStrings[65], 452, encodedStrings[509]);
		if (preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key))
		{
			String encrypted = preferences.getString((encryptKeys ? secureUtility.encrypt(key) : key), String.valueOf(defaultValue));
			try
			{
				defaultValue = Integer.valueOf(secureUtility.decrypt(encrypted));
			}
			catch(SecurePreferencesException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[34], 429, (byte) 37);
				throw e;
			}
			catch(NullPointerException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[34], 429, (byte) 37);
				throw e;
			}
			catch(Throwable e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[34], 429, (byte) 37);
			}
		}
		return defaultValue;
	}
	
	/** Retrieves a boolean key/value pair
	 * 
	 * @param key 						The key to retrieve
	 * @param defaultValue 				The default value to retrive
	 * @return							The retrieved value
	 * @throws SecurePreferencesException		Thrown if an exception occurs retrieving value
	 */
	@Override()
	public Boolean getBoolean(String key, Boolean defaultValue) throws SecurePreferencesException
	{
		decodeString((short) 24, 208, encodedStrings[509]);
		if (preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key))
		{
			String encrypted = preferences.getString((encryptKeys ? secureUtility.encrypt(key) : key), String.valueOf(defaultValue));
			try
			{
				defaultValue = Boolean.valueOf(secureUtility.decrypt(encrypted));
			}
			catch(SecurePreferencesException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[8], 369, (byte) 37);
				throw e;
			}
			catch(NullPointerException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[8], 369, (byte) 37);
				throw e;
			}
			catch(Throwable e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString(encodedStrings[8], 369, (byte) 37);
			}
		}
		return defaultValue;
	}
	
	/** Retrieves a long key/value pair
	 * 
	 * @param key 						The key to retrieve
	 * @param defaultValue 				The default value to retrive
	 * @return							The retrieved value
	 * @throws SecurePreferencesException		Thrown if an exception occurs retrieving value
	 */
	@Override()
	public Long getLong(String key, Long defaultValue) throws SecurePreferencesException
	{
		decodeString(encodedStrings[10], 140, encodedStrings[509]);
		if (preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key))
		{
			String encrypted = preferences.getString((encryptKeys ? secureUtility.encrypt(key) : key), String.valueOf(defaultValue));
			try
			{
				defaultValue = Long.valueOf(secureUtility.decrypt(encrypted));
			}
			catch(SecurePreferencesException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString((byte) -encodedStrings[557], (short) (stringOffset + 4), (byte) 37);
				throw e;
			}
			catch(NullPointerException e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString((byte) -encodedStrings[557], (short) (stringOffset + 4), (byte) 37);
				throw e;
			}
			catch(Throwable e)
			{
				CaughtExceptionManager.handleException(e);
				decodeString((byte) -encodedStrings[557], (short) (stringOffset + 4), (byte) 37);
			}
		}
		return defaultValue;
	}
	
	/** Retrieves a double key/value pair. 
	 * 
	 * @param key 						The key to retrieve
	 * @param defaultValue 				The default value to retrive
	 * @return							The value or default value
	 */
	@Override()
	public Double getDouble(String key, Double defaultValue)
	{
		decodeString((byte) (encodedStrings[89] + 1), 37, encodedStrings[509]);
		if (preferences.contains(encryptKeys ? secureUtility.encrypt(key) : key))
		{
			String encrypted = preferences.getString((encryptKeys ? secureUtility.encrypt(key) : key), String.valueOf(defaultValue));
			try
			{
				defaultValue = Double.valueOf(secureUtility.decrypt(encrypted));
			}
			catch(Throwable e)
			{
				CaughtExceptionManager.handleException(e);
				byte seed = encodedStrings[562];
				short position = (short) (seed | 0x130);
				decodeString(seed, position, (byte) (position & 0xe7));
			}
		}
		return defaultValue;
	}
	
	
	/** Removes all values from shared preferences
	 */
	@Override()
	public void clear()
	{
		decodeString((short) 54, (short) (stringOffset | 0x1a8), encodedStrings[509]);
		preferences.edit().clear().commit();
	}

	
	
	
	/** Saves a key/value pair encrypted with Secure Utility
	 * 
	 * @param key 		The key to save
	 * @param value 	The value to save 
	 * @throws SecurePreferencesException	Thrown if value cannot be encrypted
	 */
	private void putEncrypted(String key, String value) throws SecurePreferencesException
	{
		String encryptedValue = secureUtility.encrypt(value);
		preferences.edit().putString(key, encryptedValue).commit();
	}

	private static void initStrings()
	{
		encodedStrings = new byte[]{};
		stringOffset = 82;
	}

	/** Decodes a string from the encoded table
	 * 
	 * @param lengthSeed	Determines the length of the string
	 * @param positionSeed	Determines the start position in the table
	 * @param valueSeed		Determines the first character
	 * @return				The decoded string
	 */
	private static String decodeString(short lengthSeed, int positionSeed, byte valueSeed)
	{
		byte[] table = encodedStrings;
		int length = lengthSeed + 14;
		byte[] decoded = new byte[length];
		int position = positionSeed + 4;
		int value = valueSeed + 66;
		int index = 0;
		while (true)
		{
			decoded[index] = (byte) value;
			if (++index == length)
			{
				return new String(decoded, 0).intern();
			}
			value = value - table[position] + 1;
			position++;
		}
	}
}
