package es.melsalio.clubmartia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's host here: starts the app under Robolectric as Android does (the Application from the
 * manifest, then the manifest's content providers, then the launcher activity), on a device with
 * an id, against the booking server stand-in in stubs/, which it starts in its own JVM when
 * nothing listens on 443.
 */
public final class AppHost {

    public static final File ISSUES = new File("target/issues");
    private static Process server;

    private AppHost() {
    }

    /** Starts the app at its launcher activity, as a tap on its icon does. */
    public static Activity start() throws Exception {
        ensureServer();
        Application app = RuntimeEnvironment.getApplication();
        // A device has an id of its own; Robolectric's has none until one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        // Each start is a new process on Android, where FileProvider's static cache of paths starts
        // empty; here the tests share one JVM, and each its own files folder.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo p : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
        return launch(pm.getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the login screen and logs in with the login button; returns the home screen. */
    public static MainActivity logIn(String email, String password, boolean save) throws Exception {
        LoginActivity login = (LoginActivity) start();
        login.email.setText(email);
        login.password.setText(password);
        login.saveCredentials.setChecked(save);
        login.loginButton.performClick();
        return (MainActivity) next();
    }

    /** Waits for the next activity of the app that it starts, and creates it as Android would. */
    public static Activity next() throws Exception {
        return launch(nextStarted());
    }

    /** Waits for the next start of one of the app's activities; system ones, such as the permission prompt, are passed over. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run, with time passing, until the condition holds (15 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for a dialog other than a progress dialog, newer than the one given, and returns its text. */
    public static String waitForDialog(Dialog before) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        shadowOf(Looper.getMainLooper()).idle();   // its show listeners
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Presses a button of the latest dialog and lets its listener run. */
    public static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All the text a view and its children show, one piece a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static synchronized void ensureServer() throws Exception {
        if (listening()) {
            return;
        }
        URL gson = ClassLoader.getSystemClassLoader().getResource("com/google/gson/Gson.class");
        assertNotNull("Gson on the test class path", gson);
        String gsonJar = new File(new URL(gson.getPath().substring(0, gson.getPath().indexOf("!/"))).toURI()).getPath();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", gsonJar,
                "stubs/booking-server/BookingServer.java", "443", ISSUES.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/booking-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the booking server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("api.example", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
