package com.ixvalin.ultraslope;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a phone would under Robolectric: launches the manifest's launcher activity
 * against the local server of stubs/, follows every activity the app starts, taps views by id
 * name or text, and reads or saves what is on screen. Used by the start command (AppStart) and the job tests.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to, with the app
     * pointed at the local server.
     */
    public AppDriver launch() {
        TestServer.start();
        createProviders();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        return idle(300);
    }

    /** Creates the content providers that the manifest declares, as the system does at start. */
    @SuppressWarnings("unchecked")
    private void createProviders() {
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given time pass on the main looper in small steps, with real time for background
     * threads, starting each activity the app asks for and dropping finished ones.
     */
    public AppDriver idle(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            sleep(5);
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) deliverResult(i).remove(i).pause().stop().destroy();
            }
        }
        return this;
    }

    /** Idles until the top activity is of the given class, or fails after the timeout. */
    public <T extends Activity> T waitFor(Class<T> type, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (type.isInstance(top())) return type.cast(top());
            idle(100);
        }
        throw new AssertionError("expected " + type.getSimpleName() + " but screen is " + describe());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return d;
        }
        return null;
    }

    /** The root shown on top: a showing dialog's window, else the top activity's. */
    public View root() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public View find(String idOrText) {
        View root = root();
        int id = app().getResources().getIdentifier(idOrText, "id", app().getPackageName());
        View v = id == 0 || root == null ? null : root.findViewById(id);
        if (v == null && root != null) v = findText(root, idOrText);
        if (v == null) throw new AssertionError("no view '" + idOrText + "' on " + describe());
        return v;
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public AppDriver tap(String idOrText) {
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return idle(300);
    }

    public AppDriver type(String id, String text) {
        EditText field = (EditText) find(id);
        field.setText(text);
        field.setSelection(field.length());
        return this;
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The text of the latest toast, also where the app shows it in a view of its own. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<String> out = new ArrayList<>();
        collect(toast.getView(), out);
        return String.join(" ", out);
    }

    /** Visible texts of what is on top, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (root() != null) collect(root(), out);
        return out;
    }

    private void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (s.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "[" + ((EditText) v).getHint() + "]";
            }
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public String describe() {
        if (top() == null) return "(app closed)";
        String name = top().getClass().getSimpleName();
        if (dialog() != null) {
            Class<?> type = dialog().getClass();
            while (type.isAnonymousClass()) type = type.getSuperclass();
            name += " + " + type.getSimpleName();
        }
        return name + " " + texts();
    }

    /** Draws the activity, and the dialog over it, into a PNG file. */
    public File screenshot(File file) throws IOException {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((base.getWidth() - dv.getWidth()) / 2f, (base.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes every screen, then opens the app from its launcher again, as a phone reopening it. */
    public AppDriver relaunch() {
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        idle(300);
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return idle(300);
    }

    /**
     * Hands the result of the finishing activity at index to the one below it when that one
     * started it for a result (startActivityForResult), as the system does; returns the stack.
     */
    private List<ActivityController<? extends Activity>> deliverResult(int index) {
        Activity done = stack.get(index).get();
        if (index > 0) {
            try {
                shadowOf(stack.get(index - 1).get()).receiveResult(done.getIntent(),
                        shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException e) {
                // "No intent matches ...": a plain startActivity, nothing to hand back
                if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
            }
        }
        return stack;
    }

    /** Idles until a visible text on top equals the given one, or fails after the timeout. */
    public AppDriver waitForText(String text, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!texts().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no text '" + text + "' on " + describe());
            idle(100);
        }
        return this;
    }


    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int startId;

    /**
     * Runs the services the app has started (startService or startForegroundService are only
     * recorded under Robolectric) as the system would: created once, then onStartCommand with each
     * recorded intent, in order.
     */
    @SuppressWarnings("unchecked")
    public AppDriver runServices() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue;
            String name = next.getComponent().getClassName();
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
                if (c == null) {
                    c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), next).create();
                    services.put(name, c);
                }
                c.withIntent(next).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /** The running instance of a service that runServices started, or null. */
    public <T extends android.app.Service> T service(Class<T> type) {
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(type.getName());
        return c == null ? null : type.cast(c.get());
    }

    /** The user leaves the app (home): its activities are paused and stopped. */
    public AppDriver background() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop();
        return idle(300);
    }

    /** The user comes back to the app: the top activity restarts. */
    public AppDriver foreground() {
        stack.get(stack.size() - 1).restart().resume();
        return idle(300);
    }
}
