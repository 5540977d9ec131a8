/*
 * Apache HttpClient socket factory that builds TLS sockets from its own SSLContext rather than
 * from the superclass's context. The layered createSocket also runs the superclass's hostname
 * verifier on the new socket before returning it.
 */
package cn.galvizo.network;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * used to create a secure connection socket to the specified destination
 *
 */
public class TlsSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory 
{

	 SSLContext sslContext = SSLContext.getInstance("TLS");

	   public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException 
	   {
	       super(truststore);

	       // Null arguments make the context use the default key managers, the default trust
	       // managers and the default secure random source.
	       sslContext.init(null, null, null);
	   };
	   
	   @Override
	   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException 
	   {
	       SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	       // The verifier throws an IOException when the host does not match, which aborts the
	       // connection.
	       getHostnameVerifier().verify(host, sslSocket);
	       return sslSocket;
	   }   

	   
	   @Override
	   public Socket createSocket() throws IOException {
	       return sslContext.getSocketFactory().createSocket();
	   }
};
