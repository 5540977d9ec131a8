/*
 * Uploads a researcher's avatar image as a multipart/form-data POST and stores the server's
 * Message text in UserSession. getUserIconFile first writes a Bitmap to a JPEG file in the image
 * cache. uploadIcon then starts UpdateFileTask: its doInBackground calls the blocking upload off
 * the main thread, and its onPostExecute hands the parsed ApiResponseModel to the session. The
 * boundary field is shared by upload and writeStringParams, so every part header and the closing
 * line use the same marker.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import cn.galvizo.network.cache.FileCache;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateIconRequest extends EResearchBaseRequest {
	
	/**
	 * Marker that separates the parts in the request body. It must match the boundary value
	 * declared in the Content-Type header.
	 */
	String boundary = "---------------------------265001916915724";

	private Context context;
	public UpdateIconRequest(Context context) {
		super(context, "UpdateIconRequest");
		this.context = context;
	}
	public void uploadIcon(File uploadFile,long researcherId,String updateUrl) {
		// The single empty string argument is ignored, because doInBackground reads only the
		// task's own fields.
		new UpdateFileTask(uploadFile,researcherId,updateUrl).execute("");
	}
	class UpdateFileTask extends AsyncTask<String, Void, ApiResponseModel> {
		private File uploadFile;
		private long researcherId;
		private String updateUrl;
		public UpdateFileTask(File uploadFile,long researcherId,String updateUrl) {
			this.uploadFile = uploadFile;
			this.researcherId = researcherId;
			this.updateUrl = updateUrl;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ApiResponseModel doInBackground(String... params) {
			return upload(updateUrl, uploadFile, researcherId);
		}
		@Override
		protected void onPostExecute(ApiResponseModel result) {
			super.onPostExecute(result);
			// upload returns null on any exception, so a failed upload leaves the session
			// untouched.
			if (result != null) {
				if (result.getMessage() != null) {
					UserSession session = UserSession.getInstance(context);
					session.saveMessage(result.getMessage());
				}
			}
		}
	}
	/**
	 * 以 multipart 方式同步上传文件
	 * 
	 * @param surl
	 *            上传请求 URL
	 * @param uploadFile
	 *            上传的文件
	 * @param researcherId
	 *            用户的 UserId
	 */
	public ApiResponseModel upload(String surl, File uploadFile, long researcherId) {
		// AppId and researcherId travel in the query string here, again as headers below, and
		// researcherId once more as a form field.
		String urlStr = surl + "?AppId=" + "10055" + "&researcherId=" + researcherId;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("AppId", "10055");
			conn.setRequestProperty("researcherId", researcherId + "");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "text/plain");
			// setRequestProperty replaces an earlier value for the same key, so this multipart
			// type is the one that is sent.
			conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
			DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
			outputStream.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"researcherId\"\r\n\r\n"
					+ researcherId + "\r\n").getBytes());
			outputStream.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"uploadedPicture\"; filename=\"" + uploadFile.getName() + "\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n")
					.getBytes());
			// The file is streamed in 512 KB chunks, so a large image is never held whole in
			// memory.
			byte[] bufferOut = new byte[1024 * 512];
			FileInputStream fin = new FileInputStream(uploadFile);
			int read = 0;
			while ((read = fin.read(bufferOut)) != -1) {
				outputStream.write(bufferOut, 0, read);
			}
			// Each part body ends with CRLF, and the boundary followed by two dashes closes the
			// whole body. Without it the server cannot tell where the file ends.
			outputStream.writeBytes("\r\n");
			outputStream.writeBytes("--" + boundary + "--\r\n");
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
			// Blocks until the reply arrives. The body text is then passed to the inherited
			// processResponseStr with ApiResponseModel as the target type, and the result is cast
			// back.
			String responseString = toString(conn.getInputStream());
			return (ApiResponseModel) processResponseStr(responseString, ApiResponseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Writes each map entry as its own form part, opened by the boundary and with the value
	 * wrapped in double quotes. It writes no closing boundary.
	 */
	private void writeStringParams(Map<String, String> params,DataOutputStream out) throws Exception {
		Set<String> keySet = params.keySet();
		for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
			String name = it.next();
			String value = params.get(name);
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"" + name
					+ "\"\r\n");
			out.writeBytes("\r\n");
			out.writeBytes("\"" + value + "\"\r\n");
		}
	}
	private String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}
	/**
	 * 判断是否存在SDCard
	 * @return true表示存在。false表示不存在
	 */
	public static boolean isExitSdCard() {
		String sdState = android.os.Environment.getExternalStorageState();
		return sdState.equals(android.os.Environment.MEDIA_MOUNTED);
	}
	/**
	 * Deletes any earlier file of the same name, then compresses the bitmap as JPEG at quality 100
	 * into user_icon.png in the cache directory. The File is returned even if writing failed,
	 * because the exceptions are only printed.
	 */
	public static File getUserIconFile(Context context, Bitmap bitmap) {
		String iconName = "user_icon.png";
		FileCache fileCache = new FileCache(context,"image",isExitSdCard());
		String dir = fileCache.getDir();
		File userIcon = new File(dir, iconName);
		if(userIcon.exists()){
			userIcon.delete();
		}
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(userIcon);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			if (stream != null) {
				stream.flush();
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return userIcon;
	}
	
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Turns a value into text. Calendar and Date use the shared millisecond timestamp pattern, and
	 * an InputStream is read to its end in 2 KB chunks and decoded with the platform default
	 * charset. Null gives null, and anything else goes through String.valueOf. A read error stops
	 * reading and returns whatever bytes were collected.
	 */
	public static String toString(Object value){  
        if (value == null){  
            return null;  
        }  
        String text;  
        if(value instanceof Calendar){  
            text= simpleDateFormat.format(new Timestamp(((Calendar)value).getTimeInMillis()));  
        }else if(value instanceof Date){  
            text= simpleDateFormat.format((Date)value);  
        }else if(value instanceof InputStream){  
            byte[] b = new byte[2048];  
            ByteArrayOutputStream bo = new ByteArrayOutputStream();  
            InputStream is = (InputStream) value;  
            try {  
                for (int length; (length = is.read(b)) != -1;) {  
                    bo.write(b, 0, length);  
                }  
            } catch (IOException e) {}  
            text = bo.toString();  
        }else{  
            text = String.valueOf(value);  
        }  
        return text;  
         
    } 
}
