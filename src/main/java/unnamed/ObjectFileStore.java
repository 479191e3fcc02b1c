/*
 * Reads and writes files under AppState.offLineDataDir with Java object streams, storing either
 * one serialized object or an int array written as a count followed by each value. Each method
 * catches every exception, prints its stack trace, and then returns null from a reader or simply
 * returns from a writer. Readers also return null when the file does not exist. The readers build
 * the path by string concatenation and the writers by File(parent, child), so offLineDataDir must
 * end in a separator for both to reach the same file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileStore
{	
	public static Object readObject(String filename)
	{
		Object data = null;
		try
		{
			File file = new File(AppState.offLineDataDir + filename);
			if (!file.exists())
				return null;				
			FileInputStream fis = new FileInputStream(file);			
			ObjectInputStream ois = new ObjectInputStream(fis);
			data = ois.readObject();
			ois.close();
			fis.close();
		}
		catch (Exception e)
		{
			// Any failure, such as a stream that does not hold a serialized object, yields null
			// rather than a partial value.
			data = null;
			e.printStackTrace();
		}
		return data;
	}
	
	public static void writeObject(Object data, String filename)
	{
		try
		{
			File file = new File(AppState.offLineDataDir, filename);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);			
			oos.writeObject(data);
			oos.flush();
			oos.close();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void writeIntArray(int[] ints, String filename)
	{
		try
		{
			File file = new File(AppState.offLineDataDir, filename);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);			
			int n = ints.length;
			// The count goes first so readIntArray knows how many ints follow; for {4, 9} the
			// stream holds 2, then 4, then 9.
			oos.writeInt(n);
			for(int i=0;i<n;i++) {
				oos.writeInt(ints[i]);
			}
			
			oos.flush();
			oos.close();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static int[] readIntArray(String filename)
	{
		int[] ints = null;
		try
		{
			File file = new File(AppState.offLineDataDir + filename);
			if (!file.exists())
				return null;				
			FileInputStream fis = new FileInputStream(file);			
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Reads the count first, then exactly that many ints; a short file or negative count
			// throws, lands in the catch and returns null.
			int n = ois.readInt();
			ints = new int[n];
			for(int i=0;i<n;i++)
				ints[i] = ois.readInt();
			ois.close();
			fis.close();
		}
		catch (Exception e)
		{
			ints = null;
			e.printStackTrace();
		}
		return ints;
	}
}
