/*
 * Runs an embedded Jetty server on a given address and port that turns each incoming HTTP request
 * body into a oneM2M resource and hands it to a listener. The factory method builds and starts the
 * server; the constructor only binds the handler, and start and stop pass straight to Jetty.
 * NotiHandler reads the whole body, parses it with the short-name resource factory, sets it as the
 * content of a new request primitive, passes that on and replies 200.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class OneM2mNotificationHandler
{
	private class NotiHandler extends AbstractHandler
	{
	    OneM2mNotificationListener listener;
	    
	    public NotiHandler(OneM2mNotificationListener listener)
	    {
	        this.listener = listener;
	    }
	    
	    public void handle(String target, Request baseRequest, HttpServletRequest request,
	            HttpServletResponse response) throws IOException,
	            ServletException
	    {	       
			// Decodes the body with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
			String line;
			String msg = "";
			
			// Each line is ended with '\n', so line breaks in the body are kept.
			while ((line = reader.readLine()) != null)
			    msg += line + "\n";
			
			// If parsing or the listener throws, the exception is dropped, no status is set here
			// and the request is not marked handled.
			try
			{
				OneM2MResource res = ResourceFactoryShort.getDefault().toObject(msg);
				
				OneM2MRequest noti = ResourceFactoryShort.getDefault().createRequestPrimitive();
				noti.setContent(res);
				// A null listener still gets a 200 reply once parsing succeeds.
				if (listener != null)
				    listener.oneM2mNotificationRecieved(target, request, noti);
			    response.setStatus(HttpServletResponse.SC_OK);
			    baseRequest.setHandled(true);
			}
			catch(Exception e)
			{
				
			}
	    }
	}
    Server server;
	String address;
	int port;
	
	
	/**
	 * Throws whatever Jetty throws if the server cannot start, such as when the port is already
	 * bound.
	 */
	public static OneM2mNotificationHandler createNotificationHandler(String address, int port, OneM2mNotificationListener listener) throws Exception
	{
	    OneM2mNotificationHandler handler = new OneM2mNotificationHandler(address, port, listener);
	    handler.start();
	    return handler;
	}
	
	private OneM2mNotificationHandler(String address, int port, OneM2mNotificationListener listener)
	{
	    this.address = address;
	    this.port = port;
	    
	    server = new Server(new InetSocketAddress(address, port));
        
	    server.setHandler(new NotiHandler(listener));	    
	}
	
	public void start() throws Exception
	{
	    server.start();
	}
	
	public void stop() throws Exception
	{
	    server.stop();
	}
}
