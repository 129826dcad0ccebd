package com.torralor.update;

// Stand-in for the update server that UpdateChecker / VersionFetchThread / ApkDownloadThread contact
// (base SoTool.getSU002()). A loopback HTTP server that serves files from a folder by path:
// <folder>/<app>/<app>_version.txt (JSON {"versionCode": "...", "versionName": "..."}) and
// <folder>/<app>/<app>_v<versionName>.apk, app = getAX007(). Missing files give 404.
// Standalone: main(folder [port]) (default port: the one in getSU002()).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torralor.system.SoToolValues;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class UpdateServerStandIn {
	private final HttpServer server;
	private final File folder;

	/** Listens on 127.0.0.1:port (0 = any free port) and serves folder. */
	public UpdateServerStandIn(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static UpdateServerStandIn start(File folder, int port) throws IOException {
		UpdateServerStandIn standIn = new UpdateServerStandIn(folder, port);
		standIn.server.start();
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : ".");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : URI.create(SoToolValues.string("getSU002")).getPort();
		UpdateServerStandIn standIn = start(folder, port);
		System.err.println("update server stand-in on 127.0.0.1:" + standIn.getPort() + ", folder " + folder);
	}

	/** Writes the version file the app reads into folder. */
	public static File writeVersion(File folder, int versionCode, String versionName) throws IOException {
		String app = SoToolValues.string("getAX007");
		File dir = new File(folder, app);
		dir.mkdirs();
		File file = new File(dir, app + "_version.txt");
		String json = "{\"versionCode\": \"" + versionCode + "\", \"versionName\": \"" + versionName + "\"}";
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		return file;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		if (!"GET".equals(exchange.getRequestMethod()) || !inside || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
