/*
 * Checks that a handled exception becomes an HTTP post carrying the app version code, package
 * name, Android version and stack trace. It does this by pointing the crash reporter's form URI at
 * a local HTTP server and reading what arrives.
 */
package com.galvozo.koreanwar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyACRATest {
	@Test
	public void crashReportIsPostedWithItsFourFields() throws Exception {
		final BlockingQueue<String> posts = new ArrayBlockingQueue<String>(4);
		// Port 0 lets the system pick a free port, which getAddress reads back for the form URI.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					for (int b; (b = in.read()) != -1; ) body.write(b);
					// The body is form-encoded, so it is decoded before the checks search it for
					// key=value pairs.
					posts.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
					// A length of -1 sends the 200 with no response body.
					exchange.sendResponseHeaders(200, -1);
				} catch (Exception e) {
				}
				exchange.close();
			}
		});
		server.start();
		try {
			ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getAddress().getPort() + "/bugreport.php");
			ACRA.getErrorReporter().handleException(new IllegalStateException("menu crash"));
			// The report is sent on another thread; poll waits up to 30 seconds and returns null
			// if nothing came.
			String report = posts.poll(30, TimeUnit.SECONDS);
			assertNotNull(report);
			assertTrue(report, report.contains("APP_VERSION_CODE=3120"));
			assertTrue(report, report.contains("PACKAGE_NAME=com.galvozo.koreanwar_free"));
			assertTrue(report, report.contains("ANDROID_VERSION="));
			assertTrue(report, report.contains("STACK_TRACE=java.lang.IllegalStateException: menu crash"));
		} finally {
			server.stop(0);
		}
	}
}
