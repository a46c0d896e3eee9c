/*
 * Shows one installation's daily booking schedule and lets the member book a free slot, inspect
 * their own booking or cancel a future one. onCreate looks up the installation by the intent's id
 * in a JSON list cached in shared preferences. It then builds a five-day strip around today, loads
 * that day's slots through HorariosUtil and installs a tap listener that opens a dialog chosen by
 * slot type. Tapping a neighbour day, swiping, or a successful booking or cancellation all go
 * through cambiaDia, which moves the static fecha, redraws the strip and reloads the slots. Days
 * farther from today than the installation's deadline, measured by daysBetween, are hidden or
 * cannot be reached by swipe, and a failed load closes the screen.
 */
package es.melsalio.clubmartia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.melsalio.clubmartia.horarios.HorarioAdapter;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.HorarioItem;
import es.melsalio.clubmartia.retrofit.domains.Instalacion;
import es.melsalio.clubmartia.swipe.Swipe;
import es.melsalio.clubmartia.swipe.SwipeListener;
import es.melsalio.clubmartia.utils.HorariosUtil;
import es.melsalio.clubmartia.utils.ReservasUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen bound to activity_instalacion; the BindView fields are filled by ButterKnife.bind in
 * onCreate, so they are null before that call.
 */
public class InstalacionActivity extends AppCompatActivity{

    /**
     * Static, so the listeners and cambiaDia can reach the installation chosen in onCreate. It is
     * cleared at each onCreate and only set when a cached entry matches the id.
     */
    private static Instalacion instalacion=null;
    /**
     * Opened in onCreate from the app-wide context under ClubMartia86App.AUTH_TOKEN_CACHED; its
     * "instalaciones" key holds the JSON list the installation is read from.
     */
    private static SharedPreferences sharedPref;
    /**
     * Built once in onCreate and handed to every HorarioAdapter created here, so the first list
     * and each reloaded list react to taps the same way.
     */
    private HorarioAdapter.OnItemClickListener horarioListener;
    /**
     * The day currently shown. onCreate sets it to now, cambiaDia replaces it and the swipe
     * handlers step one day from it; it keeps the time of day from the moment onCreate ran.
     */
    private static Date fecha;
    @BindView(R.id.monthName)  TextView monthName;
    @BindView(R.id.less2Day) TextView less2Day;
    @BindView(R.id.less1Day) TextView less1Day;
    @BindView(R.id.principalDay) TextView principalDay;
    @BindView(R.id.more1Day) TextView more1Day;
    @BindView(R.id.more2Day) TextView more2Day;
    @BindView(R.id.dayText) TextView dayText;
    @BindView(R.id.daysLayout) RelativeLayout daysLayout;
    /**
     * Slot list for the shown day; cambiaDia fades it out while loading and each successful load
     * fades it back in with a new adapter.
     */
    @BindView(R.id.recyclerPagos) RecyclerView recycler;
    private RecyclerView.Adapter adapter;
    /**
     * Replaced by a new LinearLayoutManager on every successful load.
     */
    private RecyclerView.LayoutManager lManager;
    /**
     * Loading indicator whose alpha is animated opposite to the recycler's.
     */
    @BindView(R.id.loadingLayout) LinearLayout loading;
    /**
     * Gesture detector that dispatchTouchEvent feeds with every touch; its listener is added at
     * the end of onCreate.
     */
    private Swipe swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalacion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // -1 marks a missing extra, which closes the screen at the check below.
        int idInstalacion = getIntent().getIntExtra("idInstalacion",-1);
        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPref.getString("instalaciones","");
        Type listType = new TypeToken<ArrayList<Instalacion>>() {}.getType();
        // The TypeToken carries the element type, so Gson rebuilds a list of Instalacion objects
        // rather than generic maps.
        List<Instalacion> instalaciones = gson.fromJson(json, listType);

