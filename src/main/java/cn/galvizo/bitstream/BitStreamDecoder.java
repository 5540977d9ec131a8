/*
 * Decodes a bit-packed quote stream into the price and volume slots of a CGoods. A decoder holds
 * one byte buffer and a bit cursor. readBits pulls bits most-significant first, decodeEntry
 * matches a prefix code from one of the static tables and turns its payload into a number, and
 * decodeInt or decodeVolume adds that number to a base price or volume. decodeQuoteLevels and
 * decodePriceLadder build a full bid/ask ladder, decodeQuoteDelta rebuilds one from an older
 * snapshot plus edits, and the two virtual-quote methods fill the single matched price at slots 9
 * and 10. Every call moves the shared bitPos, so fields must be decoded in exactly the order they
 * were written.
 */
package cn.galvizo.bitstream;

import cn.galvizo.data.CGoods;

import java.io.DataInputStream;

/**
 * Each instance carries its own buffer, cursor and lastValue, so one decoder walks one stream from
 * front to back. The code tables are static and shared by every instance.
 */
public class BitStreamDecoder
{
 /**
  * readBits throws with errorNoData when too few bits remain. decodeInt and decodeVolume throw
  * with errorNoCode when no table entry matches the next bits.
  */
 static String errorNoMem = "ERROR_BITSTREAM_NOMEM";
 static String errorNoData = "ERROR_BITSTREAM_NODATA";
 static String errorNoCode = "ERROR_BITSTREAM_NOCODE";
 static String errorNoBuffer = "ERROR_BITSTREAM_NOBUFFER";
	// Prefix-code tables: code, code length, value type, payload bits, base value
	public static CodeEntry lookupTable01[] = {
	      new CodeEntry(0,1,'C',0,3 ),
	      new CodeEntry(6,3,'C',0,6 ),
	      new CodeEntry(2,2,'D',4,0),
	      new CodeEntry(7,3,'O',18, 0)
	  };

	/**
	 * Unsigned ranges chain without overlap: code 0 gives 0..15, code 2 gives 16..79 (6 bits plus
	 * 16), code 6 gives 80..335, and code 14 gives 336 and up. Each base is one past the largest
	 * value of the shorter code before it.
	 */
	public static CodeEntry lookupTable02[] = {
  	 new CodeEntry(0,1,'D',4,0 ),
 	 new CodeEntry(2,2,'D',6,16 ),
	 new CodeEntry(6,3,'D',8,80 ),
	 new CodeEntry(14,4,'D',16,336 ),
	 new CodeEntry(15,4,'O',32, 0)
	 } ;

	/**
	 * Signed version of the same chaining. For code 2 with payload 000011 the value is 3+8=11.
	 * With payload 111101 the top bit is set, so the payload sign-extends to -3 and the base is
	 * subtracted, giving -11. Code 2 therefore covers ±8..±39, just outside code 0's -8..7.
	 */
	public static CodeEntry lookupTable03[] = {
	 new CodeEntry(0,1,'I',4,0 ),
	 new CodeEntry(2,2,'I',6,8 ),
	 new CodeEntry(6,3,'I',8,40 ),
	 new CodeEntry(14,4,'I',16,168 ),
	 new CodeEntry(15,4,'O',32, 0)
	 } ;

	/**
	 * The shortest code (a single 0 bit) carries the widest 24-bit range. When read as a volume,
	 * large values are assumed to be the common case here.
	 */
	public static CodeEntry lookupTable04[] = {
	 new CodeEntry(6,3,'D',12,0 ),
	  new CodeEntry(2,2,'D',16,4096 ),
	  new CodeEntry(0,1,'D',24,69632 ),
	  new CodeEntry(7,3,'O',32, 0)
	  };

	/**
	 * 'H' entries count in hundreds. Code 2 with payload 5 yields 500, and code 0 with payload 0
	 * yields (0+16)*100 = 1600. The 5-bit 'D' codes carry volumes that are not whole hundreds.
	 */
	public static CodeEntry lookupTable05[] = {
		  new CodeEntry(2,2,'H',4,0 ),
		  new CodeEntry(0,1,'H',8,16 ),
		  new CodeEntry(6,3,'H',12,272 ),
		  new CodeEntry(28,5,'D',12,0 ),
		  new CodeEntry(29,5,'D',16,4096 ),
		  new CodeEntry(30,5,'D',24,69632 ),
		  new CodeEntry(31,5,'O',32, 0)};

	/**
	 * The signed counterpart of lookupTable05: 'h' sign-extends like 'I' and then multiplies by
	 * 100. decodeQuoteDelta uses it for per-level volume changes.
	 */
	public static CodeEntry lookupTable06[] = {
		 new CodeEntry(0,1,'h',6,0 ),
	  new CodeEntry(2,2,'h',8,32 ),
	  new CodeEntry(6,3,'h',12,160 ),
	  new CodeEntry(28,5,'I',12,0 ),
	  new CodeEntry(29,5,'I',16,2048 ),
	  new CodeEntry(30,5,'I',24,34816 ),
	  new CodeEntry(31,5,'O',32, 0)};

	/**
	 * All four codes are 2 bits long. The 28-bit range starts at 8421376 = 32768 + 2^23, right
	 * after the 24-bit signed range offset by 32768.
	 */
	public static CodeEntry lookupTable07[] = {
		  new CodeEntry(0,2,'I',16,0 ),
		  new CodeEntry(1,2,'I',24,32768 ),
		  new CodeEntry(2,2,'I',28,8421376),
		  new CodeEntry(3,2,'O',32, 0)};

	/**
	 * Bases grow by each previous range's positive span: 8 = 2^3, 136 = 8 + 2^7, 2184 = 136 +
	 * 2^11, 34952 = 2184 + 2^15.
	 */
	public static CodeEntry lookupTable08[] = {
		 new CodeEntry(0,2,'I',4,0 ),
	  new CodeEntry(1,2,'I',8,8),
	  new CodeEntry(4,3,'I',12,136 ),
	  new CodeEntry(5,3,'I',16,2184),
	  new CodeEntry(6,3,'I',24,34952),
	  new CodeEntry(7,3,'O',32, 0)};

	/**
	 * Used with no base, so the 'C' value 999999 comes back unchanged and decodeQuoteDelta reads
	 * it as "price 0". The shortest code means a gap of one tick, and the 'D' codes give gaps of
	 * 2..17 and 18 up.
	 */
	public static CodeEntry lookupTable09[] = {
	      new CodeEntry(14,4,'C',0,999999 ),
	      new CodeEntry(0,1,'C',0,1 ),
	      new CodeEntry(2,2,'D',4,2 ),
	      new CodeEntry(6,3,'D',16,18 ),
	      new CodeEntry(15,4,'O',32, 0)};

