/*
 * Robolectric tests for the remaining member screens: guests and their histories, incidents with
 * photos, notifications, member data and logout, password change, and push messages. Most tests
 * log in through AppHost, build the screen directly or from the intent a tile started, and then
 * check row counts, row text, field errors, toasts and dialogs. row() scrolls a position into view
 * before reading it, since only bound rows have a view holder. Paged lists are checked by
 * scrolling to the last row of a page and waiting for the count to grow, then pulling to refresh
 * and waiting for it to drop back.
 */
package es.melsalio.clubmartia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import es.melsalio.clubmartia.fcm.MyFirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guests, guest history, guests in the club, incidents, notifications, member data, password, push. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AUTH_TOKEN_CACHED", Context.MODE_PRIVATE);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row is
     * scrolled to and the wait lasts until its holder exists.
     */
    static String row(RecyclerView recycler, int position) throws InterruptedException {
        recycler.scrollToPosition(position);
        AppHost.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return AppHost.text(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void guestsShowQrAndCountsReloadedOnResumeAndTap() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", false);
        home.invitadosItem.performClick();
        // The screen is built from the intent the tile really started, and the controller is kept
        // so the test can pause and resume it later.
        ActivityController<InvitadosActivity> controller = Robolectric.buildActivity(InvitadosActivity.class, AppHost.nextStarted()).setup();
        InvitadosActivity guests = controller.get();
        // The three counts arrive asynchronously: 6 normal guests, 5 children and 5 partners.
        AppHost.waitUntil(() -> guests.normalEdit.getText().toString().equals("6"));
        assertEquals("5", guests.childrenEdit.getText().toString());
        assertEquals("5", guests.parejaEdit.getText().toString());
        assertNotNull(guests.qrCode.getDrawable());

        // Clearing a field and then tapping it reloads the counts from the server, so it refills
        // with 5.
        guests.childrenEdit.setText("");
        guests.childrenEdit.performClick();
        AppHost.waitUntil(() -> guests.childrenEdit.getText().toString().equals("5"));
        // Pausing and resuming also reloads, which refills the cleared partner field.
        guests.parejaEdit.setText("");
        controller.pause().resume();
        AppHost.waitUntil(() -> guests.parejaEdit.getText().toString().equals("5"));

        guests.qrCode.performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.qrAlertImage).performClick();
        assertFalse(qr.isShowing());

        guests.ultimosPagos.performClick();
        assertEquals(ListadoInvitadosActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        guests.invitadosClub.performClick();
        assertEquals(ListadoInvitadosClubActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void guestHistoryPagesByTwentyWithTypeAndAmount() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        ListadoInvitadosActivity list = Robolectric.buildActivity(ListadoInvitadosActivity.class).setup().get();
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 20);
        String first = row(list.recycler, 0);
        // Each guest row has a date, a time, the guest type, and the amount with one decimal
        // followed by a space and the euro sign.
        assertTrue(first, first.matches("\\d\\d/\\d\\d/\\d{4}\n\\d\\d:\\d\\d:\\d\\d\nNormal\n5.0 €\n"));
        assertTrue(row(list.recycler, 1).contains("Menor de 3\n0.0 €"));
        assertTrue(row(list.recycler, 2).contains("Pareja de hijo/a\n8.0 €"));

        // The last row of the first page loads the second one: 20 + 3 = 23 guests in all.
        list.recycler.scrollToPosition(19);
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 23);
        // The pull-to-refresh helper from HomeAndPaymentsTest works for any SwipeRefreshLayout.
        HomeAndPaymentsTest.pullToRefresh(list.pagosRefreshLayout);
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 20);
    }

    @Test
    public void guestsInTheClubAreThoseOfYesterdayAndTodayWithTheirMember() throws Exception {
        // luis sees guests brought by other members too, each row naming the member who invited
        // them.
        AppHost.logIn("luis@club.example", "luis123", false);
        ListadoInvitadosClubActivity list = Robolectric.buildActivity(ListadoInvitadosClubActivity.class).setup().get();
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 3);
        // The three rows are joined, so the checks below do not depend on the order the server
        // returns.
        String all = row(list.recycler, 0) + row(list.recycler, 1) + row(list.recycler, 2);
        assertTrue(all, all.contains("Mayor de 3\nAna García López\n"));
        assertTrue(all, all.contains("Mayor de 3\nLuis Martín Ruiz\n"));
        assertTrue(all, all.contains("Pareja de hijo/a\nLuis Martín Ruiz\n"));
    }

    @Test
    public void incidentNeedsTitleAndDescriptionAndSendsItsPhotosAsPng() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        IncidenciasActivity incident = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();

        // With the title empty, the error appears on the title field.
        incident.inci_text.setText("La red de la pista 2 está rota");
        incident.sendIncidenciaButton.performClick();
        assertEquals("Campo obligatorio", incident.inci_title.getError().toString());
        incident.inci_title.setText("Red rota");
        // A description made only of spaces is rejected as well, so blanks do not count as text;
        // no dialog appears because nothing was sent.
        incident.inci_text.setText("   ");
        incident.sendIncidenciaButton.performClick();
        assertEquals("Campo obligatorio", incident.inci_text.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        incident.inci_text.setText("La red de la pista 2 está rota");

        // The device's camera app takes the photo into the file the FileProvider shares.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The camera feature and an activity answering IMAGE_CAPTURE are registered so the app can
        // find a camera to launch.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(pm).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(camera, capture);
        incident.addImageIncidencia1.performClick();
        ShadowActivity.IntentForResult shot;
        // Other activities may have been started for a result first, so they are skipped until the
        // capture intent is found.
        do {
            shot = shadowOf(incident).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        // The photo is handed over as a FileProvider URI under the app's own authority, not as a
        // plain file path.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("es.melsalio.clubmartia.fileprovider", output.getAuthority());
        // The app created the empty target file under its pictures folder before launching the
        // capture; a 1200x900 red PNG is written into it, as a camera would.
        File photo = incident.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        Bitmap picture = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // After the photo is returned, the first slot shows it and the second photo slot becomes
        // visible.
        shadowOf(incident).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertNotNull(incident.addImageIncidencia1.getDrawable());
        assertEquals(View.VISIBLE, incident.addImageIncidencia2.getVisibility());

        // The screen is recreated while the camera is up: the photo is lost, and the member is told.
        IncidenciasActivity recreated = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
        ShadowToast.reset();
        // A result arriving on a screen that did not launch the capture has no photo file to read,
        // so it ends in the generic error toast.
        recreated.onActivityResult(IncidenciasActivity.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
        assertEquals("Se ha producido un error", ShadowToast.getTextOfLatestToast());

        incident.sendIncidenciaButton.performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitForDialog(done).contains("Incidencia creada correctamente."));
        File[] issues = AppHost.ISSUES.listFiles();
        // Each sent incident is a folder, and other tests may leave some behind, so the most
        // recently modified one is taken.
        File latest = issues[0];
        for (File issue : issues) {
            latest = issue.lastModified() > latest.lastModified() ? issue : latest;
        }
        // The 1200x900 photo arrives as 960x720, scaled by 0.8 with its 4:3 shape kept.
        Bitmap sent = BitmapFactory.decodeFile(new File(latest, "image1.png").getPath());
        assertEquals(960, sent.getWidth());
        assertEquals(720, sent.getHeight());
        // Confirming the success dialog closes the incident screen.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(incident.isFinishing());
    }

    @Test
    public void aServerErrorOnAnIncidentShowsItsMessage() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        // With a revoked access token, the server's own error text is shown in the dialog as it
        // was received.
        prefs().edit().putString("authToken", prefs().getString("authToken", "").replaceAll("\"access_token\":\"[^\"]*\"", "\"access_token\":\"revoked\"")).commit();
        IncidenciasActivity incident = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
        incident.inci_title.setText("Luz");
        incident.inci_text.setText("Foco fundido");
        incident.sendIncidenciaButton.performClick();
        assertTrue(AppHost.waitForDialog(null).contains("The access token provided is invalid or has expired."));
    }

    @Test
    public void notificationsPageBySixColouredByType() throws Exception {
        AppHost.logIn("ana@club.example", "ana123", false);
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The first page holds 6 notifications, the newest first.
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 6);
        assertTrue(row(list.recycler, 0).endsWith("Piscina abierta\nLa piscina abre este fin de semana.\n"));
        // The first three rows are expected to use three different background colours, one for
        // each notification type.
        int[] colours = {Color.parseColor("#534465"), Color.parseColor("#4c99cf"), Color.parseColor("#5a5387")};
        for (int i = 0; i < 3; i++) {
            // row() is called only so that the row gets bound before its background is read.
            row(list.recycler, i);
            View base = list.recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.baseNotification);
            assertEquals(colours[i], ((ColorDrawable) base.getBackground()).getColor());
        }

        // Scrolling to the sixth row loads the next page: 6 + 2 = 8.
        list.recycler.scrollToPosition(5);
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 8);
        HomeAndPaymentsTest.pullToRefresh(list.notificationRefreshLayout);
        AppHost.waitUntil(() -> list.recycler.getAdapter().getItemCount() == 6);
    }

    @Test
    public void memberDataAndLogout() throws Exception {
        MainActivity home = AppHost.logIn("ana@club.example", "ana123", true);
        home.datosItem.performClick();
        DatosActivity datos = (DatosActivity) AppHost.next();
        // The six fields are read together; the member number appears as 01234, while the home
        // title shows 1234.
        assertEquals("01234\nAna\nGarcía López\n12345678Z\nana@club.example\n600111222\n",
                AppHost.text(datos.socioNumberText) + AppHost.text(datos.nombreText) + AppHost.text(datos.apellidosText)
                        + AppHost.text(datos.dniText) + AppHost.text(datos.emailText) + AppHost.text(datos.telefonoText));
        datos.changePassword.performClick();
        assertEquals(PasswordActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // Logout opens the login screen and empties the whole preference file, including the
        // credentials saved at login.
        datos.logoutButton.performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void passwordChangeNeedsMatchingFieldsAndTheRightOldPassword() throws Exception {
        // eva is used because this test changes the password, so the other members' logins stay
        // valid for other tests.
        AppHost.logIn("eva@club.example", "eva123", false);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // Mismatched new passwords are caught before any request: a toast appears and the button
        // stays enabled.
        screen.actualPassword.setText("eva123");
        screen.newPassword.setText("nueva1");
        screen.verifyPassword.setText("nueva2");
        screen.savePassword.performClick();
        assertEquals("Contraseñas no coinciden", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.savePassword.isEnabled());

        // A wrong old password passes the local check, so the request leaves with the button
        // disabled; after the refusal the button and its label are restored.
        screen.actualPassword.setText("wrong");
        screen.verifyPassword.setText("nueva1");
        ShadowToast.reset();
        screen.savePassword.performClick();
        assertFalse(screen.savePassword.isEnabled());
        AppHost.waitUntil(() -> screen.savePassword.isEnabled());
        assertEquals("Se ha producido un error", ShadowToast.getTextOfLatestToast());
        assertEquals("Guardar cambios", screen.savePassword.getText().toString());

        screen.actualPassword.setText("eva123");
        screen.savePassword.performClick();
        String done = AppHost.waitForDialog(null);
        assertTrue(done, done.contains("Se ha cambiado la contraseña correctamente."));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // Logging in with the new password succeeding proves the server stored the change.
        assertTrue(AppHost.logIn("eva@club.example", "nueva1", false) != null);
    }

    @Test
    public void pushMessagesNotifyOnTheClubChannelAndOpenTheirScreen() throws Exception {
        AppHost.start();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each case pairs a push type with the screen its notification opens; type 7 falls through
        // to the notifications list, just like type 1.
        String[][] cases = {{"1", NotificationsActivity.class.getName()}, {"2", ListadoPagosActivity.class.getName()}, {"7", NotificationsActivity.class.getName()}};
        for (String[] c : cases) {
            Bundle message = new Bundle();
            // The gcm.n keys make up the notification part of the RemoteMessage, while type
            // travels as a data entry.
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", "Aviso " + c[0]);
            message.putString("gcm.n.body", "Texto " + c[0]);
            message.putString("type", c[0]);
            service.onMessageReceived(new RemoteMessage(message));

            // Each message is read back as notification id 0, so each round checks the
            // notification just posted.
            Notification shown = shadowOf(nm).getNotification(0);
            assertEquals("ClubMartia", shown.getChannelId());
            assertEquals("Aviso " + c[0], shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Texto " + c[0], shown.extras.getString(Notification.EXTRA_TEXT));
            Intent opens = shadowOf(shown.contentIntent).getSavedIntents()[0];
            assertEquals(c[1], opens.getComponent().getClassName());
        }

        // A data-only push, with neither a notification payload nor a type.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("title", "Aviso");
        dataOnly.putString("message", "Texto");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Aviso", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationsActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntents()[0].getComponent().getClassName());
    }
}
