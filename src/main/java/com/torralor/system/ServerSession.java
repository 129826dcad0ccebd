package com.torralor.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torralor.json.JsonMap;
import com.torralor.scan.ParaDA;
import com.torralor.update.LicenseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the maker's online/licence server. An action is sent by HTTP POST to SoTool.getSU001()
 * on a worker thread; the reply (a StatusRecord packet) is posted to the Handler as message 8001
 * with the text in obj (null when there was no reply) and the action in arg1.
 */
public final class ServerSession {
    public static final int actNone = SoTool.getInstance().getActNone();
    public static final int actLogin = SoTool.getInstance().getActLogin();
    public static final int actFirst = SoTool.getInstance().getActFirst();
    public static final int actOnline = SoTool.getInstance().getActOnline();
    public static final int actUpdate = SoTool.getInstance().getActUpdate();
    public static final int actShop = SoTool.getInstance().getActShop();
    public static final int actAuth = SoTool.getInstance().getActAuth();
    public static final int actAuthGuide = SoTool.getInstance().getActAuthGuide();
    public static final int actExit = SoTool.getInstance().getActExit();

    private static LocationManager locationManager;
    private static LocationListener locationListener;
    private static Location location;

    /**
     * Sends act with the device data and extra (may be null); the reply reaches handler as message
     * 8001.
     */
    public static void runActionWithHandler(Context context, SQLiteDatabase db, JsonMap extra, int act, Handler handler) {
        start(context, db, extra, act, handler);
    }

    /** The same with no extra data; returns the started task, or null (nothing started) when offline. */
    public static Object launchAction(Context context, SQLiteDatabase db, int act, Handler handler) {
        return LicenseUtil.isLicensed(context) ? start(context, db, null, act, handler) : null;
    }

    /** The same without a reply handler. */
    public static void runAction(Context context, SQLiteDatabase db, JsonMap extra, int act) {
        start(context, db, extra, act, null);
    }

    public static void startOnline(Context context, SQLiteDatabase db, Handler handler) {
        start(context, db, null, actOnline, handler);
    }

    private static Thread start(Context context, SQLiteDatabase db, JsonMap extra, int act, Handler handler) {
        final JsonMap request = extra == null ? new JsonMap() : (JsonMap) extra.clone();
        request.put("act", act);
        try {
            request.put("pn", SoTool.getInstance().getAppPN(context));
            request.put("vn", SoTool.getInstance().getAppVN(context));
            request.put("vc", SoTool.getInstance().getAppVC(context));
            request.put("sn", SoTool.getInstance().getAX003(context));
            request.put("tj", ParaDA.buildPackedParams(db));
        } catch (Exception e) {
        }
        final int action = act;
        final Handler replyHandler = handler;
        Thread thread = new Thread() {
            @Override
            public void run() {
                String reply = post(SoTool.getInstance().getSU001() + "?act=" + action, request.toString());
                if (replyHandler != null) {
                    replyHandler.sendMessage(replyHandler.obtainMessage(8001, action, 0, reply));
                }
            }
        };
        thread.start();
        return thread;
    }

    /** Returns the reply text, or null when the server could not be reached. */
    private static String post(String url, String data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream output = connection.getOutputStream();
            output.write(data.getBytes("UTF-8"));
            output.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) > 0) {
                reply.write(buffer, 0, bytesRead);
            }
            input.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Turns a message 8001 into a StatusRecord; null without a reply or when the reply answers
     * another action. An accepted action (active state) is marked used; a refused one (state at or
     * above the threshold) is flagged, so callers show the licence notice.
     */
    public static StatusRecord parseResult(Message msg, Context context) {
        if (msg == null || !(msg.obj instanceof String)) {
            return null;
        }
        StatusRecord status = new StatusRecord((String) msg.obj, msg.arg1);
        if (!((String) msg.obj).startsWith(StatusRecord.prefix) || !status.isModeMatching()) {
            return null;
        }
        if (status.isActive()) {
            status.markUsed();
        } else if (status.isReached()) {
            status.setFlagged(true);
        }
        return status;
    }

    /** Starts listening for location fixes from the enabled providers. */
    public static void startLocation(Context context) {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    location = fix;
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && location == null) {
                    location = last;
                }
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
            }
        } catch (Exception e) {
        }
    }

    public static void stopLocation() {
        try {
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
        }
        locationListener = null;
    }

    public static boolean hasLocation() {
        return location != null;
    }

    /** Puts the last fix, if any, into the request. */
    public static void attachLocation(JsonMap map) {
        if (location != null) {
            map.put("latitude", location.getLatitude());
            map.put("longitude", location.getLongitude());
        }
    }
}