	/**
	 * decodePriceLadder always passes a base price, so the 'C' 999999 entry arrives as base+999999
	 * and marks the sentinel case. 'C' 0 means "equal to the base", and the 'O' payload is
	 * returned raw without the base.
	 */
	public static CodeEntry lookupTable10[] = {
	      new CodeEntry(0,2,'C',0,999999 ),
	      new CodeEntry(1,2,'C',0,0),
	      new CodeEntry(2,2,'I',4,0),
	      new CodeEntry(6,3,'I',8,8 ),
	      new CodeEntry(7,3,'O',32,0)};

	/**
	 * A gap of exactly one tick is never coded; decodePriceLadder writes it when the gap bit is
	 * clear. So the shortest code stands for two ticks, code 2 for 3..10, and code 6 for 11..266.
	 */
	public static CodeEntry lookupTable11[] = {
	      new CodeEntry(0,1,'C',0,2 ),
	      new CodeEntry(2,2,'D',3,3 ),
	      new CodeEntry(6,3,'D',8,11),
	      new CodeEntry(7,3,'O',32, 0 )};

	public static CodeEntry lookupTable12[] = {
	      new CodeEntry(2,2,'D',8,0 ),
	      new CodeEntry(0,1,'D',12,256),
	      new CodeEntry(6,3,'D',16,4352 ),
	      new CodeEntry(14,4,'D',24,69888 ),
	      new CodeEntry(15,4,'O',32, 0)};

	public static CodeEntry lookupTable13[] = {
	      new CodeEntry(0,1,'C',0,0 ),
	      new CodeEntry(2,2,'D',4,1),
	      new CodeEntry(6,3,'D',8,17),
	      new CodeEntry(7,3,'O',16, 0 )};

	public static CodeEntry lookupTable14[] = {
	      new CodeEntry(0,1,'C',0,1 ),
	      new CodeEntry(2,2,'D',5,2),
	      new CodeEntry(6,3,'D',8,34),
	      new CodeEntry(7,3,'O',16, 0 )};

	public static CodeEntry lookupTable15[] = {
	      new CodeEntry(2,2,'D',8,0 ),
	      new CodeEntry(0,1,'D',16,256),
	      new CodeEntry(6,3,'D',24,65792 ),
	      new CodeEntry(7,3,'O',32, 0)};

	public static CodeEntry lookupTable16[] = {
	      new CodeEntry(0,1,'I',4,0 ),
	      new CodeEntry(2,2,'I',6,8 ),
	      new CodeEntry(6,3,'I',8,40),
	      new CodeEntry(14,4,'I',16,168 ),
	      new CodeEntry(15,4,'O',32 ,0)};

	public static CodeEntry lookupTable17[] = {
	      new CodeEntry(0,1,'D',4,0 ),
	      new CodeEntry(2,2,'D',6,16 ),
	      new CodeEntry(6,3,'D',8,80 ),
	      new CodeEntry(14,4,'D',16,336 ),
	      new CodeEntry(15,4,'O',32, 0)};

	public static CodeEntry lookupTable18[] = {
 	      new CodeEntry(0,1,'D',12,0 ),
 	      new CodeEntry(2,2,'D',16,4096 ),
 	      new CodeEntry(6,3,'D',24,69632),
 	      new CodeEntry(7,3,'O',32, 0 )};

	public static CodeEntry lookupTable19[] = {
	      new CodeEntry(0,2,'I' ,8,0),
	      new CodeEntry(1,2,'I' ,11,128),
	      new CodeEntry(2,2,'I' ,13,1152),
	      new CodeEntry(3,2,'O',32,0)};

	public static CodeEntry lookupTable20[] = {
	      new CodeEntry(0,1,'I',3,0 ),
	      new CodeEntry(2,2,'I',6,4 ),
	      new CodeEntry(6,3,'I',10,36),
	      new CodeEntry(14,4,'I',14,548),
	      new CodeEntry(15,4,'O',32, 0)};

	public static CodeEntry lookupTable21[] = {
	      new CodeEntry(0,  1,'C',0,1 ),
	      new CodeEntry(2,  2,'D',7,2),
	      new CodeEntry(6,  3,'D',12,130 ),
	      new CodeEntry(14,  4,'D',16,4226 ),
	      new CodeEntry(15,  4,'O',32 ,0)};

		public static CodeEntry lookupTable22[] = {
		 new CodeEntry(0,  1,'C',0,1 ),
		 new CodeEntry(2,  2,'C',0,3 ),
		 new CodeEntry(12,  4,'C',0,2 ),
		 new CodeEntry(13,  4,'D',4,4  ),
		 new CodeEntry(14,  4,'D',8,20),
		 new CodeEntry(15,  4,'O',16,0)};

		/**
		 * No entry holds the 5-bit pattern 11111, so that pattern makes decodeEntry return null.
		 */
		public static CodeEntry lookupTable23[] = {
		 new CodeEntry(0,  1,'C',0,0),
		 new CodeEntry(2,  2,'C',0,1),
		 new CodeEntry(6,  3,'C',0,3 ),
		 new CodeEntry(28,  5,'D',4,0 ),
		 new CodeEntry(29,  5,'D',8,16 ),
		 new CodeEntry(30,  5,'O',16,0)};

		public static CodeEntry lookupTable24[] = {
		 new CodeEntry(0,  1,'D',5,0),
		 new CodeEntry(2,  2,'D',8,32 ),
		 new CodeEntry(3,  2,'O',12, 0)};


		public static CodeEntry lookupTable25[] = {
		 new CodeEntry(15,  4,'C',0,0 ),
		 new CodeEntry(14,4,'D',12,0),
		 new CodeEntry(2,2,'D',16,4096 ),
		 new CodeEntry(0,  1,'D',24,69632 ),
		 new CodeEntry(6,  3,'O',32 ,0)};

		public static CodeEntry lookupTable26[] = {
		 new CodeEntry(0,2,'I',8,0 ),
		 new CodeEntry(1,2,'I',11,128 ),
		 new CodeEntry(2,2,'I',14,1152 ),
		 new CodeEntry(3,2,'O',32,0)};

		public static CodeEntry lookupTable27[] = {
		 new CodeEntry(0,1,'I' , 3 ,0 ),
		 new CodeEntry(2,2,'I' , 6 ,4 ),
		 new CodeEntry(6,3,'I' , 10,36 ),
		 new CodeEntry(14,4,'I',14,548),
		 new CodeEntry(15,4,'O',32 ,0)};

		public static CodeEntry lookupTable28[] = {
		 new CodeEntry(0,2,'I' , 12,0 ),
		 new CodeEntry(1,2,'I' , 16,2048 ),
		 new CodeEntry(2,2,'I' , 20,34816 ),
		 new CodeEntry(3,2,'O', 32,0 ),
		};

		/**
		 * A single bit picks between a 17-bit unsigned value and a raw 32-bit value.
		 */
		public static CodeEntry lookupTable29[] = {
 		  new CodeEntry(0,1,'D', 17,0 ),
 		  new CodeEntry(1,1,'O' , 32,0 )};

