package com.torralor.update;

import com.torralor.scan.ParaDA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client of the PC receiving program. Each send opens a connection, writes one packet in
 * ParaDA.charsetName, ends its output and reads the reply until the program closes the connection.
 */
public final class ExportSession {
    private final String host;
    private final int port;
    private String error = "";
    private boolean licenseRequired = false;

    public ExportSession(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns the reply text, or "" when the exchange failed; getError() then holds the reason.
     */
    public String send(String request) {
        error = "";
        licenseRequired = false;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 6000);
            socket.setSoTimeout(30000);
            OutputStream output = socket.getOutputStream();
            output.write(request.getBytes(ParaDA.charsetName));
            output.flush();
            socket.shutdownOutput();

            InputStream input = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) > 0) {
                reply.write(buffer, 0, bytesRead);
            }
            String text = reply.toString(ParaDA.charsetName);
            // 接收程序以试用已满的错误拒绝时，表示本机需要授权
            licenseRequired = ParaDA.isErrTryCq(RequestBuilder.parse(text).error);
            return text;
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = e.toString();
            }
            return "";
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /** Transport error of the last send, "" when it succeeded. */
    public String getError() {
        return error;
    }

    /** True when the last reply said that this handset must be licensed by the receiving program. */
    public boolean needsLicense() {
        return licenseRequired;
    }

    /**
     * Every send closes its own connection, so nothing is left open here; the last error and
     * needsLicense() stay readable after close.
     */
    public void close() {
    }
}
