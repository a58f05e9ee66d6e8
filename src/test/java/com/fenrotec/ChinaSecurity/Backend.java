package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.PortalServer;

// Points the app's fixed backend hosts at the stand-in in stubs/server, or at a port where nothing listens.
final class Backend {
	private static HttpServer server;

	static void reachable() throws IOException {
		if (server == null) {
			server = PortalServer.start(0);
		}
		proxy(server.getAddress().getPort());
	}

	static void unreachable() throws IOException {
		// Binding port 0 takes a free port, and closing the socket right away leaves that port
		// with no listener, so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
	}

	// a host that answers every request with an empty page
	static void empty() throws IOException {
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blank.createContext("/", exchange -> {
			// A length of -1 sends a 200 reply with no body, so a readLine on it gives null.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		blank.start();
		proxy(blank.getAddress().getPort());
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	// runs the main looper until what the app does in the background has come back
	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times at 25 ms intervals, about 10 s in all, idling the main looper each
		// time so that posted results run.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
