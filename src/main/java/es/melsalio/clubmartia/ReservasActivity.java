/*
 * Shows the user's reservations. It loads them through ReservasUtil, counts all of them and those
 * still ahead of the current time, and lists only the latter in a RecyclerView. loadReservas runs
 * on creation and again in every onResume. Before each reload, onResume fades in the loading
 * layout and fades out the list and the empty message. Tapping a listed reservation opens a
 * confirmation dialog; accepting calls ReservasUtil.removeReserva with its id and, on success,
 * reloads the list. The new reservation button opens ListadoInstalacionesActivity, and returning
 * from it triggers onResume and so a fresh load.
 */
package es.melsalio.clubmartia;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.reservas.ReservaActivaAdapter;
import es.melsalio.clubmartia.retrofit.domains.Reservation;
import es.melsalio.clubmartia.utils.ReservasUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReservasActivity extends AppCompatActivity {

    /**
     * These views are assigned by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.activasText)
    TextView activasText;

    @BindView(R.id.totalesText)
    TextView totalesText;

    @BindView(R.id.ningunaActivaText)
    TextView ningunaActivaText;

    @BindView(R.id.nuevaReservaButton)
    Button nuevaReservaButton;

    @BindView(R.id.cargandoLayout)
    LinearLayout cargandoLayout;

    @BindView(R.id.reservasActivasRecycler)
    RecyclerView recycler;

    private RecyclerView.Adapter adapter;
    /**
     * Replaced with a new LinearLayoutManager on each successful load.
     */
    private RecyclerView.LayoutManager lManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservas);
        // The up arrow this enables is handled in onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Enlazar Butterknife.
        ButterKnife.bind(this);
        // The listener is set after ButterKnife.bind, since nuevaReservaButton is null until then.
        nuevaReservaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lanzar la activity de instalaciones.
                Intent i = new Intent(getBaseContext(), ListadoInstalacionesActivity.class);
                startActivity(i);
            }
        });
        loadReservas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Durations are in milliseconds; the load callback later fades the loading layout out over
        // 200 ms and the list in over 200 ms.
        recycler.animate().alpha(0f).setDuration(300);
        ningunaActivaText.animate().alpha(0f).setDuration(300);
        cargandoLayout.animate().alpha(1f).setDuration(300);
        loadReservas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                //Esta es la flecha, realizamos la función de retornar atrás (como el botón atrás)
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests every reservation, then rebuilds the counters, the empty message and the list; the
     * views are touched only inside onSuccess or onFailure.
     */
    public void loadReservas() {
        ReservasUtil.loadReservas(new ClubListener() {
            @Override
            public void onSuccess(Object o) {
                // The listener hands over the result as an Object; it must be a List<Reservation>
                // here, or the cast fails with a ClassCastException.
                List<Reservation> allReservations = (List<Reservation>) o;
                List<Reservation> activas = new ArrayList<>();

                // dfStart reads the stored date and time strings, and the other three rebuild one
                // date-time from two fields; all four use the device's default time zone and
                // locale.
                DateFormat dfStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                DateFormat dfFecha = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat dfHora = new SimpleDateFormat("HH:mm:ss");
                for (Reservation r : allReservations) {
                    try {
                        // The calendar day comes from getDate and the time of day from
                        // getStartTime. Each is parsed with dfStart, formatted separately, joined
                        // with a space and parsed back with df. For example, a start time ending
                        // in T18:30:00 contributes 18:30:00 whatever day it carries, so the result
                        // is 18:30:00 on the day given by getDate.
                        Date res_date = df.parse(dfFecha.format(dfStart.parse(r.getDate())) + " " + dfHora.format(dfStart.parse(r.getStartTime())));
                        // Strictly after now: a reservation starting at the current second or
                        // earlier is not active.
                        if (res_date.after(new Date())) {
                            activas.add(r);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                totalesText.setText(String.valueOf(allReservations.size()));
                activasText.setText(String.valueOf(activas.size()));

                cargandoLayout.animate().alpha(0f).setDuration(200);

                // The empty message is reset to transparent on every load and faded in only when
                // no reservation is active, so a reload that finds some keeps it invisible.
                ningunaActivaText.setAlpha(0f);
                if (activas.size() == 0) {
                    ningunaActivaText.setVisibility(View.VISIBLE);
                    ningunaActivaText.animate().alpha(1f).setDuration(300);

                }

                // The layout manager and adapter are recreated on each load, replacing whatever
                // the previous load set; the list starts transparent and fades in at the end of
                // onSuccess.
                recycler.setHasFixedSize(true);
                lManager = new LinearLayoutManager(ClubMartia86App.getContext());
                recycler.setLayoutManager(lManager);
                recycler.setAlpha(0f);
                // Only active reservations are handed to the adapter, so only future ones can be
                // cancelled from this screen.
                recycler.setAdapter(new ReservaActivaAdapter(activas, new ReservaActivaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final Reservation item) {
                        // The tapped item is reparsed with its own formats; the dialog shows the
                        // day from getDate and the hour and minute from getStartTime.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat dfFecha = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat dfHora = new SimpleDateFormat("HH:mm");
                        try {
                            Date res_date = df.parse(item.getDate());
                            Date res_start = df.parse(item.getStartTime());
                            // The end time is parsed only as a check: its result is discarded, but
                            // a ParseException here skips the dialog, just like a bad date or
                            // start time.
                            df.parse(item.getEndTime());
                            AlertDialog.Builder alert3 = new AlertDialog.Builder(ReservasActivity.this);
                            alert3.setTitle("Información");
                            TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                            alert3.setIcon(R.drawable.warning);
                            myMsg3.setText("\nDesea cancelar la reserva del día " + dfFecha.format(res_date) + " a las " + dfHora.format(res_start) + "?");
                            myMsg3.setTextSize(16f);
                            myMsg3.setPadding(50, 10, 50, 10);
                            myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg3.setTextColor(Color.BLACK);
                            alert3.setView(myMsg3);
                            alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //Quitar reserva.
                                    ReservasUtil.removeReserva(new ClubListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // Reloading first refreshes the counters and the list
                                            // behind the confirmation dialog that follows.
                                            loadReservas();
                                            AlertDialog.Builder alert3 = new AlertDialog.Builder(ReservasActivity.this);
                                            alert3.setTitle("Información");
                                            TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                            alert3.setIcon(R.drawable.confirmation);
                                            myMsg3.setText("\nReserva borrada corectamente");
                                            myMsg3.setTextSize(16f);
                                            myMsg3.setPadding(50, 10, 50, 10);
                                            myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                                            myMsg3.setTextColor(Color.BLACK);
                                            alert3.setView(myMsg3);
                                            // A button with an empty listener only dismisses the
                                            // dialog, which AlertDialog buttons do by default.
                                            alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            });
                                            alert3.show();
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            AlertDialog.Builder alert3 = new AlertDialog.Builder(ReservasActivity.this);
                                            alert3.setTitle("Información");
                                            TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                            alert3.setIcon(R.drawable.warning);
                                            // The failure message from ReservasUtil is shown as it
                                            // is, after a blank line like the other dialogs.
                                            myMsg3.setText("\n" + message);
                                            myMsg3.setTextSize(16f);
                                            myMsg3.setPadding(50, 10, 50, 10);
                                            myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                                            myMsg3.setTextColor(Color.BLACK);
                                            alert3.setView(myMsg3);
                                            alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            });
                                            alert3.show();
                                        }
                                    }, item.getId());

                                }
                            });
                            // A null listener still dismisses the dialog, leaving the reservation
                            // untouched.
                            alert3.setNegativeButton("Cancelar", null);
                            alert3.show();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }));
                recycler.animate().alpha(1f).setDuration(200);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();

            }
        });
    }

}
