package cn.galvizo.bitstream;

import java.io.Serializable;

/**
 * A volume or amount read from the bit stream. setIntValue takes the raw 32-bit form of the 'O'
 * escape and intValue/toInt give the 32-bit form sent back in requests; both are the value itself.
 */
public class LongValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long value;

	public LongValue()
	{
	}

	public LongValue(long value)
	{
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	public long get()
	{
		return value;
	}

	public long longValue()
	{
		return value;
	}

	public long toLong()
	{
		return value;
	}

	public long getCount()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	public void set(long value)
	{
		this.value = value;
	}

	public void setIntValue(int raw)
	{
		value = raw;
	}

	public int intValue()
	{
		return (int) value;
	}

	public int toInt()
	{
		return (int) value;
	}

	public LongValue copy()
	{
		return new LongValue(value);
	}
}
