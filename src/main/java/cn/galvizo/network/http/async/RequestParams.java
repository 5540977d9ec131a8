package cn.galvizo.network.http.async;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Name/value pairs of a request, in the order they were put: query, form body, headers.
 */
public class RequestParams
{
	private final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public void put(String name, Object value)
	{
		pairs.add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	/** The same pairs feed the signature (false) and the POST form (true). */
	public List<NameValuePair> getPairs(boolean form)
	{
		return pairs;
	}

	public List<NameValuePair> getPairsRaw()
	{
		return pairs;
	}

	public List<NameValuePair> getAllPairs()
	{
		return pairs;
	}

	public List<NameValuePair> getNameValuePairs()
	{
		return pairs;
	}

	public List<NameValuePair> getHeaderPairs()
	{
		return pairs;
	}

	/** "?a=1&b=2", or "" with no pairs. */
	public String getQueryString()
	{
		return pairs.isEmpty() ? "" : "?" + URLEncodedUtils.format(pairs, "UTF-8");
	}

	/** GET address: the url, its pairs, then AppId and the signature as a POST carries them. */
	public String buildUrl(String url, String sign)
	{
		return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, "UTF-8")
				+ "&AppId=YOUR_APP_ID&encrypt=" + sign;
	}
}
