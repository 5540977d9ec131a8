package cn.galvizo.network.cache;

import cn.galvizo.network.codec.Serializer;

public abstract class AbstractCache 
{
	public abstract Object get(String key,Serializer codec);
	public abstract void put(String key,Object data,Serializer codec);
	public abstract int removeMatching(String prefix);
	public abstract void remove(String key);
	public abstract int count();//clears the cache, returns the number of removed entries
}