        // finish() only schedules the close, so the return is needed to keep the rest of onCreate
        // from running without an installation.
        if(idInstalacion==-1){finish(); return;}
        // The loop does not stop at the first match, so if several cached entries share the id,
        // the last one wins. The installation of an earlier visit is dropped first.
        instalacion=null;
        for (Instalacion ins : instalaciones) {
            if(ins.getId().equals(idInstalacion)){
                instalacion=ins;
            }
        }
        // No cached entry carries that id: the screen closes without loading any schedule.
        if(instalacion==null){finish(); return;}
        setTitle(instalacion.getName());
        Date date = new Date();
        // fecha starts as the current instant; later day changes keep this time of day.
        fecha = date;
        // Weekday name spelled in Spanish, as is the month name below.
        SimpleDateFormat formatoDay = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
        String dayName = formatoDay.format(fecha);
        dayText.setText(dayName);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so +1 gives the 1-to-12 month sent to loadHorarios; in
        // March the get returns 2 and month becomes 3.
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Calendar calless2 = Calendar.getInstance();
        calless2.setTime(date);
        // Neighbour days are offset by DAY_OF_YEAR, so they roll across month and year ends; on 1
        // March less1Day shows 28 or 29 and less2Day 27 or 28.
        calless2.add(Calendar.DAY_OF_YEAR, -2);

        Calendar calless1 = Calendar.getInstance();
        calless1.setTime(date);
        calless1.add(Calendar.DAY_OF_YEAR, -1);

        Calendar callmore1 = Calendar.getInstance();
        callmore1.setTime(date);
        callmore1.add(Calendar.DAY_OF_YEAR,+1);

        Calendar callmore2 = Calendar.getInstance();
        callmore2.setTime(date);
        callmore2.add(Calendar.DAY_OF_YEAR,+2);
        SimpleDateFormat formato = new SimpleDateFormat("MMMM", new Locale("es","ES"));
        String mes = formato.format( date );
        monthName.setText(mes);
        less2Day.setText(String.valueOf(calless2.get(Calendar.DAY_OF_MONTH)));
        less1Day.setText(String.valueOf(calless1.get(Calendar.DAY_OF_MONTH)));
        principalDay.setText(String.valueOf(day));

        // Distances are measured from now, not from the shown day, so the limit stays fixed while
        // the strip moves.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int between = daysBetween(today, callmore1);

