package cn.galvizo.bitstream;

/**
 * One prefix code of a BitStreamDecoder table: the code and its length in bits, the value type
 * ('C', 'D', 'I', 'H', 'h', 'O'), the payload bits that follow it and the base value.
 */
public class CodeEntry
{
	public int code;
	public int codeLength;
	public char type;
	public int dataBits;
	public int base;

	public CodeEntry(int code, int codeLength, char type, int dataBits, int base)
	{
		this.code = code;
		this.codeLength = codeLength;
		this.type = type;
		this.dataBits = dataBits;
		this.base = base;
	}
}