		public static CodeEntry lookupTable30[] = {
 		 new CodeEntry(0,1,'I' , 13 ,0 ),
 		 new CodeEntry(2,2,'I' , 16 ,4096 ),
 		 new CodeEntry(3,2,'O' , 32 ,0 )};

		public static CodeEntry lookupTable31[] = {
		 new CodeEntry(0,1,'D',20, 0 ),
		 new CodeEntry(1,1,'O', 32,0 )};

		public static CodeEntry lookupTable32[] = {
		 new CodeEntry(0,1,'I', 14,0 ),
		 new CodeEntry(2,2,'I',17,8192 ),
		 new CodeEntry(3,2,'O',32 ,0)};

		public static CodeEntry lookupTable33[] = {
		 new CodeEntry(0,1,'D',8,0),
		 new CodeEntry(2,2,'D', 11 ,256 ),
		 new CodeEntry(6,3,'D',14,2304),
		 new CodeEntry(7,3,'O', 32,0 )
		};

		public static CodeEntry lookupTable34[] = {
	 	   new CodeEntry(0,1,'D',8,0),
	 	   new CodeEntry(2,2,'D', 12 ,256 ),
	 	   new CodeEntry(3,2,'O', 32 ,0 )
	 	};

		public static CodeEntry lookupTable35[] = {
	 	   new CodeEntry(0,1,'D',9,0),
	 	   new CodeEntry(2,2,'D', 11 ,512 ),
	 	   new CodeEntry(6,3,'D',16,2560),
	 	   new CodeEntry(7,3,'O', 32,0 )
	 	};

		public static CodeEntry lookupTable36[] = {
		  new CodeEntry(0,  1,'C',0,1 ),
		  new CodeEntry(2, 2,'D' ,7,2 ),
		  new CodeEntry(6,3,'D',12,130),
		  new CodeEntry(14,4,'D',16,4226),
		  new CodeEntry(15,4,'O',32,0)
		};

		public static CodeEntry lookupTable37[] = {
		new CodeEntry(0,  1,'C',0,3 ),
		new CodeEntry(6,3,'C' ,0,6 ),
		new CodeEntry(2,2,'D' ,4,0 ),
		new CodeEntry(14,4,'D',8,16 ),
		new CodeEntry(15,4,'O',18,0)};

		public static CodeEntry lookupTable38[] = {
		 new CodeEntry(2,2,'D',8,0 ),
		 new CodeEntry(0,1,'D',16,256),
		 new CodeEntry(6,3,'D',24,65792 ),
		 new CodeEntry(7,3,'O',32,0)};

		public static CodeEntry lookupTable39[] = {
	     new CodeEntry(0,1,'C',0,0 ),
	     new CodeEntry(2,2,'I',2,0 ),
	     new CodeEntry(6,3,'I',4,2),
	     new CodeEntry(14,4,'I',8,10 ),
	     new CodeEntry(30,5,'I',16,138),
	     new CodeEntry(31,5,'O', 32,0 )
	  };


		public static CodeEntry lookupTable40[] = {
	     new CodeEntry(30,5,'C',0,0 ),
	     new CodeEntry(0,2,'C',0,1 ),
	     new CodeEntry(1,2,'C',0,2 ),
	     new CodeEntry(2,2,'D',4,3 ),
	     new CodeEntry(6,3,'D',6,19 ),
	     new CodeEntry(14,4,'D',8,83 ),
	     new CodeEntry(62,6,'D',14,339),
	     new CodeEntry(63,6,'O',32,0)};

		public static CodeEntry lookupTable41[] = {
	     new CodeEntry(0,1,'H',4,0 ),
	     new CodeEntry(2,2,'H',8,16 ),
	     new CodeEntry(12,4,'H',12,272 ),
	     new CodeEntry(13,4,'D',12,0 ),
	     new CodeEntry(14,4,'D',16,4096 ),
	     new CodeEntry(30,5,'D',24,69632 ),
	     new CodeEntry(31,5,'O',32,0)};

		public static CodeEntry lookupTable42[] = {
	     new CodeEntry(0,2,'I' ,8,0),
	     new CodeEntry(1,2,'I' ,11,128),
	     new CodeEntry(2,2,'I' ,13,1152),
	     new CodeEntry(3,2,'O',32,0)};

		public static CodeEntry lookupTable43[] = {
	     new CodeEntry(0,1,'I',3,0 ),
	     new CodeEntry(2,2,'I',6,4 ),
	     new CodeEntry(6,3,'I',10,36),
	     new CodeEntry(14,4,'I',14,548),
	     new CodeEntry(15,4,'O',32,0)};

		/**
		 * The raw entry here reads only 8 bits, so such values stay within 0..255.
		 */
		public static CodeEntry lookupTable44[] = {
	     new CodeEntry(0,1,'D',5,0),
	     new CodeEntry(1,1,'O',8, 0 )};

		public static CodeEntry lookupTable45[] = {
	     new CodeEntry(0,2,'I' ,8,0),
	     new CodeEntry(1,2,'I' ,11,128),
	     new CodeEntry(2,2,'I' ,13,1152),
	     new CodeEntry(3,2,'O',32,0)};

		public static CodeEntry lookupTable46[] = {
		  new CodeEntry(0,1,'D',12,0 ),
		  new CodeEntry(2,2,'D',16,4096 ),
		  new CodeEntry(6,3,'D',24,69632),
		  new CodeEntry(7,3,'O',32, 0 )
		};

		public static CodeEntry lookupTable47[] = {
		  new CodeEntry(0,1,'I' , 12,0 ),
		  new CodeEntry(2,2,'I' , 16,2048 ),
		  new CodeEntry(6,3,'I' , 24,34816 ),
		  new CodeEntry(7,3,'O',32 ,0)};

		public static CodeEntry lookupTable48[] = {
		  new CodeEntry(6,3,'D',12,0 ),
		  new CodeEntry(2,2,'D',16,4096 ),
		  new CodeEntry(0,1,'D',24,69632),
		  new CodeEntry(7,3,'O',32, 0 )
		};

		public static CodeEntry lookupTable49[] = {
		  new CodeEntry(0,1,'I' , 12,0 ),
		  new CodeEntry(2,2,'I' , 16,2048 ),
		  new CodeEntry(6,3,'I' , 24,34816 ),
		  new CodeEntry(7,3,'O',32 ,0)};

		public static CodeEntry lookupTable50[] = {
		  new CodeEntry(0,1,'I' , 12,0 ),
		  new CodeEntry(2,2,'I' , 16,2048 ),
		  new CodeEntry(6,3,'I' , 24,34816 ),
		  new CodeEntry(7,3,'O',32 ,0)};

		public static CodeEntry lookupTable51[] = {
		new CodeEntry(0, 1,'C',0,1 ),
		new CodeEntry(2,  2,'D',7,2 ),
		new CodeEntry(6,  3,'D',12,130 ),
		new CodeEntry(14,  4,'D',16,4226 ),
		new CodeEntry(15,  4,'O',32 ,0)};

