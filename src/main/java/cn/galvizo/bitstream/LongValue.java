package cn.galvizo.bitstream;

import java.io.Serializable;

/**
 * A volume or amount read from the bit stream. setIntValue takes the 32-bit form of the 'O' escape
 * and intValue/toInt give that form, sent back in requests. While -2^30 <= value < 2^30 (the int's
 * top two bits equal) the form is the value itself; otherwise it is the value in units of 10,000,
 * rounded, with bit 30 flipped: 47488826000 goes as 4748883 ^ 0x40000000 and comes back as
 * 47488830000. So values up to about +-10^13 travel.
 */
public class LongValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int SCALED = 0x40000000;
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
		value = (raw ^ raw << 1) < 0 ? (long) (raw ^ SCALED) * 10000 : raw;
	}

	public int intValue()
	{
		if (value >= -SCALED && value < SCALED)
			return (int) value;
		return (int) Math.round(value / 10000.0) ^ SCALED;
	}

	public int toInt()
	{
		return intValue();
	}

	public LongValue copy()
	{
		return new LongValue(value);
	}
}
