/*
 * Disk cache that stores each key as one file under a per-cache folder, <root>/yStock/<dir>. The
 * root is external storage when that is requested and readable, and otherwise the app's cache dir.
 * Values are written and read through the caller's Serializer, so the same serializer must be used
 * for both. Instance methods synchronize on the cache object, while the static clearAll locks the
 * class and wipes the shared yStock folder of every cache on the chosen root.
 */
package cn.galvizo.network.cache;

import android.content.Context;
import android.os.Environment;

import cn.galvizo.main.CStock;
import cn.galvizo.network.codec.Serializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache extends AbstractCache
{
	protected String createDir(Context context,String dir)
	{
		String str = "";
		if(this.useExternal)
		{
			try 
			{
				str += Environment.getExternalStorageDirectory().getAbsolutePath();
			} 
			catch (Exception e) 
			{
			}
		}
		
		// Falls back to the internal cache dir when external use is off or the storage path threw,
		// so a folder path is always produced.
		if (str == null || str.equals(""))
			str =  context.getApplicationContext().getCacheDir().getAbsolutePath();
		
		str = str + "/yStock/" + dir;
		new File(str).mkdirs();
		return str;
		
	}
	private String dir;

	private boolean useExternal = true;
	
	public FileCache(Context context,String dir)
	{
		
		// External use defaults to whether the sdcard is mounted at construction time.
		this(context,dir,CStock.isSdCardMounted());
	}
	public FileCache(Context ctx,String dir,boolean useExternal)
	{
		super();
		this.useExternal = useExternal;
		this.dir = createDir(ctx,dir);
	}
	@Override
	public synchronized void remove(String key) 
	{
		File file = new File(this.dir + "/" + key);
		if (file.exists())
			file.delete();
	}
	
	public synchronized void clear()
	{
		File dirFile = new File(this.dir);
		if(dirFile.exists() && dirFile.isDirectory())
		{
			FileCache.deleteDir(this.dir);
		}
	}
	
	public static synchronized void clearAll(boolean useExternal)
	{
		String str = "";
		if(useExternal)
		{
			try 
			{
				str += Environment.getExternalStorageDirectory().getAbsolutePath();
			} 
			catch (Exception e) 
			{
			}
		}

		if (str == null || str.equals(""))
			str =  CStock.instance.getApplicationContext().getCacheDir().getAbsolutePath();

		str = str + "/yStock";
		File dirFile = new File(str);
		if(dirFile.exists() && dirFile.isDirectory())
		{
			FileCache.deleteDir(str);
		}
	}

	public static boolean deleteDir(String dir) 
	{   
        if (!dir.endsWith(File.separator)) dir = dir + File.separator;
        
        File dirFile = new File(dir);   
      
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) 
            return false;   
        
        boolean flag = true;   
        File[] files = dirFile.listFiles();   
       
        // Recurses depth-first and stops at the first child that fails to delete, then returns
        // false and leaves the folder in place.
        for (int i = 0; i < files.length; i++) 
        {   
           
            if (files[i].isFile()) 
            {   
                flag = deleteFile(files[i].getAbsolutePath());   
                if (!flag) 
                	break;   
            }
            else 
            {   
                flag = deleteDir(files[i].getAbsolutePath());   
                if (!flag) 
                	break;   
            }
       }   
       
        if (!flag) 
        	return false;   
        
        
        if (dirFile.delete()) 
            return true;   
       
        else 
            return false;   
    }   

	public static boolean deleteFile(String filePath) 
	{
        boolean flag = false;
        File file = new File(filePath);
       
        // Returns true whenever the path was an existing file, even if the delete itself failed.
        if (file.isFile() && file.exists()) 
        {
            file.delete();
            flag = true;
        }
        
        return flag;
    }

	@Override
	public synchronized Object get(String key,Serializer serializer) 
	{
		BufferedInputStream inputStream = null;
		Object buff = null;
		File file = new File(this.dir + "/" + key);
		try 
		{
			// A missing file and an IOException during reading or decoding both give null, so
			// callers cannot tell a miss from a bad file.
			if (!file.exists())
				return null;

			inputStream = new BufferedInputStream(new FileInputStream(file));
			
		    buff = serializer.decode(inputStream);
		    
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(inputStream!=null)
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return buff;
	}
	@Override
	public synchronized void put(String key,Object o,Serializer serializer) 
	{
		File file = new File(this.dir + "/" + key);
		BufferedOutputStream outputStream = null;
		try 
		{
			file.createNewFile();
			// Marks the file for deletion when the VM exits normally, so entries written here do
			// not outlive the process.
			file.deleteOnExit();
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			serializer.encode(outputStream, o);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if(outputStream!= null)
					outputStream.close();
			}
			catch (IOException e)
			{

			}
		}
	}

	@Override
	public synchronized int removeMatching(String prefix) 
	{
		return removeMatching(new File(this.dir), prefix);
	}
	private int removeMatching(File dirFile, String prefix)
	{
		int count = 0;
		
		if(dirFile!=null&&dirFile.isDirectory())
		{
			try
			{
				File[] filess = dirFile.listFiles();
				for (File file : filess)
				{
					if(file.isDirectory())
					{
						count += this.removeMatching(file, prefix);
					}
					// The prefix is matched anywhere in the absolute path, so a value that is part
					// of the cache's own folder path matches every entry.
					if (file.getAbsolutePath().contains(prefix))
					{
						if (file.delete())
							count++;
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// The folder itself is deleted when its path matches, but it is not counted.
		if(dirFile.exists())
			if(dirFile.getAbsolutePath().contains(prefix))
				dirFile.delete();
		return count;
	}
	@Override
	public synchronized int count() 
	{
		// Counting deletes as it goes, so count empties the cache, removes its folder and returns
		// the number of files and folders removed.
		return countFiles(new File(this.dir));
	}
	public synchronized int countFiles(File dirFile)
	{
		  int count = 0;
		  if( dirFile != null)
		  {
			  if(dirFile.isDirectory())
			  {
				  try
				  {
					  for (File file : dirFile.listFiles())
					  {
						  if(file.isDirectory())
						  {
							  count += this.countFiles(file);
						  }
						  
						  // A folder is counted once, by its own recursive call, which already
						  // deleted it, so this delete fails for it and adds nothing.
						  if(file.delete())
								  count++;
					  }
				  }
				  catch(Exception ex)
				  {
					  ex.printStackTrace();
				  }
			  }
			  
			  if(dirFile.exists())
				  if(dirFile.delete())
						  count++;
		  }

		  return count;
	}
	
	public String getDir()
	{
		return this.dir;
	}

}