		public static CodeEntry lookupTable52[] = {
			  new CodeEntry(2,2,'D',8,0 ),
			  new CodeEntry(0,1,'D',16,256 ),
			  new CodeEntry(6,3,'D',24,65792),
			  new CodeEntry(7,3,'O',32,0)
			};

		public static CodeEntry lookupTable53[] = {
		 new CodeEntry(0,1,'C',0,0 ),
		 new CodeEntry(2,2,'I',2,0 ),
		 new CodeEntry(6,3,'I',4,2),
		 new CodeEntry(14,4,'I',8,10 ),
		 new CodeEntry(30,5,'I',16,138),
		 new CodeEntry(31,5,'O', 32,0 )
	     };
	// The tables the quote list (CBlockGrid) reads by field, chosen as CBlockQuote reads the same fields
	public static CodeEntry TABLE_COUNT[] = lookupTable12;
	public static CodeEntry TABLE_LENGTH[] = lookupTable13;
	public static CodeEntry TABLE_CLOSE[] = lookupTable04;
	public static CodeEntry TABLE_PRICE[] = lookupTable03;
	public static CodeEntry TABLE_PRICE2[] = lookupTable16;
	public static CodeEntry TABLE_VOLUME[] = lookupTable04;
	public static CodeEntry TABLE_AMOUNT[] = lookupTable07;
	public static CodeEntry TABLE_LONG[] = lookupTable07;
	public static CodeEntry TABLE_HSL[] = lookupTable02;
	public static CodeEntry TABLE_LIANGBI[] = lookupTable02;
	public static CodeEntry TABLE_ZHENFU[] = lookupTable02;
	public static CodeEntry TABLE_INTEREST[] = lookupTable50;
	public static CodeEntry TABLE_BIG_VOLUME[] = lookupTable50;
	public static CodeEntry TABLE_RATIO[] = lookupTable03;
   /**
    * The array set by setData is kept as given, not copied.
    */
   byte buffer[] = null;
   /**
    * bitLength is the number of readable bits (byteLength*8), which may be less than the array
    * holds.
    */
   int bitLength=0;
   /**
    * bitPos is the bit cursor from the start of buffer, counted most-significant bit first within
    * each byte.
    */
   int bitPos = 0;
   private int unusedIndex = 0;
   /**
    * decodeEntry sets lastValue, and decodeInt then replaces it with the based result, so the
    * value passes between the two through this field.
    */
   private int lastValue = 0;
   /**
    * consumedBits holds the code length plus payload length of the last matched entry, or 0 when
    * nothing matched.
    */
   private int consumedBits = 0;
   /**
    * With no data, buffer stays null and every readBits throws until setData is called.
    */
   public BitStreamDecoder()
	{
	}
   public BitStreamDecoder(byte[] buf, int byteLength)
	{
		setData(buf, byteLength);
	}
   /**
    * Reads every byte that available() reports into a new array. If reading fails, setData is
    * never reached and buffer stays null.
    */
   public BitStreamDecoder(DataInputStream dis)
   	{
	    try {
	    	int size = dis.available();
	    	byte[] UnCompressed = new byte[size];
			for (int i = 0; i < size; i++) 
			{
				byte b = dis.readByte();
				UnCompressed[i] = b;
			}
			setData(UnCompressed,  size);
		}
	    catch(Exception exception)
		{
	    
		}
   	}
   /**
    * Rewinds the cursor to bit 0, so a decoder can be reused for a new message.
    */
   public void setData(byte buf[], int byteLength)
   {
       buffer = buf;
       bitLength = byteLength * 8;
       bitPos = 0;
   }
   
   /**
    * Returns the next bits as an int, most significant first. With trim false it only peeks; with
    * trim true it also advances bitPos. A 32-bit read fills the whole int, so a leading 1 bit
    * comes back negative.
    */
   public int readBits(int bits, boolean trim)  throws Exception
   {
       int j2=0;
       int k2=0;
       int result=0;
       // A width of zero or more than 32 returns 0 without touching the cursor or checking the
       // buffer.
       if(bits<= 0 || bits>32)
       	return 0;
       if(buffer==null || bitPos+bits > bitLength)
               throw new Exception(errorNoData);
       // k1 and l1 are captured before bitPos moves, so advancing the cursor early does not change
       // which bits are read.
       int k1=bitPos/8;
       int l1=bitPos%8;
           if(trim)
               bitPos+= bits;
           result=0;
           k2=k1;
       // Example with bitPos 3 and bits 7: the first byte gives its low 5 bits, leaving 2. The
       // loop then appends the top 2 bits of the next byte.
       if(l1!=0)
       {
           // keep only the bits of the first byte that have not been read yet
           result= buffer[k1] & (0xff >>> l1);
           k2++;
           j2 = 8 - l1;
           // When every wanted bit lies inside this first byte, the extra low bits are shifted
           // off. bits then goes to zero or below, so the loop is skipped.
           if(j2>bits)
               result >>>= j2-bits;
           bits-=j2;
       }
           for(; bits > 0; k2++)
           {
               if(bits >= 8)
               {
                   result<<=8;
                   result |= buffer[k2] & 0xff;
                   bits-=8;
               } else
               {
                   result<<=bits;
                   // In a partial last byte, its top bits are taken by shifting right.
                   result |= (buffer[k2] & 0xff) >>> (8-bits);
                   bits = 0;
               }
           }

     return result;
   }
   // Value types: 'C' constant, 'D' unsigned offset, 'I' signed offset,
   // 'H'/'h' like 'D'/'I' scaled by 100, 'O' raw payload
   private CodeEntry decodeEntry( CodeEntry lookupTable[]) throws Exception
   {
       lastValue = 0;
       consumedBits = 0;
       CodeEntry codeentry = null;
       if(lookupTable == null)
           return null;
       int length = lookupTable.length;
       if(length <= 0)
           return null;
       int bitsAvail;
       if((bitsAvail = bitLength - bitPos) <= 0)
           return null;
       // The window holds at most 16 bits, enough for the longest code in these tables (6 bits).
       // It is capped at the remaining bits so a short tail still decodes without readBits
       // throwing.
       int dwDataNeeded = Math.min(bitsAvail, 16);
       int nextData = readBits(dwDataNeeded, false);
       for(int i = 0; i < length; i++)
       {
           codeentry = lookupTable[i];
           // Subtraction binds tighter than >>>, so this compares the leading codeLength bits of
           // the window. Example with lookupTable02 and a window starting 110: code 0 sees 1, code
           // 2 sees 11=3, and code 6 sees 110=6, which matches.
           if(codeentry.code == nextData >>> dwDataNeeded - codeentry.codeLength )
               break;
           codeentry = null;
       }

       if(codeentry == null) {
           return null;
       }
       // The window was only peeked, so the code bits are skipped here before the payload is read.
       bitPos += codeentry.codeLength;
       int refData = 0;
       if(codeentry.dataBits > 0) {
           refData = readBits(codeentry.dataBits, true);
       }
       if(codeentry.type== 'C') {
           lastValue = codeentry.base;
       }
       else
       	if(codeentry.type== 'D') {
           lastValue = refData + codeentry.base;
       }
       else
       	if(codeentry.type== 'I') {
           // This tests the top payload bit, the sign. Setting every bit above the payload
           // sign-extends it, and the base is then subtracted so negatives mirror the positive
           // range.
           if(refData >>> codeentry.dataBits - 1 != 0)
           {
               int signMask = -1 << codeentry.dataBits;
               refData |= signMask;
               lastValue = refData - codeentry.base;
           } else
           {
               lastValue = refData + codeentry.base;
           }
       }
       else
       	if(codeentry.type== 'H')
       {
           // Example: payload 3 with base 16 gives (3+16)*100 = 1900.
           lastValue = (refData + codeentry.base) * 100;
       }
       else
       	if(codeentry.type== 'h')
       {
           if(refData >>> codeentry.dataBits - 1 != 0)
           {
               int signMask = -1 << codeentry.dataBits;

               refData |= signMask;
               lastValue = (refData - codeentry.base) * 100;
           } else
           {
               lastValue = (refData + codeentry.base) * 100;
           }
       }
       else
       	if(codeentry.type== 'O') {
           // Raw entries ignore base, and decodeInt and decodeVolume also skip adding their own
           // base for them.
           lastValue = refData;
       }
       consumedBits = codeentry.codeLength + codeentry.dataBits;
       return codeentry;
   }

