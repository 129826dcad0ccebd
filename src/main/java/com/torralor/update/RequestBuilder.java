package com.torralor.update;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.system.SoTool;

/**
 * One request or reply packet exchanged with the PC receiving program. The wire text is the
 * packet tag, then action, code and error separated by SEPARATOR, a CR LF, and the body.
 */
public final class RequestBuilder {

    /** Separates the header fields of a body, and the fields of a reply header. */
    public static final String SEPARATOR = String.valueOf(SoTool.getInstance().getPacketPDelimc());
    /** Separates the table sections of a backup. */
    public static final String SECTION_SEPARATOR = String.valueOf(SoTool.getInstance().getPacketPDelimxc());
    /** Ends one downloaded index row. */
    public static final String ROW_SEPARATOR = String.valueOf(SoTool.getInstance().getPacketPdelimtc());
    /** Separates the fields of a downloaded index row. */
    public static final String FIELD_SEPARATOR = SoTool.getInstance().getPacketIndexDelims();
    /** Separates the fields of an exported or uploaded scan row. */
    public static final char fieldSeparator = SoTool.getInstance().getPacketScanDelimc();
    public static final char rowEnd = SoTool.getInstance().getPacketPCr();
    public static final char lineBreak = SoTool.getInstance().getPacketPNl();

    private static final String packetTag = SoTool.getInstance().getPacketPBT();

    /** Object kind, one of the RequestAction values. */
    public String action = SoTool.getInstance().getObjKindDefault();
    /** Operation, one of the RequestCode values. */
    public String code = SoTool.getInstance().getOptKindDefault();
    /** Error text of a reply; empty when the request succeeded. */
    public String error = "";
    public StringBuffer body = new StringBuffer();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    /**
     * Splits a reply into its kinds, error text and body. A text that is not a packet gives the
     * invalid kinds and a non-empty error.
     */
    public static RequestBuilder parse(String reply) {
        RequestBuilder packet = new RequestBuilder();
        int headerEnd = reply == null ? -1 : reply.indexOf("" + rowEnd + lineBreak);
        if (headerEnd < packetTag.length() || !reply.startsWith(packetTag)) {
            packet.action = SoTool.getInstance().getObjKindInvalid();
            packet.code = SoTool.getInstance().getOptKindInvalid();
            packet.error = LangTool.getString(R.string.msg_request_001);
            return packet;
        }
        String[] header = reply.substring(packetTag.length(), headerEnd).split(SEPARATOR, -1);
        if (header.length < 3) {
            packet.action = SoTool.getInstance().getObjKindInvalid();
            packet.code = SoTool.getInstance().getOptKindInvalid();
            packet.error = LangTool.getString(R.string.msg_request_001);
            return packet;
        }
        packet.action = header[0];
        packet.code = header[1];
        packet.error = header[2];
        packet.body.append(reply.substring(headerEnd + SoTool.getInstance().getPacketLCrnlLen()));
        return packet;
    }

    /** Empties the body; callers take toString() before. */
    public void clear() {
        body.delete(0, body.length());
    }

    @Override
    public String toString() {
        return packetTag + action + SEPARATOR + code + SEPARATOR + error + rowEnd + lineBreak + body;
    }
}
