package cn.galvizo.network.http.response;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDataHead;
import cn.galvizo.ui.CBlock;

/**
 * One binary quote exchange of a block, on its own thread: POSTs the 12-byte head and the block's
 * request (WriteData, or WriteLogin for a login) to the quote server, checks the reply head and
 * hands the body to block.ReadData (or ReadLogin) on this thread. It sends again at once while the
 * block sets retry and, like DataRequestThread's refresh, sends a data request again every
 * AppGlobal.pageSize seconds until the block reports its data finished or handled.
 */
public class HttpResponse2 extends Thread
{
	protected static final int READ_TIMEOUT_MS = 10000;
	protected static final int CONNECT_TIMEOUT_MS = 30000;

	/** The exchange is over: the last reply was read, or it failed. */
	public boolean handled = false;
	/** The block got its final data for the day. */
	public boolean finished = false;
	/** The block asks to be polled again (as it is anyway until finished or handled). */
	public boolean hasMore = false;
	/** The block asks for the request to be sent again at once. */
	public boolean retry = false;
	/** The reply was flagged encrypted. */
	public boolean encrypted = false;

	private volatile boolean cancelled = false;
	private final int sessionId;
	private final boolean isData;
	private final CBlock block;

	/**
	 * @param sessionId the session the login reply handed out (AppGlobal.clientFlags), sent in each head
	 * @param isData    true for the block's data request, false for its login
	 */
	public HttpResponse2(Context ctx, int sessionId, boolean isData, CBlock block)
	{
		this.sessionId = sessionId;
		this.isData = isData;
		this.block = block;
	}

	public void action()
	{
		start();
	}

	/** No reply is handed to the block after this. */
	public void set_cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		try
		{
			while (!cancelled && exchange())
			{
				if (!retry && (!isData || finished || handled || AppGlobal.pageSize <= 0))
					break;
				for (int i = 0; !retry && i < AppGlobal.pageSize && !cancelled; i++)
					sleep(1000);
				retry = false;
				hasMore = false;
			}
		}
		catch (InterruptedException e)
		{
		}
		handled = true;
	}

	/** True when a valid reply was handed to the block. */
	private boolean exchange()
	{
		short ioType = isData ? block.GetIOType() : block.GetLoginIoType();
		short dataType = isData ? block.GetDataType() : block.GetLoginDataType();
		HttpURLConnection conn = null;
		try
		{
			String host = AppGlobal.defaultBaseUrl;
			if (ioType == 0)
			{
				// Market data: the current data source; a failed exchange moves on to the next one.
				int source = AppGlobal.dataSourceIndex;
				if (source < 0 || source >= AppGlobal.dataSourceList.size())
					AppGlobal.dataSourceIndex = source = 0;
				host = "http://" + AppGlobal.dataSourceList.get(source);
			}
			// A WAP access point (connectType 0) gets the post and forwards it to the host.
			conn = (HttpURLConnection) new URL(AppGlobal.connectType == 0 ? AppGlobal.defaultServerIp : host).openConnection();
			if (AppGlobal.connectType == 0)
				conn.setRequestProperty("X-Online-Host", host.replace("http://", ""));
			conn.setDoOutput(true);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			CDataHead head = new CDataHead();
			head.m_sHeadID = 0x3122;
			head.m_sDataType = dataType;
			head.m_nSessionID = sessionId;
			// GetLoginLength must run before WriteLogin (which clears forceLoginOnce).
			head.m_nDataLength = isData ? block.GetDataLength() : block.GetLoginLength();
			head.Write(out);
			if (isData)
				block.WriteData(out);
			else
				block.WriteLogin(out);
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				if (dataType == 115)
					block.ConnectError();
				return false;
			}
			DataInputStream in = new DataInputStream(conn.getInputStream());
			head.Read(in);
			// The reply type is the request's plus one, e.g. 116 for the login 115.
			if (head.m_sHeadID != 0x3122 || head.m_sDataType != dataType + 1 || head.m_nDataLength < 0)
				return false;
			byte[] body = new byte[head.m_nDataLength];
			in.readFully(body);
			AppGlobal.trafficBytes += body.length;
			if (cancelled)
				return false;
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(body));
			if (isData)
				block.ReadData(dis, this);
			else
				block.ReadLogin(dis, this);
			return true;
		}
		catch (IOException e)
		{
			// No reply: the next data source is tried next time.
			if (++AppGlobal.dataSourceIndex >= AppGlobal.dataSourceList.size())
				AppGlobal.dataSourceIndex = 0;
			block.DisConnected();
			return false;
		}
		finally
		{
			block.m_bDoLogin = false;
			if (conn != null)
				conn.disconnect();
		}
	}
}
