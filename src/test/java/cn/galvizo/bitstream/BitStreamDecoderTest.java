package cn.galvizo.bitstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.tools.ToolProvider;

import org.junit.Test;

import cn.galvizo.data.CGoods;

/** The prefix-code decoder of the quote replies, against hand-built bit streams. */
public class BitStreamDecoderTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int acc, accBits;

	/** Appends the low n bits of v, most significant first. */
	private BitStreamDecoderTest bits(long v, int n) {
		for (int i = n - 1; i >= 0; i--) {
			acc = acc << 1 | (int) (v >>> i & 1);
			if (++accBits == 8) {
				out.write(acc);
				acc = accBits = 0;
			}
		}
		return this;
	}

	private BitStreamDecoder decoder() {
		if (accBits > 0)
			bits(0, 8 - accBits);
		byte[] b = out.toByteArray();
		return new BitStreamDecoder(b, b.length);
	}

	@Test
	public void decodesEachValueType() throws Exception {
		bits(0, 1);                                  // table01 'C' -> 3
		bits(2, 2).bits(9, 4);                       // table01 'D' 9 + 0
		bits(2, 2).bits(3, 6);                       // table03 'I' positive: 3 + 8, on base 100
		bits(2, 2).bits(0x3D, 6);                    // table03 'I' negative: -3 - 8, backward from 100
		bits(15, 4).bits(-7, 32);                    // table03 'O' raw, base ignored
		bits(2, 2).bits(3, 4);                       // table05 'H': (3 + 0) * 100
		bits(0, 1).bits(0x3E, 6);                    // table06 'h' negative: -2 * 100
		bits(7, 3).bits(123456, 18);                 // table01 'O' 18 bits
		bits(6, 3).bits(5, 12);                      // table04 'D' volume 5, on base 1000 backward
		bits(3, 2).bits(-5, 32);                     // table07 'O' volume: raw -5, base ignored
		BitStreamDecoder d = decoder();

		assertEquals(3, d.decodeInt(BitStreamDecoder.lookupTable01, null, false));
		assertEquals(9, d.decodeInt(BitStreamDecoder.lookupTable01, null, false));
		assertEquals(111, d.decodeInt(BitStreamDecoder.lookupTable03, 100, false));
		assertEquals(111, d.decodeInt(BitStreamDecoder.lookupTable03, 100, true));
		assertEquals(-7, d.decode(BitStreamDecoder.lookupTable03, 100, true));
		assertEquals(300, d.decodeInt(BitStreamDecoder.lookupTable05, null, false));
		assertEquals(-200, d.decodeInt(BitStreamDecoder.lookupTable06, null, false));
		assertEquals(123456, d.decodeInt(BitStreamDecoder.lookupTable01, null, false));
		assertEquals(995, d.decodeVolume(BitStreamDecoder.lookupTable04, new LongValue(1000), true).getValue());
		assertEquals(-5, d.decode(BitStreamDecoder.lookupTable07, new LongValue(1000), false).getValue());
	}

	@Test
	public void endOfDataIsAnError() throws Exception {
		BitStreamDecoder d = bits(0x5A, 8).decoder();
		assertEquals(0x5A, d.readBits(8, true));
		try {
			d.decodeInt(BitStreamDecoder.lookupTable03, null, false);
			fail("decoded past the end");
		} catch (Exception e) {
			assertEquals("ERROR_BITSTREAM_NOCODE", e.getMessage());
		}
	}

	@Test
	public void anIncrementalBookChangesTheVolumesOfAGoodsWithEmptyDepthSlots() throws Exception {
		// a quote's goods restored from the goods cache holds only its ten five-level slots
		CGoods goods = new CGoods(), old = new CGoods();
		goods.m_bNumBuy = goods.m_bNumSell = old.m_bNumBuy = old.m_bNumSell = 5;
		for (int k = 5; k < 15; k++) {
			goods.m_pnMMP[k] = old.m_pnMMP[k] = 35000 + 10 * k;
			goods.m_pxMMPVol[k] = old.m_pxMMPVol[k] = new LongValue(1000 + k);
		}
		bits(1, 2);                        // same ladder
		bits(0, 1).bits(1, 2);             // one level changed:
		bits(4, 4).bits(0, 1).bits(0x3E, 6); // bid1 by -200
		decoder().decodeQuoteDelta(goods, old, (byte) 0);

		assertEquals(1009 - 200, goods.m_pxMMPVol[9].getValue());
		assertEquals(1010, goods.m_pxMMPVol[10].getValue());
		assertEquals(0, goods.m_pxMMPVol[0].getValue());
	}

	@Test
	public void amountsPast2To31RoundTripThroughTheStubsEncoder() throws Exception {
		// the stub server's encoder (stubs/server/BitWriter.java, default package), compiled here
		Path dir = Files.createTempDirectory("stub");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), "stubs/server/BitWriter.java"));
		Class<?> writer = new URLClassLoader(new URL[] { dir.toUri().toURL() }).loadClass("BitWriter");
		Method load = writer.getDeclaredMethod("loadTables", Path.class), put = writer.getDeclaredMethod("put", String.class, long.class),
				bytes = writer.getDeclaredMethod("bytes"), value = writer.getDeclaredMethod("value", int.class);
		for (Method m : new Method[] { load, put, bytes, value })
			m.setAccessible(true);
		load.invoke(null, Paths.get("src/main/java/cn/galvizo/bitstream/BitStreamDecoder.java"));
		Constructor<?> create = writer.getDeclaredConstructor();
		create.setAccessible(true);
		Object w = create.newInstance();
		// 'O' escapes: past 2^30 in units of 10,000, below as they are
		long[] sent = { 47488826000L, -3000000000L, 1500000000L, 1000000000L, -5 };
		for (long v : sent)
			put.invoke(w, "AMOUNT", v);
		byte[] b = (byte[]) bytes.invoke(w);
		BitStreamDecoder d = new BitStreamDecoder(b, b.length);
		for (long v : new long[] { 47488830000L, -3000000000L, 1500000000L, 1000000000L, -5 })
			assertEquals(v, d.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, null, false).getValue());
		// what a chart's request sends back (toInt) reads in the same form at the stub
		assertEquals(47488830000L, value.invoke(null, new LongValue(47488826000L).toInt()));
		assertEquals(-5L, value.invoke(null, new LongValue(-5).toInt()));
	}
}
