package com.torralor.system;

// Stand-in for the maker's online/licence server that ServerSession posts to (SoTool.getSU001()).
// A loopback HTTP server that answers every action in StatusRecord's format and always refuses:
// mode = the action asked (query parameter act), state = the failed state (getST005), enabled = 0
// (never licensed, updates not enabled), value = a refusal text. Every request body is recorded.
// Standalone: main([port]) (default: the port of getSU001()).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LicenseServerStandIn {
	public static final String REFUSAL = "not licensed";

	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on 127.0.0.1:port (0 = any free port). */
	public LicenseServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static LicenseServerStandIn start(int port) throws IOException {
		LicenseServerStandIn standIn = new LicenseServerStandIn(port);
		standIn.server.start();
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(SoToolValues.string("getSU001")).getPort();
		LicenseServerStandIn standIn = start(port);
		System.err.println("licence server stand-in on 127.0.0.1:" + standIn.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Request bodies received, in order. */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public void stop() {
		server.stop(0);
	}

	/** The refusal packet for action act. */
	public static String refusal(int act) {
		String delimiter = SoToolValues.string("getSK007");
		return SoToolValues.string("getSK006")
				+ SoToolValues.string("getSK008") + act + delimiter
				+ SoToolValues.string("getSK009") + SoToolValues.integer("getST005") + delimiter
				+ SoToolValues.string("getSK010") + "0" + delimiter
				+ SoToolValues.string("getSK011") + REFUSAL;
	}

	private void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		requests.add(body.toString("UTF-8"));
		int act = SoToolValues.integer("getActNone");
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("act=")) {
					try {
						act = Integer.parseInt(pair.substring(4));
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		byte[] reply = refusal(act).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
