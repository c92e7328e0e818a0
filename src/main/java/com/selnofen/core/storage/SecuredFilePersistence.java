package com.selnofen.core.storage;

import com.selnofen.core.io.SecuredFile;
import com.selnofen.core.util.SerializeUtility;

/** This class is used to persistent a single object (object, list, etc) to a File
 * 
 * @param <T> The type of object
 */
public class SecuredFilePersistence<T> extends FilePersistence<T>
{
	/** Creates a new SecuredFilePersistence instance for persisting an object to a File. 
	 * 
	 * @param filePath   	The file path
	 * @param key  		The key the file's contents are encrypted with
	 */
	public SecuredFilePersistence(String filePath, String key) 
	{
		super(new SecuredFile(filePath, key), new SerializeUtility<T>());
	}
}
