/*
 * In-memory cache backed by a HashMap plus a list of keys in first-insert order, which is used to
 * evict the oldest key once the list grows past MAX_SIZE. Serializers are ignored and values are
 * kept as the references given.
 */
package cn.galvizo.network.cache;

import cn.galvizo.network.codec.Serializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MemoryCache extends AbstractCache
{
	private static final int MAX_SIZE = 80;
	private Map<String,Object> map = new HashMap<String,Object>();

	private List<String> keys = null;
	
	public MemoryCache()
	{
		keys = new ArrayList<String>();
	}
	
	private static MemoryCache instance = null;
	
	public static MemoryCache getInstance()
	{
		if (instance == null)
		{
			instance = new MemoryCache();
		}
		return instance;
	}
	
	@Override
	public Object get(String key,Serializer serializer) 
	{
		Object res = map.get(key);
		if(res == null)
			res = null;
		return res;
	}
	
	@Override
	public void put(String key,Object data,Serializer serializer)
	{
		// Eviction runs before the insert when more than 80 keys are held, so the cache settles at
		// 81 entries; updating an existing key at that size still evicts the oldest one.
		if (keys != null && keys.size()> MAX_SIZE)
		{
			String key2 = keys.remove(0);
			if(key2 != null)
				this.map.remove(key2);
		}
		this.map.put(key, data);
		if(!keys.contains(key))
			keys.add(key);
	}

	@Override
	public int removeMatching(String key) 
	{
		int count = 0;
		if(keys != null)
		{
			// Matches are collected first, so removing them does not shift the list being scanned.
			Vector<String> keyss = new Vector<String>();
			for(int i=0;i<keys.size();i++)
			{
				String key2 = keys.get(i);
				if(key2.contains(key))
					keyss.add(key2);
			}
			for(int j=0;j<keyss.size();j++)
			{
				this.remove(keyss.elementAt(j));
				count ++;
			}
			
			return count;
		}
		return 0;
	}

	@Override
	public void remove(String key) 
	{
		this.map.remove(key);
		keys.remove(key);
	}	
	
	@Override
	public int count()
	{
		int count = 0;
		if(this.map == null)
		{
			count = 0;
		}
		else
		{
			count = this.map.size();
		}
		if(this.map != null)
			this.map.clear();
		if(this.keys != null)
			this.keys.clear();
		return count;
	}
}
