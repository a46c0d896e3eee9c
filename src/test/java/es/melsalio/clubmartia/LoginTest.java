/*
 * Robolectric tests for logging in. They cover the login form's checks and toasts and what a
 * successful login caches in the app's preferences. They also cover the automatic login made with
 * saved credentials, and the paths taken when a stored token is out of date. The renewal tests
 * change the stored session directly: expireToken moves the token date back, and a regex replaces
 * the refresh token. Then openPayments makes an authenticated call, and the test checks whether
 * the stored token changed or the login screen was opened.
 */
package es.melsalio.clubmartia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, saved credentials, token renewal. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AUTH_TOKEN_CACHED", Context.MODE_PRIVATE);
    }

    /**
     * Starts a new LoginActivity for each call, so cases do not share typed text. Toasts are
     * cleared before the click, so the wait below cannot be satisfied by a toast left over from an
     * earlier case.
     */
    private static String loginToast(String email, String password) throws Exception {
        LoginActivity login = (LoginActivity) AppHost.start();
        login.email.setText(email);
        login.password.setText(password);
        ShadowToast.reset();
        login.loginButton.performClick();
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() throws Exception {
        // Logs in without saving credentials.
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);

        assertEquals("CLUB MARTIA 86\nSocio: 1234", ((android.widget.TextView) home.findViewById(R.id.titleHome)).getText().toString());
        // One login fills every cache the other screens read: profile (with the QR code value),
        // facilities, doors and config.
        assertTrue(prefs().getString("profile", "").contains("SOCIO-1234-7F3A"));
        assertTrue(prefs().getString("instalaciones", "").contains("Pádel 1"));
        assertTrue(prefs().getString("doors", "").contains("Puerta principal"));
        assertTrue(prefs().getString("config", "").contains("968 123 456"));
        // The default passed is true, so reading false proves the flag was actually written as
        // false.
        assertEquals(false, prefs().getBoolean("saveCredentials", true));
        assertFalse("the password is kept only when saved", prefs().contains("password"));
    }

    @Test
    public void theLoginButtonWaitsForTheServersAnswer() throws Exception {
        LoginActivity login = (LoginActivity) AppHost.start();
        login.email.setText("ana@club.example");
        login.password.setText("wrong");
        login.loginButton.performClick();
        // The button is disabled as soon as the request leaves and is enabled again only when the
        // answer arrives, which here is the wrong-password toast.
        assertFalse(login.loginButton.isEnabled());
        AppHost.waitUntil(login.loginButton::isEnabled);
        assertEquals("Email o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLoginErrorHasItsOwnToast() throws Exception {
        assertEquals("Introduzca su email", loginToast("", "ana123"));
        assertEquals("Introduzca su contraseña", loginToast("ana@club.example", ""));
        assertEquals("Email o contraseña incorrectos", loginToast("ana@club.example", "wrong"));

        // With no active network the app reports the missing connection instead of trying the
        // request, even with valid credentials.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Sin conexión a internet", loginToast("ana@club.example", "ana123"));
    }

    @Test
    public void savedCredentialsLogInByThemselvesAtTheNextStart() throws Exception {
        // True saves the credentials. The token, its date and the profile are then removed, so the
        // next start cannot reuse the session and has to log in again by itself.
        AppHost.logIn("ana@club.example", "ana123", true);
        prefs().edit().remove("authToken").remove("tokenDate").remove("profile").commit();

        LoginActivity login = (LoginActivity) AppHost.start();

        // While the automatic login runs, the button shows the connecting label.
        assertEquals("CONECTANDO...", login.loginButton.getText().toString());
        MainActivity home = (MainActivity) AppHost.next();
        assertTrue(AppHost.text(home.getWindow().getDecorView()).contains("Socio: 1234"));
    }

    /**
     * Writes a token date 2 * 3600 * 1000 = 7,200,000 ms, two hours, in the past, using Gson's
     * date format; the tests below rely on the app treating such a token as expired.
     */
    private static void expireToken() {
        prefs().edit().putString("tokenDate", new Gson().toJson(new Date(System.currentTimeMillis() - 2 * 3600 * 1000))).commit();
    }

    /**
     * The amount text fills only after the authenticated request succeeds, so returning means the
     * session worked.
     */
    private static PagosActivity openPayments(MainActivity home) throws Exception {
        home.pagosItem.performClick();
        PagosActivity pagos = (PagosActivity) AppHost.next();
        AppHost.waitUntil(() -> pagos.importeText.getText().length() > 0);
        return pagos;
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallGoesOn() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        String before = prefs().getString("authToken", "");
        expireToken();

        // The expired token is renewed before the payments request goes out, so the stored token
        // differs from the one saved at login.
        openPayments(home);

        assertNotEquals(before, prefs().getString("authToken", ""));
    }

    @Test
    public void aRefusedRefreshLogsInAgainWithSavedCredentials() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", true);
        String before = prefs().getString("authToken", "");
        // The refresh token is replaced with an unknown value, so renewal is refused, and the app
        // falls back to logging in again with the saved credentials.
        prefs().edit().putString("authToken", before.replaceAll("\"refresh_token\":\"[^\"]*\"", "\"refresh_token\":\"unknown\"")).commit();
        expireToken();

        openPayments(home);

        assertNotEquals(before, prefs().getString("authToken", ""));
    }

    @Test
    public void aRefusedRefreshWithoutSavedCredentialsOpensLogin() throws Exception {
        // This time no credentials are saved, so a refused renewal has nothing to fall back on.
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        prefs().edit().putString("authToken", prefs().getString("authToken", "").replaceAll("\"refresh_token\":\"[^\"]*\"", "\"refresh_token\":\"unknown\"")).commit();
        expireToken();

        home.pagosItem.performClick();
        // This consumes the start of PagosActivity itself; the login starts follow it.
        AppHost.next();

        // The payments screen loads twice (create and resume): each refused refresh opens login.
        for (int load = 0; load < 2; load++) {
            Intent login = AppHost.nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // NEW_TASK together with CLEAR_TASK clears the existing back stack, so the member
            // cannot go back to a screen that has no valid session.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        }
    }
}
