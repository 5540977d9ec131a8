/*
 * Callback interface for a network load, with start, per-url data and finish notifications.
 */
package cn.galvizo.network;

public interface NetworkListener 
{
	public void onStart();
	public void onData(String url,String data);
	public void onFinish();
}
