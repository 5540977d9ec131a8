/*
 * Cache that fans operations out to a chain of caches in the order they were added. Reads return
 * the first non-null hit and do not copy it into earlier caches. Writes and removals reach every
 * cache, while removeMatching and count add up the members' results.
 */
package cn.galvizo.network.cache;

import cn.galvizo.network.codec.Serializer;

import java.util.LinkedList;
import java.util.List;

public class CompositeCache extends AbstractCache
{
	public void add(AbstractCache cache)
	{
		caches.add(cache);
	}
	List<AbstractCache> caches = new LinkedList<AbstractCache>();
	@Override
	public Object get(String key,Serializer serializer) 
	{
		// With no caches added, get returns null and both counts are zero.
		Object res = null;
		for (AbstractCache cache : caches)
		{
			res = cache.get(key,serializer);
			if(res!=null)
				break;
		}
		return res;
	}
	@Override
	public void put(String key,Object data,Serializer serializer)
	{
		for (AbstractCache cache : caches)
		{
			cache.put(key,data,serializer);
		}
	}
	@Override
	public void remove(String key) 
	{
		for (AbstractCache cache : caches)
		{
			cache.remove(key);
		}
		
	}
	@Override
	public int removeMatching(String prefix) 
	{
		int count = 0;
		for (AbstractCache cache : caches)
		{
			count += cache.removeMatching(prefix);
		}
		return count;
		
	}
	@Override
	public int count()
	{
		int count = 0;
		for (AbstractCache cache : caches)
		{
			count += cache.count();
		}
		return count;
	}
};
