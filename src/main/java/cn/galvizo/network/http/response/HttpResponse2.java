package cn.galvizo.network.http.response;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.apache.http.entity.ByteArrayEntity;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDataHead;
import cn.galvizo.network.http.async.AsyncHttpRequest;
import cn.galvizo.ui.CBlock;

/**
 * One binary quote exchange of a block: POSTs the 12-byte head and the block's request
 * (WriteData, or WriteLogin for a login) to the quote server, checks the reply head and hands the
 * body to block.ReadData (or ReadLogin). It sends again at once while the block sets retry, and
 * every AppGlobal.pageSize seconds while it sets hasMore.
 */
public class HttpResponse2 extends AsyncHttpRequest
{
	/** The exchange is over: the reply was read, or it failed. */
	public boolean handled = false;
	/** The block got its final data for the day. */
	public boolean finished = false;
	/** The block asks to be polled again. */
	public boolean hasMore = false;
	/** The block asks for the request to be sent again at once. */
	public boolean retry = false;
	/** The reply was flagged encrypted. */
	public boolean encrypted = false;

	private final int sessionId;
	private final boolean isData;
	private final CBlock block;
	private short dataType;

	/**
	 * @param sessionId the session the login reply handed out (AppGlobal.clientFlags), sent in each head
	 * @param isData    true for the block's data request, false for its login
	 */
	public HttpResponse2(Context ctx, int sessionId, boolean isData, CBlock block)
	{
		super(ctx, AppGlobal.httpRequestHelper, " quote ");
		this.sessionId = sessionId;
		this.isData = isData;
		this.block = block;
	}

	@Override
	protected boolean initParamOnLaunch()
	{
		short ioType = isData ? block.GetIOType() : block.GetLoginIoType();
		dataType = isData ? block.GetDataType() : block.GetLoginDataType();
		String host;
		if (ioType == 0)
		{
			// Market data: the current data source; a failed exchange moves on to the next one.
			if (AppGlobal.lastVersionCode < 0 || AppGlobal.lastVersionCode >= AppGlobal.dataSourceList.size())
				AppGlobal.lastVersionCode = 0;
			host = "http://" + AppGlobal.dataSourceList.get(AppGlobal.lastVersionCode);
		}
		else
		{
			host = AppGlobal.defaultBaseUrl;
		}
		if (AppGlobal.connectType == 0)
		{
			// WAP access point: post to its gateway, which forwards to the host named here.
			set_quote(AppGlobal.defaultServerIp);
			add_head("X-Online-Host", host.replace("http://", ""));
		}
		else
		{
			set_quote(host);
		}

		CDataHead head = new CDataHead();
		head.m_sHeadID = 0x3122;
		head.m_sDataType = dataType;
		head.m_nSessionID = sessionId;
		// GetLoginLength must run before WriteLogin (which clears forceLoginOnce).
		head.m_nDataLength = isData ? block.GetDataLength() : block.GetLoginLength();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		head.Write(dos);
		if (isData)
			block.WriteData(dos);
		else
			block.WriteLogin(dos);
		set_entity(new ByteArrayEntity(bytes.toByteArray()));
		return true;
	}

	@Override
	protected void initParamOnThread()
	{
	}

	/** On the worker thread: checks the reply head, then the block reads the body. */
	@Override
	protected void onPreProcess()
	{
		byte[] reply = getResponseBody();
		CDataHead head = new CDataHead();
		head.Read(new DataInputStream(new ByteArrayInputStream(reply)));
		if (head.m_sHeadID != 0x3122 || head.m_sDataType != dataType + 1 || head.m_nDataLength < 0
				|| reply.length < CDataHead.g_nDataHeadLength + head.m_nDataLength)
		{
			throw new IllegalStateException("bad reply head " + head.m_sHeadID + "/" + head.m_sDataType);
		}
		AppGlobal.pushFlag += head.m_nDataLength;
		DataInputStream dis = new DataInputStream(
				new ByteArrayInputStream(reply, CDataHead.g_nDataHeadLength, head.m_nDataLength));
		if (isData)
			block.ReadData(dis, this);
		else
			block.ReadLogin(dis, this);
	}

	@Override
	protected void onSuccess()
	{
		block.m_bDoLogin = false;
		if (retry || hasMore && AppGlobal.pageSize > 0)
		{
			boolean now = retry;
			reset();
			retry = false;
			hasMore = false;
			if (now)
				action();
			else
				actionDelayed(AppGlobal.pageSize * 1000L);
		}
		else
		{
			handled = true;
		}
	}

	@Override
	protected void onFail()
	{
		handled = true;
		block.m_bDoLogin = false;
		if (getResponseCode() == 0)
		{
			// No reply: the next data source is tried next time.
			if (++AppGlobal.lastVersionCode >= AppGlobal.dataSourceList.size())
				AppGlobal.lastVersionCode = 0;
			block.DisConnected();
		}
		else if (dataType == 115)
		{
			block.ConnectError();
		}
	}
}
