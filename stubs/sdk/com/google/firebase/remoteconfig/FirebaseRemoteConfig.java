/*
 * Active values live only in this process-wide instance and are lost when the process ends,
 * whereas Firebase keeps activated values on disk across restarts.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config's legacy API (com.google.firebase:firebase-config is not in
 * the build; no served registry holds it). Defaults come from a defaults-map XML resource
 * ({@code <entry><key/><value/></entry>}). fetch() reads a flat JSON
 * object of string values from the URL in the system property {@code remoteconfig.url}; with no
 * URL set there is no service and the fetch fails. activateFetched() makes the fetched values
 * the active ones; getString() answers active, then default, then "".
 */
public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    /**
     * Kept but never read, so developer mode changes nothing here, unlike Firebase, where it
     * relaxes fetch throttling.
     */
    private FirebaseRemoteConfigSettings settings;
    /** Defaults resource not read yet (no application context when it was set), or 0. */
    private int pendingDefaults;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(int xmlResId) {
        Context context = currentApplication();
        // With no application yet, the id is parked and the resource is read on the next
        // getString, whereas Firebase's legacy setDefaults reads it at once.
        if (context == null) {
            synchronized (this) {
                pendingDefaults = xmlResId;
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        map.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        synchronized (this) {
            pendingDefaults = 0;
            defaults.clear();
            defaults.putAll(map);
        }
    }

    /** A play-services Task: listeners added without an executor run on the main looper. */
    public Task<Void> fetch() {
        final TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        // Every call downloads anew, whereas Firebase's legacy fetch() answers from its cache for
        // twelve hours by default.
        final String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            result.setException(new IllegalStateException("remote config: no " + URL_PROPERTY + " set"));
            return result.getTask();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> values = download(url);
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = values;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setException(e);
                    return;
                }
                result.setResult(null);
            }
        }).start();
        return result.getTask();
    }

    /** Makes the last fetched values active; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        int pending;
        synchronized (this) {
            pending = pendingDefaults;
        }
        if (pending != 0) {
            setDefaults(pending);
        }
        synchronized (this) {
            return lookup(key);
        }
    }

    private String lookup(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("remote config: HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    /** The running application, as the service's own start-up provider would hand it in. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
