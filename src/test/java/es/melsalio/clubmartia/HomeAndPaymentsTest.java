/*
 * Robolectric tests for the home screen, door opening, the payment screen and the payment history.
 * Each test logs in through AppHost and then taps views. It checks which activity was started, the
 * text of the dialog that appears, or how many rows a RecyclerView holds. The tests share the
 * app's own preference file through prefs(). They use it to overwrite the cached door list or the
 * session token, and then build a fresh activity that reads the changed values.
 */
package es.melsalio.clubmartia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home, opening a door, payments, payment history. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndPaymentsTest {

    /**
     * Uses the same file name and mode as the app, so reads and writes here see the app's cached
     * token, profile, doors and flags.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AUTH_TOKEN_CACHED", Context.MODE_PRIVATE);
    }

    /** Pulls a SwipeRefreshLayout down: what its listener hears at the end of the gesture. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its OnRefreshListener in a private field with no getter, so
        // reflection is the only way to reach it without simulating a touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing before calling onRefresh puts the spinner in the state a real pull
        // leaves it in, so a test can later check that the screen switched it off once the reload
        // finished.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen are
     * included; it fails with a NullPointerException if the recycler has no adapter yet.
     */
    static int rows(RecyclerView recycler) {
        return recycler.getAdapter().getItemCount();
    }

    @Test
    public void homeAsksForNotificationsOnceAndEachTileOpensItsScreen() throws Exception {
        // The false flag logs in without saving credentials, as LoginTest checks.
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);

        assertEquals(MainActivity.face, home.pagosTitle.getTypeface());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is denied, yet the flag below still becomes true, so the flag records
        // that the member answered, not that the permission was granted.
        home.onRequestPermissionsResult(123, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(prefs().getBoolean("notificacionPermissionAnswered", false));
        // A second home built after the answer must not ask again, which is the 'once' in the test
        // name.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());

        // Both the tile container and its title must be clickable; row i of tiles pairs with
        // screens[i], so the two arrays must stay in the same order.
        View[][] tiles = {{home.pagosItem, home.pagosTitle}, {home.reservasItem, home.reservasTitle}, {home.invitadosItem, home.invitadosTitle},
                {home.incidenciasItem, home.incidenciasTitle}, {home.notificacionesItem, home.notificacionesTitle}, {home.datosItem, home.datosTitle}};
        Class<?>[] screens = {PagosActivity.class, ReservasActivity.class, InvitadosActivity.class, IncidenciasActivity.class,
                NotificationsActivity.class, DatosActivity.class};
        // Each click starts exactly one activity, and nextStarted takes them in order, so six
        // tiles times two views give twelve checked intents.
        for (int i = 0; i < tiles.length; i++) {
            for (View tap : tiles[i]) {
                tap.performClick();
                assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
            }
        }
    }

    @Test
    public void theDoorTileOpensTheOnlyDoorAtOnceOrShowsTheServersRefusal() throws Exception {
        // This member has a single door, so the tile opens it straight away and no door list
        // appears, unlike luis in the next test.
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        home.webItem.performClick();
        assertTrue(AppHost.waitForDialog(null).contains("Apertura de puerta correcta."));

        // A door this member may not open: the server's message shows in the error dialog.
        prefs().edit().putString("doors", "[{\"id\":2,\"name\":\"Puerta pistas\",\"phone\":\"968 100 002\"}]").commit();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The success dialog from the first tap is still the latest one, so it is passed to the
        // wait and only a newer dialog counts.
        Dialog before = ShadowDialog.getLatestDialog();
        other.webTitle.performClick();
        assertTrue(AppHost.waitForDialog(before).contains("No tiene acceso a esta puerta"));
    }

    @Test
    public void severalDoorsAreListedAndATapOpensOne() throws Exception {
        // luis has three doors, so the tile opens DoorsActivity instead of opening a door.
        MainActivity home = AppHost.logIn("luis@club.example", "luis123", false);
        home.webItem.performClick();
        DoorsActivity doors = (DoorsActivity) AppHost.next();

        assertEquals(3, rows(doors.recycler));
        // Each row shows the door name and its phone on separate lines.
        String shown = AppHost.text(doors.recycler);
        assertTrue(shown, shown.contains("Puerta pistas\n968 100 002"));
        // Tapping the row at position 1 opens that door without any further choice.
        doors.recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppHost.waitForDialog(null).contains("Apertura de puerta correcta."));

        // With an empty cached list, a newly built screen shows no rows, so the list shown at
        // start comes from the cache and not from the server.
        prefs().edit().putString("doors", "[]").commit();
        DoorsActivity reloaded = Robolectric.buildActivity(DoorsActivity.class).setup().get();
        assertEquals(0, rows(reloaded.recycler));
        // The pull fetches the doors from the server again, so the count returns to 3, and the
        // spinner must end up switched off.
        pullToRefresh(reloaded.doorRefreshLayout);
        AppHost.waitUntil(() -> rows(reloaded.recycler) == 3);
        assertFalse(reloaded.doorRefreshLayout.isRefreshing());
    }

    @Test
    public void paymentsShowBalanceDatePhoneAndQr() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        home.pagosItem.performClick();
        PagosActivity pagos = (PagosActivity) AppHost.next();
        // The amount and the deadline arrive after an asynchronous load, so the test waits for
        // both before reading them.
        AppHost.waitUntil(() -> pagos.importeText.getVisibility() == View.VISIBLE && pagos.pagosFecha.length() > 0);

        // fee 120.00 less the 90.00 spent in the period
        assertEquals("30.00", pagos.importeText.getText().toString());
        // The expected deadline is today plus 30 days, formatted as dd/MM/yyyy in the default
        // locale.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 30);
        assertEquals("Fecha límite: " + new SimpleDateFormat("dd/MM/yyyy").format(end.getTime()), pagos.pagosFecha.getText().toString());
        // The supplier phone is the one LoginTest finds in the cached config after login.
        assertEquals("Teléfono abastecedor: 968 123 456", pagos.abastecedorPhone.getText().toString());
        assertNotNull(pagos.qrCode.getDrawable());

        // Tapping the small QR opens a dialog holding a larger copy, 1000 px wide; tapping that
        // copy closes the dialog.
        pagos.qrCode.performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView big = qr.findViewById(R.id.qrAlertImage);
        assertEquals(1000, big.getDrawable().getIntrinsicWidth());
        big.performClick();
        assertFalse(qr.isShowing());

        // Tapping the balance reloads it: the loading text shows at once, and the same amount of
        // 30.00 comes back afterwards.
        pagos.saldoLayout.performClick();
        assertEquals(View.VISIBLE, pagos.cargandoText.getVisibility());
        AppHost.waitUntil(() -> pagos.importeText.getVisibility() == View.VISIBLE);
        assertEquals("30.00", pagos.importeText.getText().toString());

        pagos.ultimosPagos.performClick();
        assertEquals(ListadoPagosActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void paymentHistoryPagesByTwentyAndRefreshes() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        ListadoPagosActivity list = Robolectric.buildActivity(ListadoPagosActivity.class).setup().get();
        // The first page holds 20 payments.
        AppHost.waitUntil(() -> rows(list.recycler) == 20);
        String first = AppHost.text(list.recycler.findViewHolderForAdapterPosition(0).itemView);
        // Each row has a date, a time, and an amount with two decimals and a euro sign, each
        // followed by a newline.
        assertTrue(first, first.matches("\\d\\d/\\d\\d/\\d{4}\n\\d\\d:\\d\\d:\\d\\d\n\\d+\\.\\d\\d€\n"));
        assertEquals(View.INVISIBLE, list.noHayText.getVisibility());

        // Scrolling to the last row of the first page loads the next one; this member has 25
        // payments, so 20 + 5 = 25 rows.
        list.recycler.scrollToPosition(19);
        AppHost.waitUntil(() -> rows(list.recycler) == 25);

        // A refresh drops the loaded pages and starts again from the first page of 20, rather than
        // adding to the list.
        pullToRefresh(list.pagosRefreshLayout);
        AppHost.waitUntil(() -> rows(list.recycler) == 20);
    }

    @Test
    public void paymentHistoryOnASessionTheServerNoLongerKnowsSaysSoAndCloses() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        // Only the access_token value inside the stored JSON is replaced, so the token keeps its
        // shape and date but the server no longer accepts it.
        prefs().edit().putString("authToken", prefs().getString("authToken", "").replaceAll("\"access_token\":\"[^\"]*\"", "\"access_token\":\"revoked\"")).commit();
        ListadoPagosActivity list = Robolectric.buildActivity(ListadoPagosActivity.class).setup().get();
        // The screen closes on its own and shows the generic error toast.
        AppHost.waitUntil(list::isFinishing);
        assertEquals("Se ha producido un error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentHistoryWithoutPurchasesSaysSo() throws Exception {
        // luis has no purchases: the empty-list text shows and the recycler stays at 0 rows.
        AppHost.logIn("luis@club.example", "luis123", false);
        ListadoPagosActivity list = Robolectric.buildActivity(ListadoPagosActivity.class).setup().get();
        AppHost.waitUntil(() -> list.noHayText.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list.recycler));
    }
}
