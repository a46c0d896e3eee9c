/*
 * Drives the booking screens through the logged-in app. It covers the reservations list with its
 * counters and cancel flow, the installation tiles, and a pádel schedule that moves between days,
 * books and cancels. It also covers error replies and the day helpers of InstalacionActivity. Row
 * helpers scroll and then let the looper run until the row is laid out. Each dialog check passes
 * the dialog shown before, so only a newer one counts.
 */
package es.melsalio.clubmartia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.utils.ReservasUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reservations, installations, schedule and booking, and the day arithmetic they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** The row at that position, scrolled into view. */
    static View holder(RecyclerView recycler, int position) throws InterruptedException {
        // A row gets a view holder only after a layout pass, which runs on the looper, so the
        // lookup is retried until it is no longer null.
        recycler.scrollToPosition(position);
        AppHost.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the row's visible texts, each ending in a newline, in view order.
     */
    static String row(RecyclerView recycler, int position) throws InterruptedException {
        return AppHost.text(holder(recycler, position));
    }

    /**
     * Today plus offset days as dd/MM/yyyy; adding to DAY_OF_YEAR carries into month and year, so
     * offset -1 on a month's first day gives the previous month's last day.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * Cast fails if the newest dialog is not an appcompat AlertDialog, such as a progress dialog.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void reservationsCountListAndCancelTheUpcomingOnes() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        home.reservasItem.performClick();
        ReservasActivity reservas = (ReservasActivity) AppHost.next();
        // Counters and list arrive from the server asynchronously, so both must be filled before
        // they are read.
        AppHost.waitUntil(() -> reservas.recycler.getAdapter() != null && reservas.totalesText.length() > 0);

        int total = Integer.parseInt(reservas.totalesText.getText().toString());
        int upcoming = Integer.parseInt(reservas.activasText.getText().toString());
        // The list shows only the upcoming bookings, so its size must equal the upcoming counter.
        assertEquals(upcoming, reservas.recycler.getAdapter().getItemCount());
        // The total counts past bookings too; this member's data must hold at least two of them.
        assertTrue(total >= upcoming + 2);
        int last = upcoming - 1;
        // The last upcoming row is the hall booked five days ahead from 19:00 to 23:59, shown as
        // four text lines.
        assertEquals("Salón\n" + day(5) + "\n19:00\n23:59\n", row(reservas.recycler, last));

        holder(reservas.recycler, last).performClick();
        assertTrue(AppHost.text(latest().getWindow().getDecorView()).contains("Desea cancelar la reserva del día " + day(5) + " a las 19:00?"));
        // Kept so that waitForDialog skips this question and returns only the reply that follows
        // it.
        Dialog ask = latest();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitForDialog(ask).contains("Reserva borrada corectamente"));
        // After a cancellation the screen reloads, and both counters must drop by exactly one.
        AppHost.waitUntil(() -> reservas.totalesText.getText().toString().equals(String.valueOf(total - 1)));
        assertEquals(String.valueOf(upcoming - 1), reservas.activasText.getText().toString());

        reservas.nuevaReservaButton.performClick();
        // nextStarted only reads the started intent; the installations screen is not created here.
        assertEquals(ListadoInstalacionesActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachInstallationTileOpensItsSchedule() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        // Built directly because logIn leaves the app on the home screen.
        ListadoInstalacionesActivity list = Robolectric.buildActivity(ListadoInstalacionesActivity.class).setup().get();
        View[] tiles = {list.barbacoa1Layout, list.barbacoa2Layout, list.barbacoa3Layout, list.barbacoa4Layout, list.merenderoLayout,
                list.cementoLayout, list.cespedLayout, list.padel1Layout, list.padel2Layout, list.tenis1Layout, list.tenis2Layout, list.salonLayout};
        String[] names = {"Barbacoa 1", "Barbacoa 2", "Barbacoa 3", "Barbacoa 4", "Merendero", "Fútbol cemento", "Fútbol césped",
                "Pádel 1", "Pádel 2", "Tenis 1", "Tenis 2", "Salón"};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            InstalacionActivity schedule = (InstalacionActivity) AppHost.next();
            // Tile i opens installation id i + 2, so the first barbecue is 2 and the hall,
            // twelfth, is 13.
            assertEquals(i + 2, schedule.getIntent().getIntExtra("idInstalacion", -1));
            assertEquals(names[i], schedule.getTitle().toString());
        }
    }

    /**
     * A press at fromX and a release at toX 100 ms later, moving 10 px down. From 50 to 400 gives
     * dx +350 against dy 10, a mainly sideways move.
     */
    static void swipe(InstalacionActivity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 410, 0));
    }

    /**
     * The first row starts with its date, so this waits until the schedule for that day has been
     * loaded and laid out.
     */
    static void showsDay(InstalacionActivity screen, int offset) throws InterruptedException {
        AppHost.waitUntil(() -> screen.recycler.getAdapter() != null && screen.recycler.findViewHolderForAdapterPosition(0) != null
                && AppHost.text(screen.recycler.findViewHolderForAdapterPosition(0).itemView).startsWith(day(offset)));
    }

    static String tap(InstalacionActivity screen, int position) throws InterruptedException {
        // Captured before the click so the wait returns only the dialog the tap opens.
        Dialog before = ShadowDialog.getLatestDialog();
        holder(screen.recycler, position).performClick();
        return AppHost.waitForDialog(before);
    }

    @Test
    public void scheduleShowsTheDaysSlotsAndBooksAndCancels() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        InstalacionActivity padel = Robolectric.buildActivity(InstalacionActivity.class,
                new android.content.Intent().putExtra("idInstalacion", 9)).setup().get();
        // The schedule opens on today.
        showsDay(padel, 0);
        assertEquals(View.VISIBLE, padel.more2Day.getVisibility());

        swipe(padel, 50, 400);   // right: the day before
        showsDay(padel, -1);
        // Yesterday's slots are past, so booking is refused with a message naming the two-day
        // limit.
        assertTrue(tap(padel, 0).contains("No puede reservar en una fecha anterior a la fecha y hora actual, ni en una superior a 2 días."));

        // The button jumps two days: from -1 it lands on +1.
        padel.more2Day.performClick();   // two days on from yesterday: tomorrow
        showsDay(padel, 1);
        // From tomorrow, two more days would be day 3, past the two-day limit the refusal names,
        // and the button is expected hidden.
        assertEquals(View.INVISIBLE, padel.more2Day.getVisibility());
        // Slot 0 is blocked and shows its title; slot 1 is free, slot 2 is taken by another member
        // and slot 4 by this member.
        assertEquals(day(1) + "\n09:00\n10:00\nClases de pádel\n", row(padel.recycler, 0));
        assertEquals("Instalación libre", ((TextView) holder(padel.recycler, 1).findViewById(R.id.instalacionText)).getText().toString());
        assertTrue(row(padel.recycler, 2).endsWith("Instalación reservada por:\nLuis Martín Ruiz\n"));
        assertTrue(row(padel.recycler, 4).endsWith("Instalación reservada\npor usted\n"));
        // Tapping a blocked or other member's slot only shows a refusal, with no booking question.
        assertTrue(tap(padel, 0).contains("reservada por la junta directiva"));
        assertTrue(tap(padel, 2).contains("reservada por otro socio"));

        // Booking a free slot: the rules must be accepted first.
        String ask = tap(padel, 1);
        // The question shows the installation's rules together with the day and hour being booked.
        assertTrue(ask, ask.contains("Calzado adecuado obligatorio.") && ask.contains("Desea realizar la reserva el día " + day(1) + " a las 10:00?"));
        AlertDialog rules = latest();
        // Cleared so the next assertion sees only the toast from this click.
        ShadowToast.reset();
        // Confirming with the rules box unticked only shows a toast and keeps the dialog open.
        rules.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("Debe aceptar las normas para realizar la reserva.", ShadowToast.getTextOfLatestToast());
        assertTrue(rules.isShowing());
        ((CheckBox) rules.findViewById(R.id.checkNormas)).setChecked(true);
        // With the box ticked, the same button sends the booking.
        rules.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(AppHost.waitForDialog(rules).contains("Reserva creada correctamente."));
        // After booking, the day reloads and slot 1 now reads as booked by this member.
        AppHost.waitUntil(() -> padel.recycler.findViewHolderForAdapterPosition(1) != null
                && AppHost.text(padel.recycler.findViewHolderForAdapterPosition(1).itemView).endsWith("por usted\n"));

        // The own future booking: asked, then cancelled on the server.
        assertTrue(tap(padel, 1).contains("Desea cancelar la reserva del día " + day(1) + " a las 10:00?"));
        Dialog cancel = latest();
        // The positive button confirms the cancellation of the member's own future booking.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitForDialog(cancel).contains("Reserva borrada corectamente"));
        // The day shown, the booking's, is reloaded with the slot free again.
        AppHost.waitUntil(() -> padel.recycler.findViewHolderForAdapterPosition(1) != null
                && AppHost.text(padel.recycler.findViewHolderForAdapterPosition(1).itemView).endsWith("Instalación libre\n"));
        // The cancellation must not move the screen off the booking's day.
        showsDay(padel, 1);
    }

    @Test
    public void aScheduleTheServerNoLongerHasClosesWithAnError() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        // The stored list still names an installation that the server has withdrawn (404).
        HomeAndPaymentsTest.prefs().edit().putString("instalaciones", "[{\"id\":99,\"name\":\"Frontón\",\"deadline\":2}]").commit();
        InstalacionActivity gone = Robolectric.buildActivity(InstalacionActivity.class,
                new android.content.Intent().putExtra("idInstalacion", 99)).setup().get();
        // On that error the screen closes itself and shows a generic toast.
        AppHost.waitUntil(gone::isFinishing);
        assertEquals("Se ha producido un error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersReplyToANewBookingReachesTheCaller() throws Exception {
        // Calls ReservasUtil.putReserva without any screen and checks that the server's reply body
        // reaches onSuccess.
        AppHost.logIn("luis@club.example", "luis123", false);
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DAY_OF_YEAR, 3);
        HashMap<String, Object> booking = new HashMap<>();
        booking.put("id_installation", 4);
        booking.put("id_schedule", 2);
        booking.put("year", in3.get(Calendar.YEAR));
        // Calendar months count from 0, so January (0) is sent as 1.
        booking.put("month", in3.get(Calendar.MONTH) + 1);
        booking.put("day", in3.get(Calendar.DAY_OF_MONTH));
        // An array holds the reply because the anonymous listener can only capture effectively
        // final locals. It takes the body, or the failure message prefixed with "failure: ".
        Object[] reply = new Object[1];
        ReservasUtil.putReserva(new ClubListener() {
            @Override
            public void onSuccess(Object body) {
                reply[0] = body;
            }

            @Override
            public void onFailure(String message) {
                reply[0] = "failure: " + message;
            }
        }, booking);
        AppHost.waitUntil(() -> reply[0] != null);
        // String.valueOf also gives readable text for a null or non-string body.
        assertTrue(String.valueOf(reply[0]), String.valueOf(reply[0]).contains("Reserva creada"));
    }

    @Test
    public void aSlotTakenMeanwhileShowsTheServersRefusal() throws Exception {
        AppHost.logIn("luis@club.example", "luis123", false);
        android.content.Intent tenis = new android.content.Intent().putExtra("idInstalacion", 12);
        // Two screens on installation 12 both move to tomorrow and load its slots before either
        // books. The second therefore still shows slot 6 as free after the first has taken it.
        InstalacionActivity first = Robolectric.buildActivity(InstalacionActivity.class, tenis).setup().get();
        swipe(first, 400, 50);
        showsDay(first, 1);
        InstalacionActivity stale = Robolectric.buildActivity(InstalacionActivity.class, tenis).setup().get();
        swipe(stale, 400, 50);
        showsDay(stale, 1);

        for (InstalacionActivity screen : new InstalacionActivity[]{first, stale}) {
            // The first tap books and succeeds; the same tap on the stale screen is refused by the
            // server with its own message.
            tap(screen, 6);
            ((CheckBox) latest().findViewById(R.id.checkNormas)).setChecked(true);
            // Captured before the click so waitForDialog returns the result, not the rules dialog.
            Dialog rules = latest();
            latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            String result = AppHost.waitForDialog(rules);
            assertTrue(result, result.contains(screen == first ? "Reserva creada correctamente." : "La instalación ya está reservada"));
        }
    }

    @Test
    public void dayArithmetic() throws Exception {
        // daysBetween counts calendar days either way round, across a year's end and a leap year.
        Calendar dec30 = new GregorianCalendar(2026, Calendar.DECEMBER, 30, 23, 0);
        Calendar jan2 = new GregorianCalendar(2027, Calendar.JANUARY, 2, 1, 0);
        // Counts calendar days, not elapsed time. From 23:00 on a December 30th to 01:00 on the
        // following January 2nd is only 50 hours, yet the result is 3.
        assertEquals(3, InstalacionActivity.daysBetween(dec30, jan2));
        // Order does not matter: swapping the arguments still gives 3.
        assertEquals(3, InstalacionActivity.daysBetween(jan2, dec30));
        // From a year's last day to the first day of the year after next, with a leap year
        // between: 1 + 366 = 367.
        assertEquals(367, InstalacionActivity.daysBetween(new GregorianCalendar(2023, Calendar.DECEMBER, 31), new GregorianCalendar(2025, Calendar.JANUARY, 1)));
        // Two times on the same day count as 0 days apart.
        assertEquals(0, InstalacionActivity.daysBetween(dec30, new GregorianCalendar(2026, Calendar.DECEMBER, 30, 1, 0)));

        // cambiaDia takes a day number next to the shown one, across a month's end either way.
        AppHost.logIn("ana@club.example", "ana123", false);
        InstalacionActivity screen = Robolectric.buildActivity(InstalacionActivity.class,
                new android.content.Intent().putExtra("idInstalacion", 13)).setup().get();
        // fecha is a static field of the activity, so it is read and set with a null instance.
        // Setting it chooses the day that cambiaDia starts from.
        Field fecha = InstalacionActivity.class.getDeclaredField("fecha");
        fecha.setAccessible(true);
        fecha.set(null, new GregorianCalendar(2027, Calendar.JANUARY, 31).getTime());
        // From a month's 31st, day number 1 moves forward into the next month's 1st.
        screen.cambiaDia(1);
        assertEquals(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime(), fecha.get(null));
        assertEquals("febrero", screen.monthName.getText().toString());
        // The day-before button then shows 31, the old month's last day.
        assertEquals("31", screen.less1Day.getText().toString());
        fecha.set(null, new GregorianCalendar(2027, Calendar.MARCH, 1).getTime());
        // From a month's 1st, day number 27 moves back to the previous month's 27th.
        screen.cambiaDia(27);
        assertEquals(new GregorianCalendar(2027, Calendar.FEBRUARY, 27).getTime(), fecha.get(null));
        fecha.set(null, new GregorianCalendar(2027, Calendar.MARCH, 2).getTime());
        // From a month's 2nd, day number 28 moves back to the previous month's 28th.
        screen.cambiaDia(28);
        assertEquals(new GregorianCalendar(2027, Calendar.FEBRUARY, 28).getTime(), fecha.get(null));
        // From a 28th, day number 2 moves forward into the next month's 2nd.
        screen.cambiaDia(2);
        assertEquals(new GregorianCalendar(2027, Calendar.MARCH, 2).getTime(), fecha.get(null));
    }
}