        // A later day is offered only while its distance from today is at most the installation's
        // deadline. With a deadline of 1, tomorrow (distance 1) is shown and the day after
        // (distance 2) is hidden. The two earlier days get no such check.
        if(between<= instalacion.getDeadline()) {
            more1Day.setVisibility(View.VISIBLE);
            more1Day.setText(String.valueOf(callmore1.get(Calendar.DAY_OF_MONTH)));

        }else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            more1Day.setVisibility(View.INVISIBLE);
        }
        between = daysBetween(today, callmore2);
        if(between<= instalacion.getDeadline()) {
            more2Day.setVisibility(View.VISIBLE);
            more2Day.setText(String.valueOf(callmore2.get(Calendar.DAY_OF_MONTH)));

        }else {
            more2Day.setVisibility(View.INVISIBLE);
        }

        // Chooses the reaction to a tapped slot from item.getType(): types 1, 4 and 5 only show an
        // information dialog, 2 asks to book, and 3 handles the member's own booking. Any other
        // type does nothing.
        horarioListener = new HorarioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HorarioItem item) {
                switch (item.getType()){
                    //Horario anterior a la fecha / superior al plazo permitido.
                    case 1:
                        AlertDialog.Builder alert = new AlertDialog.Builder(InstalacionActivity.this);
                        alert.setTitle("Información");
                        TextView myMsg = new TextView(ClubMartia86App.getContext());
                        alert.setIcon(R.drawable.warning);
                        // The message embeds the installation's deadline in days, the same value
                        // that limits the day strip.
                        myMsg.setText("\nNo puede reservar en una fecha anterior a la fecha y hora actual, ni en una superior a "+instalacion.getDeadline().toString()+" días.");
                        myMsg.setTextSize(16);
                        myMsg.setPadding(50, 10, 50, 10);
                        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                        myMsg.setTextColor(Color.BLACK);
                        alert.setView(myMsg);
                        // The empty listener just lets the dialog close on press.
                        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alert.show();
                        break;

                    //Reservar
                    case 2:
                        // Dialog content is inflated from alertreserva: the rules text, a checkbox
                        // to accept them and the booking question.
                        final View alertView = View.inflate(InstalacionActivity.this, R.layout.alertreserva, null);
                        final CheckBox checkBox = alertView.findViewById(R.id.checkNormas);
                        final TextView htmlTextView = alertView.findViewById(R.id.normasText);
                        final TextView pregunta = alertView.findViewById(R.id.textoPregunta);
                        // The installation's observations are HTML and are rendered as the rules
                        // text in compact mode.
                        htmlTextView.setText(HtmlCompat.fromHtml(instalacion.getObservations(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        // Slot timestamps carry no zone, so these formatters parse and print in
                        // the device's default time zone.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // This local DateFormat hides the static field fecha for the rest of the
                        // switch block, and the click handler below declares a Calendar of the
                        // same name.
                        DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat hora = new SimpleDateFormat("HH:mm");
                        try {
                            // Both dates come from the slot's start: one supplies the day and the
                            // other the hour and minute that are shown and sent.
                            final Date res_date = format.parse(item.getStart());
                            final Date res_start = format.parse(item.getStart());
                            pregunta.setText("\nDesea realizar la reserva el día "+fecha.format(res_date)+
                                    " a las "+hora.format(res_start)+"?");

                            // Buttons are added with null listeners and rewired in onShow, because
                            // a listener given to the builder would close the dialog on every
                            // press, even with the rules unaccepted.
                            final AlertDialog alert2 = new AlertDialog.Builder(InstalacionActivity.this)
                                    .setTitle("Información")
                                    .setCancelable(false)
                                    .setIcon(R.drawable.warning)
                                    .setView(alertView)
                                    .setNeutralButton("Aceptar", null)
                                    .setNegativeButton("Cancelar",null)
                                    .create();

                            alert2.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {

                                    // getButton yields the buttons once the dialog is shown, which
                                    // is why the wiring runs inside onShow.
                                    Button accept = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
                                    accept.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // With the box unchecked a toast appears and the
                                            // dialog stays open for another try.
                                            if(checkBox.isChecked()) {
                                                // Request data for putReserva: the installation and
                                                // slot ids plus the slot's start split into separate
                                                // numeric fields.
                                                HashMap<String, Object> datos = new HashMap<>();

                                                Calendar fecha = Calendar.getInstance();
                                                fecha.setTime(res_date);
                                                Calendar hora = Calendar.getInstance();
                                                hora.setTime(res_start);
                                                datos.put("id_installation", instalacion.getId());
                                                datos.put("id_schedule", item.getId());
                                                datos.put("year", fecha.get(Calendar.YEAR));
                                                // Again +1 for the zero-based Calendar.MONTH,
                                                // matching the month format sent to loadHorarios.
                                                datos.put("month", fecha.get(Calendar.MONTH)+1);
                                                datos.put("day", fecha.get(Calendar.DAY_OF_MONTH));
                                                datos.put("hour", hora.get(Calendar.HOUR_OF_DAY));
                                                datos.put("minute", hora.get(Calendar.MINUTE));
                                                datos.put("second", hora.get(Calendar.SECOND));
                                                // putReserva takes the callback first and the
                                                // request data second.
                                                ReservasUtil.putReserva(new ClubListener() {
                                                    @Override
                                                    public void onSuccess(Object o) {

                                                        // This fecha is the Calendar of the booked slot, so
                                                        // the strip reloads on that slot's day and the new
                                                        // booking appears in the list.
                                                        cambiaDia(fecha.get(Calendar.DAY_OF_MONTH));
                                                        AlertDialog.Builder alert = new AlertDialog.Builder(InstalacionActivity.this);
                                                        alert.setTitle("Información");
                                                        TextView myMsg = new TextView(ClubMartia86App.getContext());
                                                        myMsg.setText("\nReserva creada correctamente.\n");
                                                        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                                                        myMsg.setTextSize(20);
                                                        myMsg.setTextColor(Color.BLACK);
                                                        alert.setView(myMsg);
                                                        alert.setIcon(R.drawable.confirmation);
                                                        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        });
                                                        alert.show();
                                                    }

                                                    @Override
                                                    public void onFailure(String message) {

                                                        AlertDialog.Builder alert3 = new AlertDialog.Builder(InstalacionActivity.this);
                                                        alert3.setTitle("Error");
                                                        TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                                        alert3.setIcon(R.drawable.warning);
                                                        // The failure callback's message is shown as it
                                                        // arrives, after a blank line.
                                                        myMsg3.setText("\n" + message);
                                                        myMsg3.setTextSize(16);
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
                                                }, datos);
                                                // The question dialog closes once putReserva
                                                // returns; success or error is reported by a
                                                // separate dialog from the callbacks.
                                                alert2.dismiss();
                                            }else{
                                                Toast.makeText(InstalacionActivity.this,"Debe aceptar las normas para realizar la reserva.",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    Button cancel =  ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel only closes the dialog; nothing is sent.
                                            alert2.dismiss();
                                        }
                                    });
                                }
                            });

                            alert2.show();
                        } catch (ParseException e) {
                            // Unparseable schedule date: nothing is shown
                        }

                        break;

                        //Reserva propia
                        //Cambiar dia para refrescar estado
                    case 3:
                        DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat fecha2 = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat hora2 = new SimpleDateFormat("HH:mm");
                        try {

                            // For an own booking, the slot's start and end are compared with now
                            // to pick one of three cases.
                            final Date res_date = format2.parse(item.getStart());
                            final Date res_start = format2.parse(item.getStart());
                            final Date res_end = format2.parse(item.getEnd());
                            // Read once, so all the tests below compare against the same instant.
                            final Date actual = new Date();

                            //Reserva ya realizada
                            if (res_end.before(actual)) {
                                AlertDialog.Builder alert6 = new AlertDialog.Builder(InstalacionActivity.this);
                                alert6.setTitle("Información");
                                TextView myMsg6 = new TextView(ClubMartia86App.getContext());
                                alert6.setIcon(R.drawable.warning);
                                myMsg6.setText("\nReserva realizada por usted");
                                myMsg6.setTextSize(16);
                                myMsg6.setPadding(50, 10, 50, 10);
                                myMsg6.setGravity(Gravity.CENTER_HORIZONTAL);
                                myMsg6.setTextColor(Color.BLACK);
                                alert6.setView(myMsg6);
                                alert6.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                                alert6.show();
                            }
                            //Reserva en curso
                            else if (res_end.after(actual) && res_start.before(actual)) {
                                AlertDialog.Builder alert6 = new AlertDialog.Builder(InstalacionActivity.this);
                                alert6.setTitle("Información");
                                TextView myMsg6 = new TextView(ClubMartia86App.getContext());
                                alert6.setIcon(R.drawable.warning);
                                myMsg6.setText("\nReserva en curso realizada por usted");
                                myMsg6.setTextSize(16);
                                myMsg6.setPadding(50, 10, 50, 10);
                                myMsg6.setGravity(Gravity.CENTER_HORIZONTAL);
                                myMsg6.setTextColor(Color.BLACK);
                                alert6.setView(myMsg6);
                                alert6.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                                alert6.show();
                            }
                            //Reserva futura
                            else {
                                // Only a booking that has not started yet can be cancelled, and
                                // only this dialog's Aceptar button triggers removeReserva.
                                AlertDialog.Builder alert3 = new AlertDialog.Builder(InstalacionActivity.this);
                                alert3.setTitle("Información");
                                TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                alert3.setIcon(R.drawable.warning);
                                myMsg3.setText("\nDesea cancelar la reserva del día " + fecha2.format(res_date) + " a las " + hora2.format(res_start) + "?");
                                myMsg3.setTextSize(16);
                                myMsg3.setPadding(50, 10, 50, 10);
                                myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                                myMsg3.setTextColor(Color.BLACK);
                                alert3.setView(myMsg3);
                                alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The booking is identified by item.getReservationId(),
                                        // not by the slot id used when booking.
                                        ReservasUtil.removeReserva(new ClubListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // Reloads the day shown, the cancelled booking's day.
                                                cambiaDia(Integer.parseInt(principalDay.getText().toString()));
                                                AlertDialog.Builder alert3 = new AlertDialog.Builder(InstalacionActivity.this);
                                                alert3.setTitle("Información");
                                                TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                                alert3.setIcon(R.drawable.confirmation);
                                                myMsg3.setText("\nReserva borrada corectamente");
                                                myMsg3.setTextSize(16);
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

                                            @Override
                                            public void onFailure(String message) {
                                                AlertDialog.Builder alert3 = new AlertDialog.Builder(InstalacionActivity.this);
                                                alert3.setTitle("Información");
                                                TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                                                alert3.setIcon(R.drawable.warning);
                                                // The message from the failure callback is shown as
                                                // it arrives.
                                                myMsg3.setText("\n" + message);
                                                myMsg3.setTextSize(16);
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
                                        }, item.getReservationId());
                                    }
                                });
                                // Cancelar has no listener, so pressing it only closes the dialog.
                                alert3.setNegativeButton("Cancelar", null);
                                alert3.show();
                            }
                        } catch (ParseException e) {
                            // Unparseable schedule date: nothing is shown
                        }
                        break;

                        //Reservado por otro socio
                        case 4:

                            AlertDialog.Builder alert4 = new AlertDialog.Builder(InstalacionActivity.this);
                            alert4.setTitle("Información");
                            TextView myMsg4 = new TextView(ClubMartia86App.getContext());
                            alert4.setIcon(R.drawable.warning);
                            myMsg4.setText("\nLa instalación ya se encuentra reservada por otro socio.");
                            myMsg4.setTextSize(16);
                            myMsg4.setPadding(50, 10, 50, 10);
                            myMsg4.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg4.setTextColor(Color.BLACK);
                            alert4.setView(myMsg4);
                            alert4.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            alert4.show();
                            break;

                        //Reservada por la junta directiva
                        case 5:

                            AlertDialog.Builder alert5 = new AlertDialog.Builder(InstalacionActivity.this);
                            alert5.setTitle("Información");
                            TextView myMsg5 = new TextView(ClubMartia86App.getContext());
                            alert5.setIcon(R.drawable.warning);
                            myMsg5.setText("\nLa instalación se encuentra reservada por la junta directiva.");
                            myMsg5.setTextSize(16);
                            myMsg5.setPadding(50, 10, 50, 10);
                            myMsg5.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg5.setTextColor(Color.BLACK);
                            alert5.setView(myMsg5);
                            alert5.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            alert5.show();
                            break;
            }
            }
        };


        // First load of slots, for today, using the intent's id and the year, 1-based month and
        // day as strings.
        HorariosUtil.loadHorarios(String.valueOf(idInstalacion), String.valueOf(year), String.valueOf(month), String.valueOf(day), new ClubListener() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands over an Object, which is cast here to the slot list.
                List<HorarioItem> horarios = (List<HorarioItem>)o;
                loading.animate().alpha(0.0f).setDuration(400);
                // The recycler starts transparent, so the new list fades in over 200 ms while the
                // loading view fades out over 400 ms.
                recycler.setAlpha(0.0f);
                recycler.setHasFixedSize(true);
                lManager = new LinearLayoutManager(ClubMartia86App.getContext());
                recycler.setLayoutManager(lManager);
                recycler.setAdapter(new HorarioAdapter(horarios,horarioListener));
                recycler.animate().alpha(1.0f).setDuration(200);
            }

            @Override
            public void onFailure(String message) {
                // A failed load shows a generic error and closes the screen instead of showing an
                // empty day.
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // One handler serves the four neighbour labels: the tag returns the tapped TextView, and
        // its text, a day-of-month number, goes to cambiaDia. The label's text is therefore the
        // only record of which day it stands for.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TextView t = (TextView) v.getTag();
                cambiaDia(Integer.parseInt(t.getText().toString()));

            }

        };

        // Each label is its own tag, which is what the shared listener reads back.
        less1Day.setTag(less1Day);
        less2Day.setTag(less2Day);
        more1Day.setTag(more1Day);
        more2Day.setTag(more2Day);
        less1Day.setOnClickListener(listener);
        less2Day.setOnClickListener(listener);
        more1Day.setOnClickListener(listener);
        // principalDay gets no listener, so tapping the shown day does nothing.
        more2Day.setOnClickListener(listener);

        swipe = new Swipe();
        // A left swipe shows the next day and a right swipe the previous one, each only within the
        // deadline range.
        swipe.addListener(new SwipeListener() {
            @Override
            public void onSwipedLeft(MotionEvent event) {

                Calendar today1 = Calendar.getInstance();
                today1.setTime(new Date());
                Calendar callmore1 = Calendar.getInstance();
                callmore1.setTime(fecha);
                callmore1.add(Calendar.DAY_OF_YEAR,+1);

                // Measured from now to the day after fecha; a day past the deadline is ignored and
                // the screen stays put.
                int between1 = daysBetween(today1, callmore1);
                if(between1<= instalacion.getDeadline()) {
                    // Only the day number is passed; cambiaDia works out the month from the
                    // current fecha.
                    cambiaDia(callmore1.get(Calendar.DAY_OF_MONTH));
                }
            }

            @Override
            public void onSwipedRight(MotionEvent event) {
                Calendar today1 = Calendar.getInstance();
                today1.setTime(new Date());
                Calendar calless1 = Calendar.getInstance();
                calless1.setTime(fecha);
                calless1.add(Calendar.DAY_OF_YEAR, -1);
                // daysBetween is absolute, so a past day is also refused once it lies more days
                // from today than the deadline.
                int between2 = daysBetween(today1, calless1);
                if(between2<= instalacion.getDeadline()) {
                    cambiaDia(calless1.get(Calendar.DAY_OF_MONTH));
                }
            }



        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is shown to swipe before normal dispatch, so swipes are seen over the list
        // while the labels and slots still get their clicks.
        swipe.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Absolute whole-day distance between the dates of two calendars, ignoring time of day. Within
     * one year it is the difference of day-of-year values. Across years, the later date is stepped
     * back a year at a time, adding each reached year's length, and the earlier date's day-of-year
     * is subtracted. Example: 31 Dec of a 365-day year (day 365) and 1 Jan of the next (day 1):
     * one step adds 365, giving 365 - 365 + 1 = 1. Both inputs are cloned, so the callers'
     * calendars are not moved.
     */
    public static  int daysBetween(Calendar day1, Calendar day2){
        Calendar dayOne = (Calendar) day1.clone(),
                dayTwo = (Calendar) day2.clone();
        if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
            return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR));
        } else {
            // The swap makes dayOne the later year, so the loop below only ever steps backwards.
            if (dayTwo.get(Calendar.YEAR)>dayOne.get(Calendar.YEAR)) {
                //swap them
                Calendar temp = dayOne;
                dayOne = dayTwo;
                dayTwo = temp;

            }
            int extraDays = 0;

            // Saved before the loop because stepping a year back can change it: 31 Dec of a leap
            // year is day 366 but becomes day 365 one year earlier.
            int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

            while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
                dayOne.add(Calendar.YEAR, -1);
                // Length of the year dayOne has just moved into, 365 or 366.
                extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays ;
        }
    }
    /**
     * Shows the day whose day of month is newDay, in fecha's month or a neighbouring one, then
     * redraws the strip and reloads the slots. Callers pass only a number, taken from a label, a
     * swipe or a booked slot.
     */
    public void cambiaDia(int newDay){
        recycler.animate().alpha(0.0f).setDuration(200);
        loading.animate().alpha(1.0f).setDuration(400);
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("DIAS MES",String.valueOf(daysInMonth));
        int actDay = cal.get(Calendar.DAY_OF_MONTH);
        // In the last three days of a month, a small day number means the next month. Example: on
        // day 29 of a 31-day month (29 > 28), a new day of 1 moves to day 1 of the following
        // month.
        if(actDay>daysInMonth-3 && newDay<4){
            cal.add(Calendar.MONTH, 1);
        }
        // On the first two days of a month, a large day number means the previous month. Example:
        // on day 2, a new day of 30 moves to day 30 of the month before.
        if(actDay<3 && newDay>26){
            cal.add(Calendar.MONTH, -1);
        }
        // The month is settled before the day is set; the time of day from fecha is kept.
        cal.set(Calendar.DAY_OF_MONTH, newDay);
        // The new fecha is what the swipe handlers step from next.
        fecha = cal.getTime();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The strip is rebuilt from the new date the same way onCreate builds it.
        Calendar calless2 = Calendar.getInstance();
        calless2.setTime(fecha);
        calless2.add(Calendar.DAY_OF_YEAR, -2);

        Calendar calless1 = Calendar.getInstance();
        calless1.setTime(fecha);
        calless1.add(Calendar.DAY_OF_YEAR, -1);

        Calendar callmore1 = Calendar.getInstance();
        callmore1.setTime(fecha);
        callmore1.add(Calendar.DAY_OF_YEAR,+1);

        Calendar callmore2 = Calendar.getInstance();
        callmore2.setTime(fecha);
        callmore2.add(Calendar.DAY_OF_YEAR,+2);
        SimpleDateFormat formato = new SimpleDateFormat("MMMM", new Locale("es","ES"));
        String mes = formato.format( fecha );
        monthName.setText(mes);
        SimpleDateFormat formatoDay = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
        String dayName = formatoDay.format(fecha);
        dayText.setText(dayName);
        less2Day.setText(String.valueOf(calless2.get(Calendar.DAY_OF_MONTH)));
        less1Day.setText(String.valueOf(calless1.get(Calendar.DAY_OF_MONTH)));
        principalDay.setText(String.valueOf(day));


        // Visibility is recomputed for the new date, so moving forward hides the later labels once
        // they pass the deadline.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int between = daysBetween(today, callmore1);

        if(between<= instalacion.getDeadline()) {
            more1Day.setVisibility(View.VISIBLE);
            more1Day.setText(String.valueOf(callmore1.get(Calendar.DAY_OF_MONTH)));

        }else {
            more1Day.setVisibility(View.INVISIBLE);
        }
        between = daysBetween(today, callmore2);
        if(between<= instalacion.getDeadline()) {
            more2Day.setVisibility(View.VISIBLE);
            more2Day.setText(String.valueOf(callmore2.get(Calendar.DAY_OF_MONTH)));

        }else {
            more2Day.setVisibility(View.INVISIBLE);
        }
        // Uses instalacion.getId() because idInstalacion exists only inside onCreate.
        HorariosUtil.loadHorarios(String.valueOf(instalacion.getId()), String.valueOf(year), String.valueOf(month), String.valueOf(day), new ClubListener() {
            @Override
            public void onSuccess(Object o) {
                List<HorarioItem> horarios = (List<HorarioItem>)o;

                // The recycler was already faded out at the start of cambiaDia, so unlike in
                // onCreate its alpha is not reset here.
                loading.animate().alpha(0.0f).setDuration(400);
                recycler.setHasFixedSize(true);
                lManager = new LinearLayoutManager(ClubMartia86App.getContext());
                recycler.setLayoutManager(lManager);
                recycler.setAdapter(new HorarioAdapter(horarios,horarioListener));
                recycler.animate().alpha(1.0f).setDuration(200);
            }

            @Override
            public void onFailure(String message) {
                // A failed reload closes the screen, as a failed first load does.
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
