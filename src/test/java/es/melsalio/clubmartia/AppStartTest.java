/*
 * Launches the app the way a tap on its icon would and checks the first screen. It must be the
 * login form, with the expected button caption and a policy text that carries a link.
 */
package es.melsalio.clubmartia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts at its launcher activity, the login form with the privacy-policy link. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheLoginFormWithThePrivacyPolicyLink() throws Exception {
        Activity start = AppHost.start();

        assertTrue(start instanceof LoginActivity);
        LoginActivity login = (LoginActivity) start;
        assertEquals("ACCEDER", login.loginButton.getText().toString());
        TextView policy = login.politicaText;
        assertEquals("Politica de privacidad", policy.getText().toString());
        // getSpans reads the URL spans laid on the text; if there are none, links[0] throws and
        // the test fails.
        URLSpan[] links = ((android.text.Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals("https://www.sports.example/politica.html", links[0].getURL());
        // Prints every visible text of the screen, one per line, for reading in the test log.
        System.out.println("Screen shown:\n" + AppHost.text(login.getWindow().getDecorView()));
    }
}
