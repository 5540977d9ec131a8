/*
 * Collects an InputStream into bytes, and inflates the first entry of a zip archive, given as
 * bytes or as a stream, into text decoded as GBK.
 */
package cn.galvizo.v2.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class StreamUtils {
	public static byte[] readAllBytes(InputStream input) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read = -1;
		
		try {
			while((read = input.read(buffer)) != -1){
				bos.write(buffer,0,read);
			}
		} finally {
			// The input is closed even when a read fails, and the exception still reaches the
			// caller.
			input.close();
		}
		return bos.toByteArray();
	}
	
	public static final String unzipToString(byte[] bytes){
		String result = null;
		if(bytes != null){
			
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream baos = null;
			ZipInputStream zis = null;
			try {
				baos = new ByteArrayOutputStream(); 
				bais = new ByteArrayInputStream(bytes);
				zis = new ZipInputStream(bais);
				// Only the first entry is read: zis.read returns -1 at the end of the current
				// entry, and with no entry at all it returns -1 at once, giving an empty string.
				zis.getNextEntry();
				byte[] buf = new byte[512];
				int readLen = -1;
				while((readLen = zis.read(buf)) != -1){
					baos.write(buf, 0, readLen);
				}
				
				// An IOException skips this and leaves result null.
				result = baos.toString("GBK");
				
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				 try {
					zis.close();
					bais.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
		
	}
	
	public static final String unzipStreamToString(InputStream bais){
		String result = null;
		if(bais != null){
			ByteArrayOutputStream baos = null;
			ZipInputStream zis = null;
			try {
				baos = new ByteArrayOutputStream(); 
				zis = new ZipInputStream(bais);
				zis.getNextEntry();
				byte[] buf = new byte[512];
				int readLen = -1;
				while((readLen = zis.read(buf)) != -1){
					baos.write(buf, 0, readLen);
				}
				
				result = baos.toString("GBK");
				
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				 try {
					zis.close();
					// The caller's stream is closed here as well.
					bais.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static byte[] readBytesQuietly(InputStream is){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			// The stream is left open, and an IOException ends the loop and returns the bytes read
			// so far.
			while ((len = is.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
}
