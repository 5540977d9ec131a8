/*
 * Runs binary request-response exchanges over HTTP POST on a background thread, either for a UI
 * block (login or data) or for the shared roll-news, info and ad-image packets. run chooses the
 * loop: info pollers repeat every 30 s, and other threads repeat after freshTime seconds or end
 * after one success when freshTime is not positive. exchangeData picks the data type and length
 * from the flags or the block, builds the URL from shared AppGlobal state, writes a header plus
 * body, checks the 12-byte reply header and hands the body to CBlock readers. Most exits go
 * through the stopped flag, which is set by callers, by failures or by certain replies.
 */
package cn.galvizo;

import android.content.Context;

import cn.galvizo.data.CDataHead;
import cn.galvizo.main.CStock;
import cn.galvizo.search.request.RequestDatabase.RequestInfo;
import cn.galvizo.ui.CBlock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataRequestThread extends Thread
{
	/**
	 * Timeouts in milliseconds applied to every connection: 10 s per read and 30 s to connect.
	 */
	protected static final int READ_TIMEOUT_MS = 10000;
	protected static final int CONNECT_TIMEOUT_MS = 30000;
	/**
	 * Counters shared by every instance: live threads, verified replies, body bytes received and
	 * failures; failCount is reset only after it passes 3.
	 */
	protected static int threadCount = 0;
	protected static int successCount = 0;
	protected static int totalBytesReceived = 0;
	protected static int failCount = 0;

	/**
	 * Block that supplies login or data requests; when null, the flags below decide what is sent,
	 * and run clears it on exit.
	 */
	public CBlock block = null;
	/**
	 * When both are set, roll news is sent first; a roll-news read clears its flag and an info
	 * read sets it again, so the two alternate.
	 */
	protected boolean infoRequested = false;
	protected boolean rollInfoRequested = false;
	/**
	 * Checked between reads and between one-second sleeps, so setting it from another thread ends
	 * run within about a second or at the end of the current read.
	 */
	public boolean stopped = false;
	/**
	 * Makes the data loop skip its next wait once; run clears it after use.
	 */
	public boolean refreshRequested = false;         //线程是否被请求刷新
	protected int sleepCounter = 0;                  //休眠计数
	protected boolean downLoadImgRequested = false;  //是否在下载图片
	/**
	 * Connection of the current exchange; exchangeData disconnects any leftover one before opening
	 * a new one, and nulls it in finally.
	 */
	private HttpURLConnection connection = null;     //连接
	/**
	 * Seconds to wait between successful data exchanges, counted as one-second sleeps; zero or
	 * less makes the thread stop after its first success.
	 */
	public int freshTime = AppGlobal.pageSize;       //刷新时间
	/**
	 * sessionId goes into every request header; loggedIn chooses login or data fields and, when
	 * false, makes info, roll and image requests return true without network use; started must be
	 * true or run does nothing but count.
	 */
	private int sessionId;
	private boolean loggedIn;
	private boolean started;

	/**
	 * The single info poller, kept so a repeated call does not start a duplicate while it is
	 * alive.
	 */
	private static DataRequestThread infoThread = null;

	/**
	 * After a login: polls the roll news and the info packet (one of them every 30 s, roll news
	 * first) and downloads the ad image once.
	 */
	public static void startInfoPolling()
	{
		if (infoThread != null && infoThread.isAlive())
		{
			return;
		}
		// clientFlags is passed as the session ID; both flags are set, so the first cycle asks for
		// roll news.
		infoThread = new DataRequestThread(AppGlobal.clientFlags, true, true);
		infoThread.infoRequested = true;
		infoThread.rollInfoRequested = true;
		infoThread.start();
		// The image thread has infoRequested false, so run puts it in the data loop with the
		// page-size refresh; it stops once ReadDownLoadImgData reports true.
		DataRequestThread image = new DataRequestThread(AppGlobal.clientFlags, true, true);
		image.downLoadImgRequested = true;
		image.start();
	}

	/** At exit: the polling that the login started ends. */
	public static void stopInfoPolling()
	{
		// Only the info poller is stopped; the image thread is not tracked here.
		if (infoThread != null)
		{
			infoThread.stopped = true;
		}
	}

	/**
	 * Leaves started false, so run only adjusts the thread count and returns.
	 */
	public DataRequestThread()
	{
		freshTime = AppGlobal.pageSize;
	}

	public DataRequestThread(int sessionId, boolean loggedIn, boolean started)
	{
		this.sessionId = sessionId;
		this.loggedIn = loggedIn;
		this.started = started;
		freshTime = AppGlobal.pageSize;
	}

	private HttpURLConnection openConnection2( String urlString ) throws Exception
	{
		HttpURLConnection conn = null;
		String host = android.net.Proxy.getDefaultHost();
		Context context = block == null ? CStock.instance : block.getContext();
		if( host != null && !AppGlobal.isWifiConnected(context) )
		{
			URL url = new URL( "http://" + host + ":" + android.net.Proxy.getDefaultPort() );
			conn = ( HttpURLConnection )url.openConnection();
			conn.setRequestProperty( "X-Online-Host", urlString.replace("http://", "") );
		}
		else
		{
			URL url = new URL( urlString );
			conn = ( HttpURLConnection )url.openConnection();
		}
		return conn;
	}

	@Override
	public void run()
	{
		// Incremented here and decremented after the catch, so the count also drops when an
		// exception ends the loop.
		threadCount++;                               //线程数加 1
		try
		{
			if (infoRequested && started)            //信息请求，并且 started 值为 true
			{
				while (!stopped)
				{
					if (loggedIn)	                 //登录了
					{
						exchangeData();  		     //获取数据
					}
					sleepCounter = 0;
					// Waits in 30 one-second steps so a stop takes effect within a second;
					// loggedIn is fixed at construction, so a poller built logged out only sleeps.
					while (!stopped && sleepCounter++ < 30)
					{
						sleep(1000);
					}
				}
			}
			else if (started)                        //数据请求
			{
				while (!stopped)
				{
					// On success, waits freshTime seconds; on failure, retries after 2 s.
					if (exchangeData())  		     //获取数据
					{
						if (freshTime > 0)
						{
							// A pending refresh skips one wait and clears the request, so the next
							// exchange runs at once.
							if (refreshRequested)
							{
								refreshRequested = false;
							}
							else
							{
								sleepCounter = 0;
								while ((!stopped) && (sleepCounter++ < freshTime))
								{
									sleep(1000);
								}
							}
						}
						else
						{
							// A non-positive freshTime makes this a one-shot request.
							break;
						}
					}
					else
					{
						// No wait when the failed exchange has itself set stopped, as a non-200
						// reply does for block threads.
						if (!stopped)
						{
							sleep(2000);
						}
					}
				}
			}		}
		catch (Exception e)                          //异常捕捉
		{
			e.printStackTrace();
		}
		// Drops the block reference so a finished thread does not keep it.
		block = null;
		threadCount--;
	}

	/**
	 * Performs one exchange and returns whether it counts as a success for run's wait logic; a
	 * successful roll-news read still returns false, which run ignores for info pollers. Returns
	 * true early, without network use, when an info, roll or image request is due but the thread
	 * is not logged in.
	 */
	private boolean exchangeData() throws IOException
	{
		boolean success = false;
		long nStartCalTime = System.currentTimeMillis();

		Logger.print("yc=hq-thread --- m_bStarted: " + started + " m_bLogined: " + loggedIn + " m_bRollInfo: " + rollInfoRequested + "  m_bInfo: " +
						infoRequested + "  m_bDownLoadImg: " + downLoadImgRequested + " m_nSessionID: " + sessionId + " m_block: " + block);

		short sDataType = 0;
		short sIOType = 0;
		int nDataLen = 0;

		// Request priority is roll news, then info, then image, then block; a block is asked for
		// its login fields until loggedIn is true.
		if (rollInfoRequested)                       //滚动信息请求
		{
			if (!loggedIn)                           //未登录不用请求数据
			{
				return true;
			}
			sDataType = AppGlobal.rollInfoDataType;
			nDataLen = CBlock.GetRollInfoLength();
		}
		else if (infoRequested)                      //信息请求
		{
			if (!loggedIn)                           //未登录不用请求数据
			{
				return true;
			}
			sDataType = AppGlobal.infoDataType;
			nDataLen = CBlock.GetInfoLength();
		}

		else if (downLoadImgRequested)               //下载图片数据请求
		{
			if (!loggedIn)                           //未登录不用请求数据
			{
				return true;
			}
			sDataType = 3101;                        //下载图片的数据类型
			nDataLen = CBlock.GetDownLoadImgLength();
		}
		else if (block != null)
		{
			if (!loggedIn)
			{
				sDataType = block.GetLoginDataType();   //未登录，获取登录数据类型
				sIOType = block.GetLoginIoType();
				nDataLen = block.GetLoginLength();		//未登录，获取登录数据长度
			}
			else
			{
				sDataType = block.GetDataType();
				sIOType = block.GetIOType();
				nDataLen = block.GetDataLength();
			}
		}
		Logger.print("yc=hq-thread --- sDataType: " + sDataType + " ConnectType: " + AppGlobal.connectType + " sIOType: " + sIOType+ " DataLen: " +
					 nDataLen + " m_nFreshTime: " + freshTime + " m_block: " + block);

		if (sDataType == 21415)
		{
			Logger.print("yc=hq-myhg --- sDataType: " + sDataType + " ConnectType: " + AppGlobal.connectType+ " sIOType: " + sIOType+ " DataLen: " +
						 nDataLen + " m_nFreshTime: " + freshTime );
		}

		int nRecvCount = 0;
		int responseCode = 0;
		// Type 0 means there is nothing to request, e.g. no flag set and no block, so the thread
		// stops and false is returned.
		if (sDataType == 0)
		{
			stopped = true;  //线程停止
		}
		else
		{
			// StartOneSecond is paired with StopOneSecond in finally, which also runs on every
			// early return below.
			if (block != null)
			{
				block.StartOneSecond();
			}
			if (connection != null)
			{
				connection.disconnect();
				connection = null;
			}

			InputStream in = null;
			OutputStream out = null;

			try
			{
				String strURL = "";
				// connectType 0 uses defaultServerIp; otherwise IO type 0 takes the current entry
				// of the rotating data-source list, IO type 3 a fixed gateway URL, and any other
				// type defaultBaseUrl.
				if (AppGlobal.connectType == 0)
				{
					if (sIOType == 3)
					{
						strURL = AppGlobal.defaultServerIp + "/szx_wap/wapgatewaypaydispatch.do";
					}
					else
					{
						strURL = AppGlobal.defaultServerIp;
					}
				}
				else
				{
					if (sIOType == 0)
					{
						// Resets an out-of-range index to 0 before the lookup, e.g. index 5 with 3
						// sources becomes 0; an empty list makes get throw, and the catch below
						// treats that as a failure.
						if( AppGlobal.dataSourceIndex < 0 )
						{
							AppGlobal.dataSourceIndex = 0;
						}
						else if( AppGlobal.dataSourceIndex >= AppGlobal.dataSourceList.size() )
						{
							AppGlobal.dataSourceIndex = 0;
						}
						strURL = "http://" + AppGlobal.dataSourceList.get(AppGlobal.dataSourceIndex);
					}
					else if (sIOType == 3)
					{
						strURL = "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do";
					}
					else
					{
						strURL = AppGlobal.defaultBaseUrl;
						Logger.print("yc=hq-login --- URL: " + strURL);
					}
				}

				// Both branches open the connection and set POST with the same timeouts; only this
				// branch may add an X-Online-Host header, and only when connectType is 0.
				if( (AppGlobal.connectType == 1) || (sIOType == 3) )
				{
					Logger.print("yc=hq-thread --- URL: " + strURL + " ::m_block: " + block);
					connection = openConnection2( strURL );
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setReadTimeout( READ_TIMEOUT_MS );
					connection.setConnectTimeout( CONNECT_TIMEOUT_MS );
					connection.setRequestMethod("POST");

					if (AppGlobal.connectType == 0)
					{
						if (sIOType == 0)
						{
							connection.setRequestProperty("X-Online-Host", AppGlobal.dataSourceList.get(AppGlobal.dataSourceIndex));
						}
						else if (sIOType == 3)
						{
							connection.setRequestProperty("X-Online-Host", "wap.99bill.com");
						}
						else
						{
							connection.setRequestProperty("X-Online-Host", AppGlobal.defaultBaseUrl);
						}
					}
				}
				else
				{
					if (sIOType == 0)
					{
						if( AppGlobal.dataSourceIndex < 0 )
						{
							AppGlobal.dataSourceIndex = 0;
						}
						else if( AppGlobal.dataSourceIndex >= AppGlobal.dataSourceList.size() )
						{
							AppGlobal.dataSourceIndex = 0;
						}
						String newUrlString = "http://" + AppGlobal.dataSourceList.get(AppGlobal.dataSourceIndex);
						Logger.print("yc=hq-thread --- 222URL: " + newUrlString + " ::m_block: " + block);
						connection = openConnection2( newUrlString );
					}
					else if(sIOType == 3)
					{
						Logger.print("yc=hq-thread --- 333URL: http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
						connection = openConnection2( "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do" );
					}
					else
					{
						Logger.print("yc=hq-thread --- 444URL: " + AppGlobal.defaultBaseUrl);
						connection = openConnection2( AppGlobal.defaultBaseUrl );
					}
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setReadTimeout( READ_TIMEOUT_MS );
					connection.setConnectTimeout( CONNECT_TIMEOUT_MS );
					connection.setRequestMethod("POST");
				}

				// IO type 3 sends a form-encoded body; every other type sends binary with
				// keep-alive.
				if (sIOType == 3)
				{
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				}
				else
				{
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("connection", "Keep-Alive");
					connection.setRequestProperty("Content-Type", "application/octet-stream");
				}

				connection.connect();

				out = connection.getOutputStream();
				DataOutputStream dos = new DataOutputStream(out);

				CDataHead head = new CDataHead();
				// The header (ID 0x3122, session, data type, body length) is written only for IO
				// types below 3, and its length field comes from the same Get...Length call that
				// chose the request above.
				if (sIOType < 3)
				{
					head.m_sHeadID = 0x3122;
					head.m_nSessionID = sessionId;
					head.m_sDataType = sDataType;
					head.m_nDataLength = nDataLen;
					head.Write(dos);
				}

				// The body follows the same priority as the type choice above, so header and body
				// describe one request; IO type 1 sends the block's login data.
				if (rollInfoRequested)               // 请求滚动信息
				{
					CBlock.WriteRollInfoData( dos );
				}
				else if (infoRequested)              // 请求资讯信息
				{
					CBlock.WriteInfoData(dos);
				}
				else if (downLoadImgRequested)       // 请求下载图片
				{
					CBlock.WriteDownLoadImgData(dos);
				}
				else if (block != null)				 // 请求数据
				{
					if (sIOType == 1)  //1:登陆
					{
						block.WriteLogin(dos);
					}
					else
					{
						block.WriteData(dos);
					}
				}

				// Closing the stream finishes the request body before getResponseCode waits for
				// the reply.
				dos.close();

				responseCode = connection.getResponseCode();
				long nCalTime = System.currentTimeMillis() - nStartCalTime;

				// A report is built for every response, but it is recorded only after a fully
				// received body, and only when reporting is enabled and CStock's search manager
				// exists.
				RequestInfo report = new RequestInfo();
				report.requestType = AppGlobal.isWifiConnected() ? " WIFI" : " GPRS ";
				report.requestName = "二进制";
				report.dataType = AppGlobal.protocolNameOf(sDataType);
				report.requestTime = formatNow();
				report.responseTime = (int) nCalTime;

				// On a non-200 reply, block threads clear m_bDoLogin and data type 115 also calls
				// ConnectError; a started info poller returns false and keeps polling, and any
				// other thread stops. If stopped was already set, it falls through and returns
				// false.
				if( !(responseCode == HttpURLConnection.HTTP_OK) )
				{
					if (!stopped)
					{
						String strError;
						if( responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
						{
							strError = "网络连接超时, 请检查您的网络设置, 或稍候重试!\r\n";
						}
						else if( responseCode > HttpURLConnection.HTTP_OK )
						{
							strError = "网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: " + Integer.toString(responseCode);
						}
						else
						{
							strError = "网络连接失败, 请检查您的网络设置, 或稍候重试!";
						}
						if( strError.length() > 0 )
						{
							if( block != null )
							{
								block.m_bDoLogin = false;
								if( sDataType == 115 )
								{
									block.ConnectError();
								}
							}
							if( infoRequested )
							{
								if( !started )
								{
									stopped = true;                          // 线程停止了
									success = false;
									return success;
								}
								else
								{
									return success;
								}
							}
							else
							{
								stopped = true;
								success = false;
								return success;
							}
						}
					}
				}
				else
				{
					if (!stopped)
					{
						in = connection.getInputStream();
						// IO type 3 counts as a success as soon as the reply stream opens; nothing
						// is read from it.
						if (sIOType == 3)
						{
							DataInputStream dis = new DataInputStream(in);
							success = true;
							return success;
						}
						// Reads the 12-byte reply header in a loop because read may return fewer
						// bytes; end of stream or a stop before 12 bytes gives false.
						byte[] infoBytes = new byte[12];
						while (nRecvCount < 12)
						{
							int receivedBytes = in.read(infoBytes, nRecvCount, 12 - nRecvCount);
							if (receivedBytes <= 0)
							{
								break;
							}
							else if (stopped)
							{
								break;
							}
							nRecvCount += receivedBytes;
						}

						if ((nRecvCount != 12) || stopped)
						{
							success = false;
							return success;
						}

						ByteArrayInputStream bais = new ByteArrayInputStream(infoBytes);
						DataInputStream dis = new DataInputStream(bais);
						head.Read(dis);

						// The reply must carry the same head ID and a data type one higher than
						// the request, e.g. a 3101 request expects 3102.
						if ((head.m_sHeadID != 0x3122) || (head.m_sDataType != sDataType + 1))   // 校验
						{
							success = false;
							return success;
						}

						if (head.m_nDataLength < 0)
						{
							success = false;
							return success;
						}

						// Reads the body in chunks of at most 8192 bytes into a buffer that starts
						// at min(length, 8192) and grows, e.g. 20000 bytes arrive as 8192, 8192
						// and 3616; a length of 0 skips the loop and gives an empty body.
						byte[] chunk = new byte[8192];
						ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(head.m_nDataLength, chunk.length));
						nRecvCount = 0;
						while (nRecvCount < head.m_nDataLength)
						{
							int receivedBytes = in.read(chunk, 0, Math.min(chunk.length, head.m_nDataLength - nRecvCount));
							if (receivedBytes <= 0)
							{
								break;
							}
							else if (stopped)
							{
								break;
							}
							received.write(chunk, 0, receivedBytes);
							nRecvCount += receivedBytes;
						}
						byte[] receiveBuffer = received.toByteArray();

						// A short body or a stop leaves success false and skips the counters and
						// the report.
						if ((nRecvCount != head.m_nDataLength) || stopped)
						{
							success = false;
						}
						else
						{
							AppGlobal.trafficBytes += head.m_nDataLength;   // 增加  trafficBytes
							ByteArrayInputStream bais2 = new ByteArrayInputStream(receiveBuffer);
							dis = new DataInputStream(bais2);
							// Roll news clears its flag so the next cycle fetches info, and
							// returns false; info sets the roll flag again so roll news comes
							// next.
							if (rollInfoRequested)
							{
								rollInfoRequested = false;
								CBlock.ReadRollInfoData(dis, this);
								success = false;
							}
							else if (infoRequested)
							{
								CBlock.ReadInfoData(dis,this);
								rollInfoRequested = true;
								success = true;
							}
							else if (downLoadImgRequested)
							{
								// The image thread stops once the reader reports true; otherwise
								// it asks again on the next cycle.
								if (CBlock.ReadDownLoadImgData(dis, this))
								{
									stopped = true;
									downLoadImgRequested = false;
								}
								success = true;
							}
							else if (block != null)
							{
								success = true;
								// A block marked for destruction stops this thread and its socket
								// after the reply.
								if( block.m_bNetDestroy )
								{
									stopped = true;
									block.StopSocket();
								}
							}
							else
							{
								success = false;
							}
							// Counted for every verified body, including the roll-news case that
							// returns false.
							successCount++;
							totalBytesReceived += nRecvCount;
							if( block != null )
							{
								block.m_bDoLogin = false;
							}
							report.responseLength = head.m_nDataLength;
							if ((AppGlobal.reportEnabled) && (CStock.instance != null) && (CStock.instance.searchManager != null))
							{
								CStock.instance.searchManager.addRequest(report);
							}
						}
					}
					else
					{
						success = false;
					}
				}
			}
			catch( Exception e )
			{
				// Any exception, including a timeout or an empty source list, is reported with the
				// response code so far (0 if none) and the exception text. It then moves to the
				// next data source, wrapping around, e.g. index 2 of 3 becomes 0.
				RequestInfo report = new RequestInfo();
				report.requestType = AppGlobal.isWifiConnected() ? " WIFI" : " GPRS ";
				report.responseLength = responseCode;
				report.dataType = e.toString();
				report.requestName = AppGlobal.protocolNameOf(sDataType) + "异常";

				if ((AppGlobal.reportEnabled) && (CStock.instance != null) && (CStock.instance.searchManager != null))
				{
					CStock.instance.searchManager.addRequest(report);
				}

				AppGlobal.dataSourceIndex++;
				if( AppGlobal.dataSourceIndex >= AppGlobal.dataSourceList.size() )
				{
					AppGlobal.dataSourceIndex = 0;
				}

				Logger.print("yc=hq-thread --- Fail!  err: " + e.toString());

				e.printStackTrace();
				failCount++;

				if (sDataType == 115)
				{
					if (AppGlobal.defaultBaseUrl.equals("http://quote.example:80"))
					{
						AppGlobal.defaultBaseUrl = "http://quote.example:80";
					}
					else
					{
						AppGlobal.defaultBaseUrl = "http://quote.example:80";
					}
				}
				// failCount is shared by all threads; the fourth failure since its last reset
				// stops this thread and resets the count, and block threads for type 115, or for
				// 3301 before login, also get DisConnected. Below that count, run retries after 2
				// s.
				if (failCount > 3)
				{
					if (block != null)
					{
						block.m_bDoLogin = false;
						if ((sDataType == 115) || (!loggedIn && (sDataType == 3301)) )
						{
							block.DisConnected();
						}
					}
					stopped = true; // 停止
					failCount = 0;
				}
			}
			finally
			{
				// Also runs on every return above: closes the connection and streams and ends the
				// block's timing; with stopOnError, every block exchange becomes a one-shot.
				disconnectConnection();
				if ((block != null) && (AppGlobal.stopOnError))
				{
					stopped = true;  // 停止
				}
				if( block!=null )
				{
					block.StopOneSecond();
				}
				if (in != null)
				{
					in.close();
					in = null;
				}
				if (out != null)
				{
					out.close();
					out = null;
				}
				connection = null;
			}
		}
		return success;
	}

	/**
	 * Local time of the request for the report, as yyyy-MM-dd HH:mm:ss; a new formatter is made on
	 * each call, so threads never share one.
	 */
	private String formatNow()
	{
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Disconnects without clearing the field; exchangeData clears it in finally.
	 */
	public void disconnectConnection()
	{
		if (connection != null)
		{
			connection.disconnect();
		}
	}
}