   /**
    * Decodes one value with decodeEntry. For any type except 'O', a non-null blockBase turns it
    * into blockBase minus the value when backword is set, or blockBase plus it otherwise. Example:
    * base 1234 and decoded 3 give 1237, or 1231 backward. It throws errorNoCode when no entry
    * matched.
    */
   public int decodeInt(CodeEntry lookupTable[], Integer blockBase, boolean backword) throws Exception
   {
       CodeEntry codeentry = decodeEntry(lookupTable);
       int i = 0;
      if(codeentry == null)
           throw new Exception(errorNoCode);
       if(codeentry.type != 'O')
           if(blockBase != null)
           {
               if(backword)
               {
                   i = blockBase.intValue() - lastValue;
               } else
               {
                   i = blockBase.intValue() + lastValue;
               }
               lastValue = i;
           }
       return lastValue;
   }

   /**
    * The two decode overloads are chosen by the type of the base argument. A literal null base is
    * ambiguous between them and will not compile, so decodeInt or decodeVolume must be called
    * directly.
    */
   public int decode(CodeEntry lookupTable[], Integer blockBase, boolean backword) throws Exception
   {
       return decodeInt(lookupTable, blockBase, backword);
   }

   public LongValue decode(CodeEntry lookupTable[], LongValue volumeBase, boolean backword) throws Exception
   {
       return decodeVolume(lookupTable, volumeBase, backword);
   }

   /**
    * Builds a new LongValue on each call. 'O' entries store the raw payload; otherwise the value
    * is added to or subtracted from volumeBase, or stored as is when volumeBase is null.
    */
   public LongValue decodeVolume(CodeEntry lookupTable[], LongValue volumeBase, boolean backword) throws Exception
   {
       LongValue volume = new LongValue();
       CodeEntry codeentry = decodeEntry(lookupTable);
       if(codeentry == null)
           throw new Exception(errorNoCode);
       if(codeentry.type == 'O')
           volume.setIntValue(lastValue);
       else
       if(volumeBase != null)
       {
           if(backword) {
               volume.setValue( volumeBase.getValue() - lastValue);
           } else {
               volume.setValue( volumeBase.getValue() + lastValue);
           }
       }
       else {
           volume.setValue(lastValue);
      }
       return volume;
   }
   /**
    * Fills the price slots offset+block-m_bNumBuy through offset+block+m_bNumSell-1 in ascending
    * order. It decodes one anchor price near the bid/ask boundary, then walks outward, moving each
    * neighbour one tick unless its gap bit asks for a coded gap. Prices are stored multiplied by
    * m_nPriceDivide, while gaps and anchors are coded in units of it. m_bNumBuy and m_bNumSell
    * must already be set.
    */
   public void decodePriceLadder(int block , CGoods m_Goods, int offset)
   {
       // bitLen is the width of the single gap index: 4 bits for 5 levels, 5 for 10, and 2 for
       // goods where IsGZQH holds.
       int bitLen = 4;
       if(block == 10)
           bitLen = 5;
       boolean GZQH = (m_Goods.IsGZQH());
       try {
       if(GZQH)
           bitLen = 2;

       // Integer division drops any part below one unit. Example: m_nPrice 10250 with divide 10
       // gives base 1025.
       int basePrice = m_Goods.m_nPrice / m_Goods.m_nPriceDivide;

       // markPos selects the gap layout: 1 means one coded gap at an index of bitLen bits, and 2
       // means a bitmask over all gaps. Any other value leaves the mask at 0, so every gap is one
       // tick.
       int markPos = readBits(2,true);
       int mmp = decodeInt(lookupTable10,  new Integer(basePrice), false);
       int startPos;
       // Sentinel case: the anchor is the base price itself and sits at slot block, the lowest
       // ask. Otherwise the anchor sits at block-1, the best bid, or at block when there are no
       // bids.
       if(mmp == basePrice + 999999)
       {
           m_Goods.m_pnMMP[block+offset]=basePrice*m_Goods.m_nPriceDivide;
           startPos = block;
       } else {
           if(m_Goods.m_bNumBuy == 0)
               startPos = block;
           else
               startPos = block - 1;
           m_Goods.m_pnMMP[offset+startPos] = mmp*m_Goods.m_nPriceDivide;
       }
       int maskPos = 0;
       if(markPos == 1)
       {
           int mark = readBits( bitLen, true);
           maskPos = 1<<mark;
       }
       else
       if(markPos == 2)
       {
           // The mask has one bit per gap between adjacent slots, numBuy+numSell-1 in all. The
           // shift makes bit j the gap between slot j and j+1. Example: block 5, 3 bids and 4
           // asks: 6 bits shifted by 2 cover gaps 2..7.
           maskPos = readBits(m_Goods.m_bNumBuy+m_Goods.m_bNumSell-1,true);
           maskPos=maskPos<<(block-m_Goods.m_bNumBuy);
       }
       // Bids are filled downward from the anchor, so each one is decoded backward from the slot
       // above it.
       int j = startPos - 1;
       for(j = j; j>= block-m_Goods.m_bNumBuy; j--)
       {
           int tmp=1<<j;
           int read = maskPos&tmp;
           if(read != 0) {
               // Example: slot j+1 at 1000 units with decoded gap 2 (lookupTable11 code 0) gives
               // slot j at 998 units.
               int decodeinteger = decodeInt(lookupTable11,new Integer(m_Goods.m_pnMMP[offset+j+1]/m_Goods.m_nPriceDivide),true);
               m_Goods.m_pnMMP[offset+j] = decodeinteger * m_Goods.m_nPriceDivide;
           }  else {
               m_Goods.m_pnMMP[offset+j] = m_Goods.m_pnMMP[1+j+offset] - m_Goods.m_nPriceDivide;
           }
       }
       // Asks are filled upward. Slot j+1 is computed from slot j, stopping at the top ask,
       // block+m_bNumSell-1.
       j = startPos;
       for(j = j; j < block - 1 + m_Goods.m_bNumSell; j++)
       {
           int tmp=1<<j;
           int read = maskPos&tmp;
           if(read != 0){
               int decodeinteger = decodeInt(lookupTable11,  new Integer(m_Goods.m_pnMMP[offset+j]/m_Goods.m_nPriceDivide),   false);
               m_Goods.m_pnMMP[offset+j + 1] = decodeinteger * m_Goods.m_nPriceDivide;
           }   else {
               m_Goods.m_pnMMP[offset+j+1] = m_Goods.m_pnMMP[offset+j] + m_Goods.m_nPriceDivide;
           }
       }
   }
   catch(Exception exception)
	{
       bitPos = bitLength; // leave no readable bits after a failed ladder decode
   
	}
   }

