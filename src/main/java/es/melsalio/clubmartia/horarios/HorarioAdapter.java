package es.melsalio.clubmartia.horarios;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;
import es.melsalio.clubmartia.retrofit.domains.HorarioItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Los adaptadores permiten utilizar cada tipo de datos para un tipo de view
 * Sirve de intermediario
 * Cada adaptador necesita de un viewHolder (Objeto interno)
 * Viewholder es la vista que se muestra.
 * Este viewHolder se asuela al viewGroup, que es parte de la vista pero no la vista
 * Es un contenedor que agrupa la vista. Puede ser una listview, un layout, listas, grid view, etc...
 */
public class HorarioAdapter extends RecyclerView.Adapter<HorarioAdapter.HorarioViewHolder> {
    //Tendremos unos items, Será una List del RetrofitApi que utilizaremos
    private List<HorarioItem> items;

    /**
     * Constructor
     * @param items
     */
    public HorarioAdapter(List<HorarioItem> items, OnItemClickListener listener) {
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified.
        this.items = items;
        this.listener = listener;
    }

    /**
     * @return item count
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    private final OnItemClickListener listener;

    /**
     * @param viewHolder
     * @param i posición en la lista
     */
    @Override
    public void onBindViewHolder(HorarioViewHolder viewHolder, int i) {
        // Passes the item and the shared click listener to the holder on every bind, including
        // when it is recycled.
        viewHolder.bind(items.get(i), listener);
    }

    /**
     * Viewholder
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public HorarioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Obtenemos el activity que lo utilza
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.horarioitem, viewGroup, false);
        return new HorarioViewHolder(v);
    }

    /**
     * Clase interna del adaptador
     */
    public static class HorarioViewHolder extends RecyclerView.ViewHolder {
        public TextView fechaText;
        public TextView startText;
        public TextView endText;
        public TextView instalacionText;
        public LinearLayout base;



        /**
         * Constructor de clase. Sólo tiene el view que le han entrado por parametros
         * @param v vista
         */
        public HorarioViewHolder(View v) {
            super(v);

            //Cargaremos nuestro layout creado
            this.fechaText = v.findViewById(R.id.fechaText);
            this.startText = v.findViewById(R.id.startText);
            this.endText = v.findViewById(R.id.endText);
            this.instalacionText = v.findViewById(R.id.instalacionText);
            this.base = v.findViewById(R.id.horarioLayout);

        }
        /**
         * Fills one schedule row: date, start time, end time and a label and colour chosen by the
         * item type.
         */
        public void bind(final HorarioItem item, final OnItemClickListener listener) {
            //Cogemos la fecha del objeto
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat df_hora = new SimpleDateFormat("HH:mm");

            try {
                // The date column and the start time are both taken from the start value.
                Date res_date =  df.parse(item.getStart());
                Date res_start =  df.parse(item.getStart());
                Date res_end =  df.parse(item.getEnd());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(res_end);
                long timeInMilliseconds = calendar.getTimeInMillis();

                // Adds 60000 ms (one minute) to the end before display. For example, an end of
                // "2024-01-01T10:59:00" is shown as 11:00.
                res_end = new Date(timeInMilliseconds + 60000);

                //Damos formato a lo través del SimpleDateFormat
                this.fechaText.setText(df_fecha.format(res_date));
                this.startText.setText(df_hora.format(res_start));
                this.endText.setText(df_hora.format(res_end));

                //Seleccion de tipo de instalacion
                if (item.getType() == 1) {
                    this.instalacionText.setText("Instalación no reservada");
                    this.base.setBackgroundColor(Color.parseColor("#fffff2"));
                } else if (item.getType() == 2) {
                    //horario libre
                    this.instalacionText.setText("Instalación libre");
                    this.base.setBackgroundColor(Color.parseColor("#d4f9c3"));
                } else if (item.getType() == 3) {
                    //el usuario ha reservado la pista
                    this.instalacionText.setText("Instalación reservada\npor usted");
                    this.base.setBackgroundColor(Color.parseColor("#fcfdcb"));
                } else if (item.getType() == 4) {
                    //un usuario ha reservado la pista
                    this.instalacionText.setText("Instalación reservada por:\n" + item.getUser());
                    this.base.setBackgroundColor(Color.parseColor("#fce09c"));
                } else if (item.getType() == 5) {
                    //el usuario tiene clases
                    this.instalacionText.setText(item.getTitle());
                    this.base.setBackgroundColor(Color.parseColor("#d6e5fc"));
                }

                // The listener is attached only after all three dates have parsed.
                base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });


            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }
    public interface OnItemClickListener {
        void onItemClick(HorarioItem item);
    }
}
