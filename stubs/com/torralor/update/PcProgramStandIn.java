package com.torralor.update;

// Stand-in for the PC receiving program (the desktop side of ExportSession / SyncHelper): a small TCP
// server on 127.0.0.1 that speaks the RequestBuilder packet format (one request per connection, the
// client ends its output, the reply is written and the connection closed) and does the work:
// - connection test (default kinds): empty reply;
// - scan / wireless-scan / custom-scan record uploads: rows appended to <folder>/records/<file>,
//   a new file name is made on the first page, the name is returned;
// - wireless-scanner send: the text the handset asks the PC to type is written to the output stream;
// - index-definition upload: stored as <folder>/index/<file>;
// - index download: pages of <folder>/index/<seq>.txt (one record per line, fields separated by TAB),
//   reply "allCount SEP pageCount SEP rows" with rows in FIELD_SEPARATOR / ROW_SEPARATOR;
// - configuration backups: stored in <folder>/backup, listed (names joined by SEP) and returned;
// - malformed or unknown requests: a reply whose error text says so.
// Values (tag, separators, kinds, port, charset) come from the SoTool stand-in through SoToolValues.
// Standalone: main([folder [port]]) (defaults: a temp folder, getDSDefTxszPort()).

import com.torralor.system.SoToolValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PcProgramStandIn implements Runnable {
	/** Index records returned per download page. */
	public static final int PAGE_SIZE = 50;

	private final File folder;
	private final PrintStream output;
	private final ServerSocket server;
	private final String charset = SoToolValues.string("getDSDefTxszCharset");
	private final String tag = SoToolValues.string("getPacketPBT");
	private final String sep = SoToolValues.string("getPacketPDelimc");
	private final String rowSep = SoToolValues.string("getPacketPdelimtc");
	private final String fieldSep = SoToolValues.string("getPacketIndexDelims");
	private final String crlf = SoToolValues.string("getPacketPCr") + SoToolValues.string("getPacketPNl");
	private final List<String> typed = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private Thread thread;

	/** Listens on 127.0.0.1:port (0 = any free port); files go under folder; typed text to output. */
	public PcProgramStandIn(File folder, int port, PrintStream output) throws IOException {
		this.folder = folder;
		this.output = output;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new File(folder, "records").mkdirs();
		new File(folder, "index").mkdirs();
		new File(folder, "backup").mkdirs();
	}

	public static PcProgramStandIn start(File folder, int port, PrintStream output) throws IOException {
		PcProgramStandIn standIn = new PcProgramStandIn(folder, port, output);
		standIn.thread = new Thread(standIn, "PcProgramStandIn");
		standIn.thread.setDaemon(true);
		standIn.thread.start();
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		File folder = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("pc-program").toFile();
		int port = args.length > 1 ? Integer.parseInt(args[1]) : SoToolValues.integer("getDSDefTxszPort");
		PcProgramStandIn standIn = new PcProgramStandIn(folder, port, System.out);
		System.err.println("PC program stand-in on 127.0.0.1:" + standIn.getPort() + ", folder " + folder);
		standIn.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public File getFolder() {
		return folder;
	}

	/** Texts the wireless-scanner send asked to type, in order. */
	public List<String> getTyped() {
		return new ArrayList<String>(typed);
	}

	/** Every request text received, in order. */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					data.write(buffer, 0, n);
				}
				String request = data.toString(charset);
				requests.add(request);
				String reply = handle(request);
				OutputStream out = socket.getOutputStream();
				out.write(reply.getBytes(charset));
				out.flush();
			} catch (IOException e) {
				// closed by stop(), or a client that went away
			}
		}
	}

	private String reply(String action, String code, String error, String body) {
		return tag + action + sep + code + sep + error + crlf + body;
	}

	private static boolean is(String value, String getter) {
		return value.equals(SoToolValues.string(getter));
	}

	/** Parses one request and does its work; returns the reply packet text. */
	String handle(String request) {
		int headerEnd = request.indexOf(crlf);
		if (!request.startsWith(tag) || headerEnd < tag.length()) {
			return reply(SoToolValues.string("getObjKindInvalid"), SoToolValues.string("getOptKindInvalid"),
					"malformed request: no packet header", "");
		}
		String[] header = request.substring(tag.length(), headerEnd).split(sep, -1);
		if (header.length < 3) {
			return reply(SoToolValues.string("getObjKindInvalid"), SoToolValues.string("getOptKindInvalid"),
					"malformed request: header needs kind, operation and error", "");
		}
		String action = header[0];
		String code = header[1];
		String body = request.substring(headerEnd + crlf.length());
		try {
			String result;
			if (is(action, "getObjKindDefault") && is(code, "getOptKindDefault")) {
				result = "";
			} else if ((is(action, "getObjKindScan") && is(code, "getOptKindUpload"))
					|| (is(action, "getObjKindWxsm") && is(code, "getOptKindUpload"))
					|| (is(action, "getObjKindValues") && is(code, "getOptKindValues"))) {
				result = storeRecords(body);
			} else if (is(action, "getObjKindWxsm") && is(code, "getOptKindSendBarWxsm")) {
				typed.add(body);
				output.print(body);
				output.flush();
				result = "";
			} else if (is(action, "getObjKindIndexDefine") && is(code, "getOptKindUploadIndexDefine")) {
				result = storeNamed(new File(folder, "index"), body, ".ini");
			} else if (is(action, "getObjKindIndex") && is(code, "getOptKindDownload")) {
				result = indexPage(body);
			} else if (is(action, "getObjKindPzwj") && is(code, "getOptKindUploadPzwj")) {
				result = storeNamed(new File(folder, "backup"), body, ".bln");
			} else if (is(action, "getObjKindPzwj") && is(code, "getOptKindDownloadPzwjList")) {
				String[] names = new File(folder, "backup").list();
				Arrays.sort(names);
				result = String.join(sep, names);
			} else if (is(action, "getObjKindPzwj") && is(code, "getOptKindDownloadPzwjContent")) {
				File file = new File(new File(folder, "backup"), safeName(body));
				if (!file.isFile()) {
					return reply(action, code, "backup not found: " + body, "");
				}
				result = new String(Files.readAllBytes(file.toPath()), charset);
			} else {
				return reply(action, code, "unknown request: " + action + "/" + code, "");
			}
			return reply(action, code, "", result);
		} catch (BadRequest e) {
			return reply(action, code, e.getMessage(), "");
		} catch (IOException e) {
			return reply(action, code, "PC error: " + e, "");
		}
	}

	private static final class BadRequest extends Exception {
		BadRequest(String message) {
			super(message);
		}
	}

	/** Keeps only the last path element, so a request can't write outside the folder. */
	private static String safeName(String name) {
		String base = name.replace('\\', '/');
		base = base.substring(base.lastIndexOf('/') + 1).trim();
		return base.equals("..") ? "" : base;
	}

	/** title SEP file SEP count SEP rows SEP outputTypes SEP last(1/0); returns the file name. */
	private String storeRecords(String body) throws IOException, BadRequest {
		int a = body.indexOf(sep);
		int b = a < 0 ? -1 : body.indexOf(sep, a + 1);
		int c = b < 0 ? -1 : body.indexOf(sep, b + 1);
		int z = body.lastIndexOf(sep);
		int y = z <= 0 ? -1 : body.lastIndexOf(sep, z - 1);
		if (c < 0 || y < c) {
			throw new BadRequest("malformed upload: needs title, file, count, rows, output types, last-page flag");
		}
		String title = body.substring(0, a);
		String file = safeName(body.substring(a + 1, b));
		String rows = body.substring(c + 1, y);
		String types = body.substring(y + 1, z);
		String last = body.substring(z + 1);
		try {
			Integer.parseInt(body.substring(b + 1, c));
		} catch (NumberFormatException e) {
			throw new BadRequest("malformed upload: bad record count");
		}
		if (!last.equals("0") && !last.equals("1")) {
			throw new BadRequest("malformed upload: bad last-page flag");
		}
		if (file.length() <= 0 || file.equals("null")) {
			file = safeName(title) + "-" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".csv";
		}
		File dir = new File(folder, "records");
		append(new File(dir, file), rows);
		if (Arrays.asList(types.split(",")).contains("txt")) {
			append(new File(dir, file.replace(".csv", ".txt")), rows);
		}
		return file;
	}

	private void append(File file, String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			out.write(text.getBytes(charset));
		}
	}

	/** name SEP content; stores the content under name; returns the name. */
	private String storeNamed(File dir, String body, String suffix) throws IOException, BadRequest {
		int a = body.indexOf(sep);
		if (a < 0) {
			throw new BadRequest("malformed upload: needs name and content");
		}
		String name = safeName(body.substring(0, a));
		if (name.length() <= 0 || name.equals("null")) {
			name = new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + suffix;
		}
		Files.write(new File(dir, name).toPath(), body.substring(a + 1).getBytes(charset));
		return name;
	}

	/** seq FIELD_SEPARATOR offset(1-based); returns allCount SEP pageCount SEP rows. */
	private String indexPage(String body) throws IOException, BadRequest {
		int a = body.indexOf(fieldSep);
		if (a < 0) {
			throw new BadRequest("malformed index request: needs index and offset");
		}
		int offset;
		try {
			offset = Integer.parseInt(body.substring(a + 1).trim());
		} catch (NumberFormatException e) {
			throw new BadRequest("malformed index request: bad offset");
		}
		File file = new File(new File(folder, "index"), safeName(body.substring(0, a)) + ".txt");
		if (!file.isFile()) {
			throw new BadRequest("index not found: " + body.substring(0, a));
		}
		List<String> lines = new ArrayList<String>();
		for (String line : new String(Files.readAllBytes(file.toPath()), charset).split("\r?\n")) {
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		StringBuilder rows = new StringBuilder();
		int first = Math.max(offset, 1) - 1;
		int count = 0;
		for (int i = first; i < lines.size() && count < PAGE_SIZE; i++, count++) {
			rows.append(lines.get(i).replace("\t", fieldSep)).append(rowSep);
		}
		return lines.size() + sep + count + sep + rows;
	}
}
