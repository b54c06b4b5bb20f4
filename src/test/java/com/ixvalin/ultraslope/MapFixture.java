package com.ixvalin.ultraslope;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.microsoft.maps.Geoposition;
import com.microsoft.maps.MapElement;
import com.microsoft.maps.MapElementLayer;
import com.microsoft.maps.MapIcon;
import com.microsoft.maps.MapLayer;
import com.microsoft.maps.MapView;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Users with positions on the local server, IM friendships, and the map's markers, for the map jobs. */
final class MapFixture {
    final TestServer server = TestServer.start();

    /** A new user; returns getCurrentUser's data plus "token" and "phone". */
    JsonObject user(String nickname, Double lat, Double lon) {
        String phone = TestServer.newPhone();
        String token = server.newUser(phone, "secret1", nickname);
        if (lat != null) {
            server.call("POST", "app/coords", Map.of("latitude", lat.toString(), "longitude", lon.toString()), token);
        }
        JsonObject u = server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
        u.addProperty("token", token);
        u.addProperty("phone", phone);
        return u;
    }

    /** Makes a and b IM contacts: b invites, a accepts (before the app signs in as either). */
    void befriend(JsonObject a, JsonObject b) {
        new ImPhone(b).im("contacts/add", Map.of("user", a.get("imId").getAsString()));
        new ImPhone(a).im("contacts/accept", Map.of("user", b.get("imId").getAsString()));
    }

    /** Grants location and gives the device a GPS fix. */
    static void deviceAt(AppDriver app, double lat, double lon) {
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Launches, signs in as u and waits for the main screen. */
    static AppDriver signIn(JsonObject u, double lat, double lon) {
        AppDriver app = new AppDriver();
        deviceAt(app, lat, lon);
        return SignIn.toMain(app, u.get("phone").getAsString());
    }

    /** The shown map view of the top activity (under any dialog). */
    static MapView map(AppDriver app) {
        MapView found = find(app.top().getWindow().getDecorView());
        if (found == null) throw new AssertionError("no map on " + app.describe());
        return found;
    }

    private static MapView find(View v) {
        if (!v.isShown()) return null;
        if (v instanceof MapView) return (MapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    /** Markers by title: "lat,lon". */
    static Map<String, String> markers(MapView map) {
        Map<String, String> out = new LinkedHashMap<>();
        for (MapLayer layer : map.getLayers()) {
            if (!(layer instanceof MapElementLayer)) continue;
            for (MapElement e : ((MapElementLayer) layer).getElements()) {
                if (!(e instanceof MapIcon) || !e.isVisible()) continue;
                Geoposition p = ((MapIcon) e).getLocation().getPosition();
                out.put(((MapIcon) e).getTitle(), p.getLatitude() + "," + p.getLongitude());
            }
        }
        return out;
    }

    /** Waits until the map holds the given number of markers. */
    static Map<String, String> waitMarkers(AppDriver app, int count) {
        for (int i = 0; i < 100 && markers(map(app)).size() != count; i++) app.idle(200);
        return markers(map(app));
    }

    /** Taps the map where the marker titled so is drawn (same projection as the map). */
    static void tapMarker(AppDriver app, String title) {
        MapView map = map(app);
        for (MapLayer layer : map.getLayers()) {
            if (!(layer instanceof MapElementLayer)) continue;
            for (MapElement e : ((MapElementLayer) layer).getElements()) {
                if (!(e instanceof MapIcon) || !title.equals(((MapIcon) e).getTitle())) continue;
                Geoposition p = ((MapIcon) e).getLocation().getPosition();
                Geoposition c = map.getCenter().getPosition();
                double ppd = 256 * Math.pow(2, map.getZoomLevel()) / 360.0 * map.getResources().getDisplayMetrics().density;
                float x = (float) (map.getWidth() / 2.0 + (p.getLongitude() - c.getLongitude()) * ppd);
                float y = (float) (map.getHeight() / 2.0 - (p.getLatitude() - c.getLatitude()) * ppd);
                long t = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                app.idle(300);
                return;
            }
        }
        throw new AssertionError("no marker " + title + " in " + markers(map));
    }
}
