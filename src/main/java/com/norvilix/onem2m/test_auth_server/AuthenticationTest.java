/*
 * Checks how the CSE at AllTests.cseUrl reacts to an external authentication service, which a
 * local Jetty stub plays here. Each test that needs the stub starts an AuthServer, makes oneM2M
 * calls, and stops the stub in finally so the fixed port is free for the next test. The stub reads
 * its ok flag on every request, so a test can switch between success and failure answers between
 * calls.
 */
package com.norvilix.onem2m.test_auth_server;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.test_basic.AllTests;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.Assert;
import org.junit.Test;

public class AuthenticationTest {

	class AuthServer {
		Server server;
		boolean ok; // 인증 성공 여부
		
		public AuthServer(boolean ok) {
			this.ok = ok;
		}
		
		void start() throws Exception {
			// Listens on the fixed port 7582, so start() fails if an earlier stub was left running
			// on it.
			server = new Server(7582);
		    server.setHandler(new AbstractHandler() {
		        
				@Override
				public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
						throws IOException, ServletException {
					if ( ok ) {
						response.setContentType("application/json");
						PrintWriter writer = response.getWriter();
						writer.println("{ \"result_code\" : 0 }");
					}
					else {
						response.setContentType("application/json");
						PrintWriter writer = response.getWriter();
						// The failure answer still uses HTTP 200; only result_code -1 and
						// result_reason mark the denial.
						writer.println("{ \"result_code\" : -1 , \"result_reason\" : \"test\" }");
					}
			        response.setStatus(HttpServletResponse.SC_OK);
			        // Marks the request handled so Jetty does not go on to answer it with its own
			        // 404.
			        baseRequest.setHandled(true);
				}
		    });
			server.start();
		}
		
		void stop() throws Exception {
			server.stop();
		}
	}
	
	@Test
	public void test_auth_server_down() {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
		m2m.setFrom("CAE1234");
		
		// Auth 서버가 다운되어 있을 때
		AEService service = new AEService(m2m);
		try {
			service.deleteAE("JUNIT_AE");
		} catch (Exception e) {
			// With no stub running, the delete is expected to fail with the message response code
			// = 5000.
			Assert.assertEquals(e.getMessage(), "response code = 5000");
		}
	}
	
	@Test
	public void test_auth_server_ok() throws Exception {
		// Auth 서버를 기동시킴
		AuthServer s = new AuthServer(true);
		s.start();
		try {
			OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
			m2m.setFrom("CAE1234");
			m2m.getByPath("/");
		}
		finally {
			s.stop();
		}
	}
	
	@Test
	public void test_auth_server_nok() throws Exception {
		// Auth 서버를 기동시킴
		AuthServer s = new AuthServer(false);
		s.start();
		try {
			OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
			m2m.setFrom("CAE1234");
			try {
				m2m.getByPath("/");
			}
			catch (RuntimeException e) {
				Assert.assertEquals(e.getMessage(), "response code = 5105");
			}
		}
		finally {
			s.stop();
		}
	}
	
	@Test
	public void test_auth_server_initial_regi() throws Exception {
		// Auth 서버를 기동시킴
		AuthServer s = new AuthServer(true);
		s.start();
		try {
			OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
			// m2m never calls setFrom, so it acts as a client without an originator, while m2m_ok
			// acts as CAE1234.
			OneM2MSimpleInterface m2m_ok = new OneM2MSimpleInterface(AllTests.cseUrl);
			m2m_ok.setFrom("CAE1234");
			AEService as_ok = new AEService(m2m_ok);
			
			try {
				try {
					// Removes any AE named test left from an earlier run; any failure, such as
					// nothing to delete, is ignored.
					as_ok.deleteAE("test");
				}
				catch (Throwable e) {
				}
				// From here the stub denies, so the test passes only if createAE from the
				// originator-less client still succeeds.
				s.ok = false;
				AEService as = new AEService(m2m);
				as.createAE("test", "hello", null, null, null);
			}
			finally {
				// Restores success before the cleanup delete, which runs as CAE1234.
				s.ok = true;
				as_ok.deleteAE("test");
			}
		}
		finally {
			s.stop();
		}
	}
}
