package es.melsalio.clubmartia.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.melsalio.clubmartia.ListadoPagosActivity;
import es.melsalio.clubmartia.NotificationsActivity;
import es.melsalio.clubmartia.R;

import java.util.Map;

/**
 * Turns each incoming push into a system notification; the "type" entry of the data payload picks
 * which screen a tap on it opens.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String LOGTAG = "android-fcm";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // A data-only push has no notification payload: its text comes from the data map.
            String title = notification != null ? notification.getTitle() : data.get("title");
            String body = notification != null ? notification.getBody() : data.get("message");
            Integer tipo = 0;
            try {
                tipo = Integer.valueOf(data.get("type"));
            } catch (NumberFormatException e) {
                // A missing or non-numeric type keeps 0 and takes the default branch.
            }

            // Seleccion de la actividad a abrir segun el tipo de mensaje
            switch (tipo) {
                case 1: {
                    Intent resultIntent = new Intent(this, NotificationsActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The task stack makes Back from the opened screen go to its declared parent
                    // activities instead of leaving the app.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    // Parents must be added before the target intent so the target ends up on top
                    // of the stack.
                    stackBuilder.addParentStack(NotificationsActivity.class);
                    stackBuilder.addNextIntent(resultIntent);

                    // Request code 0 is shared by every branch. The intents differ by target
                    // activity, so they still resolve to separate pending intents. Android 12 and
                    // later require an explicit mutability flag.
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE);

                    // Title and body come from the notification payload when there is one.
                    showNotification(title, body, resultPendingIntent);
                }
                break;
                case 2: {
                    Intent resultIntent = new Intent(this, ListadoPagosActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(ListadoPagosActivity.class);
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE);

                    showNotification(title, body, resultPendingIntent);
                }
                break;
                default: {
                    Intent resultIntent = new Intent(this, NotificationsActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(NotificationsActivity.class);
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE);

                    showNotification(title, body, resultPendingIntent);
                }
                break;
            }

            // These logs read the "title" and "message" keys of the data map, which may differ
            // from the text shown when the push has a notification payload.
            Log.d(LOGTAG, "DATOS RECIBIDOS");
            Log.d(LOGTAG, "Titulo: " + data.get("title"));
            Log.d(LOGTAG, "Mensaje: " + data.get("message"));
        }
    }

    /**
     * Builds a notification without a channel or tap action. It uses id 0, so it replaces any
     * notification shown by the other overload.
     */
    private void showNotification(String title, String message) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //NotificationCompat.Builder crea la notificació,
        // amb el titol title, el text del missatge
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setSound(defaultSoundUri);
        //Obtenim una instancia del NotificationManager
        // per poder llencar la notificacio
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }


    /**
     * Shows a notification on the "ClubMartia" channel that opens the given pending intent when
     * tapped and dismisses itself on tap.
     */
    private void showNotification(String title, String message, PendingIntent intent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only on API 26+. Below that, the channel id passed to the builder is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This id must match the one passed to NotificationCompat.Builder below, or the
            // notification has no channel on API 26+.
            NotificationChannel channel = new NotificationChannel("ClubMartia", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Re-registering an existing channel id on every message only updates its name and
            // description. Importance keeps the value the channel was first created with.
            notificationManager.createNotificationChannel(channel);
        }

        //NotificationCompat.Builder crea la notificació,
        // amb el titol title, el text del missatge
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "ClubMartia")
                        .setSmallIcon(R.drawable.ic_notification_push)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setColor(Color.parseColor("black"))
                        .setContentIntent(intent)
                        .setLights(Color.parseColor("#fbf5ac"), 1000, 2000)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);
        //Obtenim una instancia del NotificationManager
        // per poder llencar la notificacio

        NotificationManagerCompat notificationManager =  NotificationManagerCompat.from(this);
        // The fixed id 0 means each new push replaces the one already shown instead of stacking.
        notificationManager.notify(0, builder.build());
    }



}