	   /**
	    * Decodes a full order book snapshot: the level counts, the price ladder, then one volume
	    * per filled slot. With level 0 (5 levels, offset 5) or otherwise (10 levels, offset 0),
	    * the best bid always lands in slot 9 and the best ask in slot 10. Any exception ends
	    * decoding, and the slots already written stay as they are.
	    */
	   public void decodeQuoteLevels(CGoods m_Buffer, byte level)
	   {

	       int block = 5;
	       int bitLen = 4;
	       int offset = 0;

	       if(level != 0)
	       {
	           block = 10;
	           bitLen = 5;
	       }
	       if(level == 0) {
	           offset = 5;
	       }
	       try {
    	       // When the flag bit is set, both counts are coded in bitLen-1 bits: 0..7 for 5
    	       // levels and 0..15 for 10. Otherwise both sides are full.
    	       byte bHasVol = (byte)readBits(1,true);
               if(bHasVol != 0)
	            {
	                m_Buffer.m_bNumBuy =(byte) readBits(bitLen - 1, true);
	                m_Buffer.m_bNumSell =(byte) readBits(bitLen - 1, true);
	            }
	            else
	            {
	                m_Buffer.m_bNumBuy =(byte)block;
	                m_Buffer.m_bNumSell =(byte)block;
	            }
	            decodePriceLadder(block,m_Buffer,offset );

	            // Volumes follow the ladder slot by slot from the lowest bid to the highest ask,
	            // relative to offset.
	            int i = block - m_Buffer.m_bNumBuy;
	            for(i = i; i < m_Buffer.m_bNumSell + block; i++)
	            {
	                // Goods where IsGZQH holds use plain unsigned volumes. Others use
	                // lookupTable05, whose short codes count in hundreds.
	                if(m_Buffer.IsGZQH())
	                    m_Buffer.m_pxMMPVol[i + offset] = decodeVolume(lookupTable48, null, false);
	                else
	                    m_Buffer.m_pxMMPVol[i + offset] = decodeVolume(lookupTable05, null,false);
	            }
	       }  		 catch(Exception exception)	{
	       	   
	       }

	   }

