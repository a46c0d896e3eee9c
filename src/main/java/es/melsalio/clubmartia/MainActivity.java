/*
 * Builds the club's home menu: it binds the menu views, reads the cached door list and member
 * profile from the shared preferences stored under the app's auth-token cache name, applies the
 * bundled font to every title, and gives each menu row and its title one shared click listener.
 * Most rows start another screen. The door row either opens a door picker or, when exactly one
 * door is cached, sends the opening order itself and reports the result in a dialog. On Android 13
 * and later it asks for notification permission, and the permission callback records in the same
 * preferences that the question was answered.
 */
package es.melsalio.clubmartia;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.menu.MenuItem;
import es.melsalio.clubmartia.retrofit.domains.Door;
import es.melsalio.clubmartia.retrofit.domains.Profile;
import es.melsalio.clubmartia.utils.DoorUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.pagosItem)
    LinearLayout pagosItem;

    @BindView(R.id.reservasItem)
    LinearLayout reservasItem;

    @BindView(R.id.invitadosItem)
    LinearLayout invitadosItem;

    @BindView(R.id.incidenciasItem)
    LinearLayout incidenciasItem;

    @BindView(R.id.notificacionesItem)
    LinearLayout notificacionesItem;

    @BindView(R.id.webItem)
    LinearLayout webItem;

    @BindView(R.id.datosItem)
    LinearLayout datosItem;

    @BindView(R.id.pagosTitle)
    TextView pagosTitle;

    @BindView(R.id.reservasTitle)
    TextView reservasTitle;

    @BindView(R.id.invitadosTitle)
    TextView invitadosTitle;

    @BindView(R.id.incidenciasTitle)
    TextView incidenciasTitle;

    @BindView(R.id.notificacionesTitle)
    TextView notificacionesTitle;

    @BindView(R.id.webTitle)
    TextView webTitle;

    @BindView(R.id.datosTitle)
    TextView datosTitle;

    /**
     * Public and static, so it is null until a MainActivity onCreate has loaded it, and it stays
     * set afterwards for any reader.
     */
    public static Typeface face;
    private RecyclerView recycler;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager lManager;
    private TextView title;

    /**
     * Static and reassigned on each onCreate; onRequestPermissionsResult depends on it having been
     * set there first.
     */
    private static SharedPreferences sharedPref;

    /**
     * Doors decoded from the cached "doors" JSON; its size decides what a tap on the door row
     * does.
     */
    private List<Door> listDoors;

    /**
     * Tags the notification permission request so onRequestPermissionsResult can tell its answer
     * apart from other requests.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_norecycler);
        // Binding must come before the setTypeface and setOnClickListener calls below, because
        // they read the bound fields.
        ButterKnife.bind(this);

        face = Typeface.createFromAsset(this.getAssets(), "fonts/futur.ttf");
        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, MODE_PRIVATE);

        Gson gson = new Gson();

        String json = sharedPref.getString("doors", "");
        // The TypeToken keeps the element type, which is erased at run time; without it Gson would
        // build generic maps instead of Door objects.
        Type listType = new TypeToken<ArrayList<Door>>(){}.getType();

        listDoors = gson.fromJson(json,listType);

        // Only onRequestPermissionsResult sets this flag, so the prompt below keeps appearing
        // until the user has answered it once.
        Boolean notificacionPermissionAnswered = sharedPref.getBoolean("notificacionPermissionAnswered",false);

        //ask for post_notifications permission on android 33+
        if(!notificacionPermissionAnswered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is made only while the permission is denied; a permission already
            // granted skips the dialog and leaves the flag unset.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }

        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("#4c99cf","PAGOS", "pagos", R.drawable.ic_credit_card_white_48dp));
        items.add(new MenuItem("#4973a5","RESERVAS", "reservas", R.drawable.ic_date_range_white_48dp));
        items.add(new MenuItem("#5a5387","INVITADOS", "invitados", R.drawable.invitados));
        items.add(new MenuItem("#534465","NOTIFICACIONES", "notificaciones", R.drawable.ic_comment_white_48dp));
        items.add(new MenuItem("#3a2f46","DATOS SOCIO", "opciones", R.drawable.ic_settings_white_48dp));

        // Every bound title gets the bundled font, and the home title below gets it as well.
        pagosTitle.setTypeface(face);
        reservasTitle.setTypeface(face);
        invitadosTitle.setTypeface(face);
        incidenciasTitle.setTypeface(face);
        notificacionesTitle.setTypeface(face);
        webTitle.setTypeface(face);
        datosTitle.setTypeface(face);


        json = sharedPref.getString("profile", "");
        gson = new Gson();
        // The header shows the membership number from the cached profile; for example, number 1234
        // gives "CLUB MARTIA 86" on one line and "Socio: 1234" on the next.
        Profile profile = gson.fromJson(json,Profile.class);

        title = findViewById(R.id.titleHome);
        title.setTypeface(face);
        title.setText("CLUB MARTIA 86\nSocio: "+profile.getMembershipNumber());

        // Each row and its title share one listener, so a tap on either the row container or its
        // text opens the same screen.
        View.OnClickListener pagosItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), PagosActivity.class);
                startActivity(i);
            }
        };
        pagosItem.setOnClickListener(pagosItemOnClick);
        pagosTitle.setOnClickListener(pagosItemOnClick);

        View.OnClickListener reservasItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), ReservasActivity.class);
                startActivity(i);
            }
        };
        reservasItem.setOnClickListener(reservasItemOnClick);
        reservasTitle.setOnClickListener(reservasItemOnClick);

        View.OnClickListener invitadosItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), InvitadosActivity.class);
                startActivity(i);
            }
        };
        invitadosItem.setOnClickListener(invitadosItemOnClick);
        invitadosTitle.setOnClickListener(invitadosItemOnClick);

        View.OnClickListener incidenciasItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), IncidenciasActivity.class);
                startActivity(i);
            }
        };
        incidenciasItem.setOnClickListener(incidenciasItemOnClick);
        incidenciasTitle.setOnClickListener(incidenciasItemOnClick);

        View.OnClickListener notificacionesItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), NotificationsActivity.class);
                startActivity(i);
            }
        };
        notificacionesItem.setOnClickListener(notificacionesItemOnClick);
        notificacionesTitle.setOnClickListener(notificacionesItemOnClick);

        View.OnClickListener webItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The choice depends on the cached door count: with 3 doors the picker screen
                // opens, with 1 the order is sent here without a picker, and with 0 neither branch
                // runs and the tap does nothing.
                if (listDoors.size() > 1) {
                    Intent i = new Intent(getBaseContext(), DoorsActivity.class);
                    startActivity(i);
                } else if (listDoors.size() == 1) {

                    HashMap<String,Object> params = new HashMap<>();

                    // A modal progress dialog is shown before the request, and each callback below
                    // dismisses it before it shows its own dialog.
                    final ProgressDialog loading = ProgressDialog.show(MainActivity.this,"Club Martia 86", "Enviando orden de apertura...\nPor favor espere un instante...");

                    // The request carries only the single door's id, under the "door" key.
                    params.put("door",listDoors.get(0).getId());

                    DoorUtil.putDoorOpen(new ClubListener() {
                        @Override
                        public void onSuccess(Object object) {
                            loading.dismiss();

                            // The dialog is built on the activity rather than the application
                            // context, because an AlertDialog needs an activity window to attach
                            // to.
                            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                            alert.setTitle("Información");

                            // A styled TextView is used as the dialog's body instead of the
                            // builder's own message text.
                            TextView myMsg = new TextView(ClubMartia86App.getContext());
                            String textMsg = "\n"+"Apertura de puerta correcta."+"\n";

                            myMsg.setText(textMsg);
                            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg.setTextSize(20);
                            myMsg.setTextColor(Color.BLACK);

                            alert.setView(myMsg);

                            alert.setIcon(R.drawable.confirmation);

                            // The empty handler only closes the dialog, which AlertDialog already
                            // does for its buttons.
                            alert.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            alert.show();
                        }

                        @Override
                        public void onFailure(String exception) {
                            loading.dismiss();

                            AlertDialog.Builder alert2 = new AlertDialog.Builder(MainActivity.this);

                            alert2.setTitle("Error");

                            TextView myMsg2 = new TextView(ClubMartia86App.getContext());

                            alert2.setIcon(R.drawable.warning);
                            // setText replaces this text a few lines below, so the dialog shows a
                            // blank line followed by the failure message passed to onFailure.
                            myMsg2.setText("Se ha producido un error");

                            String textMsg2 = "\n"+exception;
                            myMsg2.setText(textMsg2);
                            myMsg2.setTextSize(16);
                            myMsg2.setPadding(50,10,50,10);
                            myMsg2.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg2.setTextColor(Color.BLACK);

                            alert2.setView(myMsg2);

                            alert2.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            alert2.show();


                        }
                    },params);
                }
            }
        };
        webItem.setOnClickListener(webItemOnClick);
        webTitle.setOnClickListener(webItemOnClick);

        View.OnClickListener datosItemOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), DatosActivity.class);
                startActivity(i);
            }
        };
        datosItem.setOnClickListener(datosItemOnClick);
        datosTitle.setOnClickListener(datosItemOnClick);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        final SharedPreferences.Editor editor = sharedPref.edit();

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, which the platform delivers when the request is
                // interrupted, falls to the else branch and is also stored as answered.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    editor.putBoolean("notificacionPermissionAnswered", true);

                } else {
                    editor.putBoolean("notificacionPermissionAnswered", true);

                }
                // apply writes to disk asynchronously, but the in-memory preferences show the flag
                // at once.
                editor.apply();
                break;
            default:
                break;
        }

    }

}
