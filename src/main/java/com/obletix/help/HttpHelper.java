/*
 * Fetches a URL with an HTTP GET through the Apache HTTP client and returns the body as a raw
 * stream, a string, or a parsed DOM document. getString and getXml both go through getInputStream,
 * which builds a new client on every call. That client uses the 5-second connect and read timeouts
 * from vrniHttpParametre.
 */
package com.obletix.help;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;

public class HttpHelper {
	public static InputStream getInputStream(String url) throws Exception{
		// A fresh client is built for each request; the caller owns the returned stream and must
		// close it, as getString and getXml do.
		DefaultHttpClient httpClient = new DefaultHttpClient(vrniHttpParametre()); 
		URI u = new URI(url);
		HttpGet request = new HttpGet(u); 
		HttpResponse response = httpClient.execute(request);
		
		return response.getEntity().getContent();
	}
	public static String getString(String url) throws Exception{
		return streamToString(getInputStream(url));
	}
	
	public static Document getXml(String url) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Turns off external entity resolution where the parser supports it; a parser that
			// rejects these features keeps its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder builder = null;
		Document xmldoc=null; 
		InputStream inputStream = null;

		inputStream = getInputStream(url);
		try {
			builder = factory.newDocumentBuilder();
			xmldoc = builder.parse(inputStream); 
		} finally {
			// The stream is closed even when parsing throws; a failing fetch throws before the try
			// block, when there is nothing yet to close.
			inputStream.close();
		}
		
		
		return xmldoc;
	}
	
	private static String streamToString(InputStream is) throws Exception {

		String sign = null;
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayBuffer buf = new ByteArrayBuffer(100); 
			 
		int current = 0; 
		try {
			// Reads one byte at a time through the buffered stream into a growable array that
			// starts at 100 bytes.
			while((current = bis.read()) != -1){ 
				buf.append((byte)current); 
			} 
			// No charset is given, so the bytes are decoded with the platform default charset.
			sign = new String(buf.toByteArray()); 
		} finally {
			bis.close();
			is.close();
		}
     
		return sign;

	}
	

	 
	 public static HttpParams vrniHttpParametre(){ 
	  HttpParams parameters = new BasicHttpParams(); 
	  // Both values are in milliseconds: 5000 ms to connect, and 5000 ms without data while
	  // reading.
	  HttpConnectionParams.setConnectionTimeout(parameters, 5000); 
	  HttpConnectionParams.setSoTimeout(parameters, 5000); 
	  return parameters; 
	 } 

}