   /**
    * Rebuilds the ladder and volumes of m_Buffer from m_OldBuffer plus coded changes. A 2-bit mode
    * picks: copy everything, copy prices, single shift-and-insert or an edit list, or a full
    * ladder. Volumes are then carried over by matching prices and adjusted by coded deltas. On any
    * exception the old prices, volume references and counts are restored for the span.
    */
   public void   decodeQuoteDelta(CGoods m_Buffer, CGoods m_OldBuffer, byte level)
   {
       int block = 5;
       int bitLen = 4;
       if(level != 0)
       {
           block = 10;
           bitLen = 5;
       }
       // i is the number of slots in the span (10 or 20). t3 is its offset, set to 5 for the
       // 5-level layout, matching decodeQuoteLevels.
       int i = block * 2;
       // New volumes build up here and are turned into LongValue objects only at the end.
       long newdata[] = new long[20];
       for(int l = 0; l < 20; l++)
           newdata[l] = 0L;

       byte t3 = 0;
       byte t2 = m_OldBuffer.m_bNumBuy;
       byte t1 = m_OldBuffer.m_bNumSell;
       // For 5-level data the old counts are clamped to 5, so an older 10-level snapshot does not
       // index past the span.
       if(level == 0)
       {
           t3 = (byte)block;
           if(t2 > block)
           
               t2 = (byte)block;
           if(t1 > block)
               t1 = (byte)block;
       }
       try {
	       // size 0 copies everything, 1 keeps prices but recodes volumes, 2 edits the prices, and
	       // 3 decodes a new ladder.
	       byte size = (byte)readBits(2, true);

           if(size == 0)
           {
               for(int k = 0; k < i; k++)
               {
                   m_Buffer.m_pnMMP[t3 + k] = m_OldBuffer.m_pnMMP[t3 + k];
                   // The LongValue references are copied, so both snapshots share the same volume
                   // objects.
                   m_Buffer.m_pxMMPVol[t3 + k] = m_OldBuffer.m_pxMMPVol[t3 + k];
               }

               m_Buffer.m_bNumBuy = t2;
               m_Buffer.m_bNumSell = t1;
               return;
           }
           if(size == 1)
           {
               for(int i2 = 0; i2 < i; i2++)
                   m_Buffer.m_pnMMP[t3 + i2] = m_OldBuffer.m_pnMMP[t3 + i2];

               m_Buffer.m_bNumBuy = t2;
               m_Buffer.m_bNumSell = t1;
            } else
            {
               // Modes 2 and 3 first read new counts, in the same format as decodeQuoteLevels.
               int j2 = (byte)readBits(1, true);
               if(j2 != 0)
               {
                   m_Buffer.m_bNumBuy =(byte) readBits(bitLen - 1, true);
                   m_Buffer.m_bNumSell =(byte) readBits(bitLen - 1, true);
               } else
               {
                   m_Buffer.m_bNumBuy = (byte)block;
                   m_Buffer.m_bNumSell = (byte)block;
               }

               int k2;
               if(size == 2)
               {
                   k2 = readBits(4, true);
                   // Values 0..7 mean one inserted price with a shift; 8..15 mean an edit list
                   // with k2-8 edits.
                   if(k2 < 8)
                   {

                       int i3 = -1;
                       int j3 = -1;
                       // j3 is the slot that gets a new price; i3 is the far end of the run that
                       // shifts toward it. 0 inserts at the lowest slot and pushes all up; 1
                       // inserts at the best ask and pushes asks up; 2 inserts at the lowest slot
                       // and pushes bids up. 3 inserts at the best bid and pulls lower bids down;
                       // 4 inserts at the top and pulls asks down; 5 inserts at the top and pulls
                       // all down.
                       if(k2 == 0)
                       {
                           j3 = 0;
                           i3 = i - 1;
                       }
                       else
                       if(k2 == 1)
                       {
                           i3 = i - 1;
                           j3 = block;
                       }
                       else
                       if(k2 == 2)
                       {
                           j3 = 0;
                           i3 = block - 1;
                       } else
                       if(k2 == 3)
                       {
                           j3 = block - 1;
                           i3 = 0;
                       }
                       else
                       if(k2 == 4)
                       {
                           j3 = i - 1;
                           i3 = block;
                       }
                       else
                       if(k2 == 5)
                       {
                           j3 = i - 1;
                           i3 = 0;
                       }  														    

                       for(int j = 0; j < i; j++)
                       {
                           m_Buffer.m_pnMMP[t3 + j] = m_OldBuffer.m_pnMMP[t3 + j];
                       }

                       // When j3 is below i3, slots move up one and the old slot i3 falls off.
                       // Otherwise they move down and the old slot i3 is overwritten.
                       if(j3 < i3)
                       {
                           for(int k = j3; k < i3; k++)
                               m_Buffer.m_pnMMP[t3 + k + 1] = m_OldBuffer.m_pnMMP[t3 + k];

                        } else
                        {
                           for(int l2 = i3; l2 < j3; l2++)
                               m_Buffer.m_pnMMP[t3 + l2] = m_OldBuffer.m_pnMMP[t3 + l2 + 1];

                        }
                           // The gap is coded in ticks above the slot below. At slot 0 it counts
                           // below slot 1 instead. Example: the 1-bit code 0 is one tick.
                           int m2 = decodeInt(lookupTable09, null, false);
                           if(m2 == 999999)
                               m_Buffer.m_pnMMP[j3 + t3] = 0;
                           else
                           if(j3 > 0)
                               m_Buffer.m_pnMMP[j3 + t3] = m_Buffer.m_pnMMP[(j3 + t3) - 1] + m2 * m_Buffer.m_nPriceDivide;
                           else
                               m_Buffer.m_pnMMP[t3] = m_Buffer.m_pnMMP[t3 + 1] - m2 * m_Buffer.m_nPriceDivide;
                           
                           // Slots above the new top ask are cleared to 0.
                           for(int j = m_Buffer.m_bNumSell + block; j < i; j++)
                               m_Buffer.m_pnMMP[t3 + j] = 0;

                    }  else
                    {
                       int k5 = k2 - 8;
                       if(k5 == 0)
                       {
                           for(int i1 = 0; i1 < m_Buffer.m_bNumSell + block; i1++)
                               m_Buffer.m_pnMMP[t3 + i1] = m_OldBuffer.m_pnMMP[t3 + i1];
                        } else
                        {
                           // Each edit is a slot index of bitLen bits plus a flag: 1 deletes the
                           // old level at that index, 0 inserts a new price there, coded as a
                           // lookupTable09 gap.
                           int i6 = readBits(bitLen, true);
                           int j6 = readBits(1, true);
                           int k6 = 0;
                           if(j6 == 0)
                               k6 = decodeInt(lookupTable09, null, false);
                           int l6 = 0;
                           int i7 = 0;
                           // i8 walks new slots up to j7 and i7 walks old slots up to k7, a merge
                           // of the old ladder with the edits.
                           int j7 = block+m_Buffer.m_bNumSell; int k7 = block+t1;

                           for(int i8 = 0; i8 < j7;)
                           {
                               boolean flag = false;
                               // A deletion is matched on the old index and skips that old level
                               // without filling a new slot.
                               if(i6 == i7 && j6 == 1)
                               {
                                   flag = true;
                                   i7++;
                               } else
                               if(i6 == i8 && j6 == 0)
                               {
                                   // An insertion is matched on the new index. Example: old
                                   // 100,101,105 with an insert at 2 of gap 2 gives
                                   // 100,101,103,105. At slot 0 the gap counts down from m_nPrice.
                                   if(k6 == 999999)
                                       m_Buffer.m_pnMMP[i8 + t3] = 0;
                                   else
                                   if(i8 > 0)
                                       m_Buffer.m_pnMMP[i8 + t3] = m_Buffer.m_pnMMP[t3 + (i8 - 1)] + m_Buffer.m_nPriceDivide * k6;
                                   else
                                       m_Buffer.m_pnMMP[t3] = m_Buffer.m_nPrice - m_Buffer.m_nPriceDivide * k6;
                                   i8++;
                                   flag = true;
                                }else
                                {
                                    // Once the old levels run out, remaining new slots keep
                                    // whatever they already held.
                                    if(i7 < k7)
                                        m_Buffer.m_pnMMP[i8 + t3] = m_OldBuffer.m_pnMMP[i7 + t3];
                                    i8++;
                                    i7++;
                                }
                                if(flag)
                                {
                                    l6++;
                                    if(l6 < k5)
                                    {
                                        i6 = readBits(bitLen, true);
                                        j6 = readBits(1, true);
                                        if(j6 == 0)
                                            k6 = decodeInt(lookupTable09, null, false);
                                        else
                                            k6 = 0;
                                    } else
                                    {
                                        // -1 matches no index, so after the last edit the loop
                                        // only copies.
                                        i6 = -1;
                                    }
                                }
                            }
                        }
                    }
                }else {
                   // The full ladder is written at offset t3. It swallows its own errors but
                   // exhausts the stream, so the next readBits below throws and the restore in the
                   // catch runs.
                   decodePriceLadder(block,m_Buffer, t3 );                	  
                }
			}
			// Both ladders ascend by slot, so a two-pointer walk pairs equal prices and carries
			// their old volume forward. Unmatched new levels start from zero volume.
			if(t2 > 0 || t1 > 0)
                {
                    int i4 = block - m_Buffer.m_bNumBuy;
                    int j4 = block - t2;
                    for(i4 = i4; i4 < m_Buffer.m_bNumSell + block && j4 < block + t1;)
                    {
                        if(m_Buffer.m_pnMMP[t3 + i4] == m_OldBuffer.m_pnMMP[t3 + j4])
                        {
                            // Volume is carried only when both slots are on the same side of the
                            // boundary, so a bid price that became an ask starts from zero.
                            if(i4 < block && j4 < block || i4 >= block && j4 >= block)
                                newdata[t3 + i4] = m_OldBuffer.m_pxMMPVol[t3 + j4].getValue();
                            i4++;
                            j4++;
                            continue;
                        }
                        if(m_Buffer.m_pnMMP[t3 + i4] > m_OldBuffer.m_pnMMP[t3 + j4])
                        {
                            j4++;
                            continue;
                        }
                        if(m_Buffer.m_pnMMP[t3 + i4] < m_OldBuffer.m_pnMMP[t3 + j4])
                            i4++;
                        
                    }
                    // If the best bid, or else the best ask, equals the last price, the traded
                    // volume since the old snapshot (the m_xVolume difference) is taken off that
                    // level.
                    if(m_Buffer.m_pnMMP[(t3 + block) - 1] == m_Buffer.m_nPrice)
                            newdata[((t3 + block) - 1)] -= m_Buffer.m_xVolume.getValue() - m_OldBuffer.m_xVolume.getValue();
                    else
                    if(m_Buffer.m_pnMMP[t3 + block] == m_Buffer.m_nPrice)
                        newdata[t3 + block] -= m_Buffer.m_xVolume.getValue() - m_OldBuffer.m_xVolume.getValue();
                   
                }
				LongValue lv = new LongValue();
                // A 0 flag means a short list of up to 3 changes, each with a bitLen-bit slot
                // index. A 1 flag means a bitmask with one bit per filled level.
                int n0 = (byte)readBits(1, true);
                if(n0 == 0)
                {
                    int k2 = readBits(2, true);
                    for(int i3 = 0; i3 < k2; i3++)
                    {
                        int j5 = readBits(bitLen, true);
                        if(m_Buffer.IsGZQH())
                            lv = decodeVolume(lookupTable49, null, false);
                        else
                            lv = decodeVolume(lookupTable06, null, false);
                        newdata[t3 + j5] += lv.getValue();
                    }

                }
                else
                {
                    // Unlike the ladder mask, this mask has one bit per level, not per gap. The
                    // shift makes bit k3 stand for slot k3 of the span.
                    int mask = readBits(m_Buffer.m_bNumBuy + m_Buffer.m_bNumSell,true);
                    mask=mask<<( block-m_Buffer.m_bNumBuy );
                    int k3 = 0;
                    for(k3 = 0; k3 < i; k3++)
                    {
                        int tmp=1<<k3;
                        int read = mask&tmp;
                        if(read != 0)
                        {
                            if(m_Buffer.IsGZQH())
                                lv = decodeVolume(lookupTable49, null, false);
                            else
                                lv = decodeVolume(lookupTable06, null, false);
                            newdata[t3 + k3] += lv.getValue();
                        }
                   }
               }
               // Every slot, 0..19, is replaced. Slots outside the span get 0.
               for(int l3 = 0; l3 < 20; l3++)
                   m_Buffer.m_pxMMPVol[l3] = new LongValue(newdata[l3]); // a slot may be null (CGoods.universalParamCover)
        	   return;	  
           
        }   catch(Exception exception)
       	{
           // The span goes back to the old prices and the same LongValue objects as m_OldBuffer.
           for(int k = 0; k < i; k++)
           {
               m_Buffer.m_pnMMP[t3 + k] = m_OldBuffer.m_pnMMP[t3 + k];
               m_Buffer.m_pxMMPVol[t3 + k] = m_OldBuffer.m_pxMMPVol[t3 + k];
           }
           m_Buffer.m_bNumBuy = t2;
           m_Buffer.m_bNumSell = t1;
       
        	
       }
       
   }

