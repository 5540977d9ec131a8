package cn.galvizo.network.http.async;

import org.apache.http.impl.client.DefaultRedirectHandler;

/**
 * Redirects of a CachedHttpTask's GET: followed as HttpClient follows them by default.
 */
class RequestRedirectHandler extends DefaultRedirectHandler
{
	RequestRedirectHandler(CachedHttpTask task)
	{
	}
}
