/*
 * Turns one text packet into a status snapshot. When the packet starts with the shared prefix, the
 * constructor looks up four keys, takes the text after each up to the delimiter, and stores the
 * value, state, enabled flag and mode; the accessors then answer simple questions about those
 * fields. The prefix, keys, delimiter and state codes all come from SoTool during class
 * initialization, so first touching this class loads the native library. The used and flagged
 * flags start false and change only through markUsed and setFlagged.
 */
package com.torralor.system;

import java.io.Serializable;

public final class StatusRecord implements Serializable {
    public static final String prefix = SoTool.getInstance().getSK006();
    public static final String delimiter = SoTool.getInstance().getSK007();
    public static final String modeKey = SoTool.getInstance().getSK008();
    public static final String stateKey = SoTool.getInstance().getSK009();
    public static final String enabledKey = SoTool.getInstance().getSK010();
    public static final String valueKey = SoTool.getInstance().getSK011();
    public static final int defaultState = SoTool.getInstance().getST000();
    public static final int activeState = SoTool.getInstance().getST001();
    public static final int thresholdState = SoTool.getInstance().getST002();
    public static final int pendingState = SoTool.getInstance().getST003();
    public static final int doneState = SoTool.getInstance().getST004();
    public static final int failedState = SoTool.getInstance().getST005();

    private int expectedMode;
    private int mode;
    private int state;
    private boolean enabled;
    private String value;
    private boolean used;
    private boolean flagged;

    public StatusRecord(String packetData, int expectedMode) {
        // The field is set to actNone here and then overwritten by the constructor argument below,
        // so only the argument survives.
        this.expectedMode = ServerSession.actNone;
        this.mode = ServerSession.actNone;
        this.state = defaultState;
        this.enabled = true;
        this.value = "";
        this.used = false;
        this.flagged = false;
        this.expectedMode = expectedMode;
        // A null or unprefixed packet keeps every default: state defaultState, enabled true, empty
        // value, mode actNone.
        if (packetData != null && packetData.startsWith(prefix)) {
            int length = packetData.length();
            // Fields are filled in the order value, state, enabled, mode; if an exception occurs,
            // fields already set keep their new values and the rest keep their defaults.
            try {
                this.value = extractValue(packetData, valueKey, length);
                // With no value key, everything after the prefix becomes the value; for example,
                // prefix plus "ab" gives "ab".
                if (this.value == null || this.value.length() <= 0) {
                    this.value = packetData.substring(prefix.length(), length);
                }

                this.state = parseIntOr(extractValue(packetData, stateKey, length), defaultState);
                // A prefixed packet without the enabled key parses as 0, so it ends up disabled
                // even though the field started true.
                this.enabled = parseIntOr(extractValue(packetData, enabledKey, length), 0) != 0;
                this.mode = parseIntOr(extractValue(packetData, modeKey, length), ServerSession.actNone);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * For example, "12" gives 12, while null, "" or "1x" give nDef.
     */
    private static int parseIntOr(String strValue, int nDef) {
        try {
            if (strValue != null && strValue.length() > 0) {
                return Integer.parseInt(strValue);
            } else {
                return nDef;
            }
        } catch (Exception ignored) {
        }
        return nDef;
    }

    /**
     * Uses the first match of the key anywhere in the packet and reads up to the next delimiter,
     * or to the end if none follows. Example: a key at index 10 with length 2 and a delimiter at
     * 14 gives substring(12,14); a delimiter at 12 gives "".
     */
    private static String extractValue(String packetData, String key, int end) {
        int keyIndex = packetData.indexOf(key, 0);
        String value = "";
        if (keyIndex >= 0 && keyIndex >= 0) {
            int valueStart = keyIndex + key.length();
            if (valueStart >= end) {
                value = "";
            } else {
                int valueEnd = packetData.indexOf(delimiter, valueStart);
                if (valueEnd < 0 || valueEnd < valueStart) {
                    valueEnd = end;
                }

                if (valueStart <= 0 || valueStart >= valueEnd || valueEnd > end) {
                    value = "";
                } else {
                    value = packetData.substring(valueStart, valueEnd);
                }
            }
        } else {
            value = "";
        }

        return value;
    }

    public final void setFlagged(boolean isFlagged) {
        this.flagged = isFlagged;
    }

    public final boolean isActive() {
        return this.state == activeState;
    }

    /**
     * This is a lower-bound test, so any state code numerically at or above thresholdState counts
     * as reached.
     */
    public final boolean isReached() {
        return this.state >= thresholdState;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * An unset mode counts as a match for any expected mode.
     */
    public final boolean isModeMatching() {
        return this.mode == ServerSession.actNone || this.mode == this.expectedMode;
    }

    public final int getState() {
        return this.state;
    }

    public final String getValue() {
        return this.value == null ? "" : this.value;
    }

    public final boolean isValueEmpty() {
        return this.value == null || this.value.length() <= 0;
    }

    /**
     * Always returns true.
     */
    public final boolean markUsed() {
        this.used = true;
        return true;
    }

    public final boolean isUsed() {
        return this.used;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }
}