   /**
    * Decodes an auction-style quote: one price relative to the current price, written to both slot
    * 9 and slot 10, then one volume, then one extra volume in slot 8 or 11. Any exception stops
    * it, and m_bVirtual stays as it was.
    */
   public void decodeVirtualQuote(CGoods m_Buffer)
   {
       try {
           int base = m_Buffer.m_nPrice / m_Buffer.m_nPriceDivide;
           int price = decodeInt(lookupTable03,new Integer(base),false);
           m_Buffer.m_pnMMP[9]  = (price * m_Buffer.m_nPriceDivide);
           m_Buffer.m_pnMMP[10] = m_Buffer.m_pnMMP[9];

           // Slots 9 and 10 hold the same LongValue object.
           m_Buffer.m_pxMMPVol[9]  = decodeVolume(lookupTable04,  null, false);
           m_Buffer.m_pxMMPVol[10] = m_Buffer.m_pxMMPVol[9];

           // A 1 puts the extra volume in slot 8, below the matched price; a 0 puts it in slot 11,
           // above.
           int VirtType = (byte)readBits(1, true);

           if(VirtType != 0)
               m_Buffer.m_pxMMPVol[8]  = decodeVolume(lookupTable04,  null, false);
           else
               m_Buffer.m_pxMMPVol[11] = decodeVolume(lookupTable04,  null, false);
           // The flag is set only after every read has succeeded.
           m_Buffer.m_bVirtual = 1;
     }catch(Exception exception)
	{
     
	}
   }

/**
 * Delta form of decodeVirtualQuote. The price is relative to the old slot 9, and each volume is
 * relative to the old volume in the same slot. On failure slots 8..11 revert to the old prices and
 * volume references.
 */
public void decodeVirtualQuoteDelta(CGoods m_Buffer,CGoods m_OldBuffer) {
 try	{
		// The old price is divided by the new snapshot's m_nPriceDivide, so both snapshots must
		// use the same divide for the base to line up.
		int price = decodeInt(lookupTable03,
		       new Integer(m_OldBuffer.m_pnMMP[9] /m_Buffer.m_nPriceDivide),  false);
		
		m_Buffer.m_pnMMP[9]  = (price * m_Buffer.m_nPriceDivide);
		m_Buffer.m_pnMMP[10] = m_Buffer.m_pnMMP[9];
		
		// lookupTable05 has only unsigned and raw entries, so the result is the old volume plus a
		// non-negative amount, or a raw value.
		m_Buffer.m_pxMMPVol[9]  = decodeVolume(lookupTable05,  m_OldBuffer.m_pxMMPVol[9], false);
		m_Buffer.m_pxMMPVol[10] = m_Buffer.m_pxMMPVol[9];
		
		int VirtType = (byte)readBits(1, true);
		if(VirtType != 0) {
			m_Buffer.m_pxMMPVol[8]  = decodeVolume(lookupTable05,  m_OldBuffer.m_pxMMPVol[8], false);
			// The side not sent is zeroed in place on the existing object. A null slot throws here
			// and ends in the restore below.
			m_Buffer.m_pxMMPVol[11].setIntValue(0);
		} else   {
			m_Buffer.m_pxMMPVol[11] = decodeVolume(lookupTable05,  m_OldBuffer.m_pxMMPVol[11], false);
			m_Buffer.m_pxMMPVol[8].setIntValue(0);
		}
		m_Buffer.m_bVirtual = 1;
 }catch(Exception exception)	{
     for(int k = 8; k < 12; k++)
     {
         m_Buffer.m_pnMMP[k] = m_OldBuffer.m_pnMMP[k];
         m_Buffer.m_pxMMPVol[k] = m_OldBuffer.m_pxMMPVol[k];
     }
 }
}
}
