/*
 * Wraps a JSON object held as a Map. Jackson parses the text after a pre-escaping pass, and names
 * are lower-cased on put and getString; keys read from the JSON keep their original case, so
 * getString finds them only if they are lower case. The string constructor parses and falls back
 * to an empty map. getString, put and clone then read or copy that map, and toString serializes it
 * back, returning a small error object when serialization fails. Each instance uses its own
 * ObjectMapper.
 */
package com.torralor.json;

import com.torralor.utils.ExceptionHelper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public final class JsonMap {
    protected static ObjectMapper sharedMapper = new ObjectMapper();
    protected ObjectMapper mapper;

    protected Map values;

    /**
     * The fields are still null when the constructor body runs, so both checks create new objects,
     * and the clear leaves an empty map.
     */
    public JsonMap() {
        if (values == null)
            values = new HashMap();

        if (mapper == null)
            mapper = new ObjectMapper();

        values.clear();
    }

    public JsonMap(String json) {
        mapper = new ObjectMapper();

        // If parsing does not set values, an empty map is used below so that later getString and
        // put calls have a map to work on.
        load(json);

        if (values == null)
            values = new HashMap();
    }

    /**
     * The whole text is escaped before Jackson reads it as a Map, and any parse error is passed to
     * ExceptionHelper.throwError with its message.
     */
    private JsonMap load(String json) {
        try {
            values = (Map) mapper.readValue(escapeJson(json), Map.class);

        } catch (Exception ex) {
            ExceptionHelper.throwError(ex.getMessage());
        }

        return this;
    }

    /**
     * Rewrites control characters, backslash, slash, '&', '+' and character 30 as escape
     * sequences, while quotes and braces pass through unchanged. Null or empty input gives "",
     * which Jackson rejects as having no content.
     */
    private static String escapeJson(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        StringBuilder escapedString = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '\n':
                    escapedString.append("\\n");
                    break;
                case '\r':
                    escapedString.append("\\r");
                    break;
                case '\t':
                    escapedString.append("\\t");
                    break;
                case '&':
                    escapedString.append("%26"); // %26 is '&'
                    break;
                case '+':
                    escapedString.append("\\u002B");
                    break;
                case '\\':
                    escapedString.append("\\\\");
                    break;
                case '/':
                    escapedString.append("\\/");
                    break;
                case '\b':
                    escapedString.append("\\b");
                    break;
                case '\f':
                    escapedString.append("\\f");
                    break;
                case 30:
                    escapedString.append("\\u001E");
                    break;
                default:
                    if (ch >= 0 && ch < 256) {
                        escapedString.append(ch);
                    } else {
                        escapedString.append("\\u");
                        escapedString.append(String.format("%04x", (int) ch));
                    }
                    break;
            }
        }

        return (escapedString.toString());
    }

    /**
     * Returns defaultV when the lower-cased name is absent or maps to null or an empty string, and
     * otherwise the value's toString. For {"n":5}, getString("N", "x") gives "5"; a null name
     * looks up the empty key.
     */
    public final String getString(String name, String defaultV) {
        Object value = "";

        if (name == null)
            name = "";

        name = name.toLowerCase();

        if (values.containsKey(name))
            value = values.get(name);

        if (value == null)
            value = "";

        return "".equals(value) ? defaultV : value.toString();
    }


    /**
     * Because names are lower-cased, put("Id", v) and put("id", v) write the same entry.
     */
    public final void put(String name, Object value) {
        if (name == null)
            name = "";

        name = name.toLowerCase();

        values.put(name, value);
    }

    @Override
    public final Object clone() {
        // Copies the entries into a new map, so adding or removing keys in the copy leaves this
        // map unchanged, while the value objects themselves are shared.
        JsonMap json = new JsonMap();

        if (values != null) {
            for (Object k : values.keySet()) {
                Object v = values.get(k);
                json.values.put(k, v);
            }
        }

        return json;
    }

    @Override
    public final String toString() {
        // Starts from an error object so that a failed serialization, whose exception is ignored,
        // still returns JSON text.
        String str = "{\"st\":0,\"msg\":\"" + "bad format json" + "#" + "toJsonString()" + "\"}";

        try {
            String temp = mapper.writeValueAsString(values);

            str = temp;
        } catch (JsonProcessingException e) {
        }

        if (str == null) {
            str = "{\"st\":0,\"msg\":\"" + "json is null" + "#" + "toJsonString()" + "\"}";
        }

        return str;
    }

}
