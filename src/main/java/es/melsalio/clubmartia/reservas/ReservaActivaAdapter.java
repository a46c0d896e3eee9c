/*
 * Lists Reservation objects in a RecyclerView: each row shows the installation name, a date, and
 * start and end times, and tapping either the name or the row reports the item to the adapter's
 * listener. bind parses three timestamp strings with one pattern and formats them into a date and
 * two hour:minute values. The row container is looked up by the pagoItem id inside the
 * reservaactivaitem layout.
 */
package es.melsalio.clubmartia.reservas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;
import es.melsalio.clubmartia.retrofit.domains.Reservation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservaActivaAdapter extends RecyclerView.Adapter<ReservaActivaAdapter.ReservaActivaViewHolder> {

    private List<Reservation> items;
    private final ReservaActivaAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Reservation item);
    }

    public ReservaActivaAdapter(List<Reservation> items, ReservaActivaAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ReservaActivaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reservaactivaitem, viewGroup, false);
        return new ReservaActivaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReservaActivaViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ReservaActivaViewHolder extends RecyclerView.ViewHolder {

        public TextView fechaText, startText, endText, instalacionText;
        public LinearLayout base;

        public ReservaActivaViewHolder(View v) {
            super(v);
            fechaText = v.findViewById(R.id.fechaText);
            startText = v.findViewById(R.id.startText);
            endText = v.findViewById(R.id.endText);
            instalacionText = v.findViewById(R.id.instalacionText);
            base = v.findViewById(R.id.pagoItem);
        }

        public void bind(final Reservation item, final ReservaActivaAdapter.OnItemClickListener listener){
            // getDate, getStartTime and getEndTime must all match yyyy-MM-dd'T'HH:mm:ss. Only the
            // day part of the first and the time parts of the other two are shown.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat hora = new SimpleDateFormat("HH:mm");
            Date res_date = null;
            Date res_start = null;
            Date res_end = null;
            // All three parses run before any view is touched, so one bad string leaves the whole
            // row, listeners included, as it was from its previous binding and only prints the
            // trace.
            try {
                res_date = format.parse(item.getDate());
                res_start = format.parse(item.getStartTime());
                res_end = format.parse(item.getEndTime());

                instalacionText.setText(item.getInstallation().getName());
                fechaText.setText(fecha.format(res_date));
                startText.setText(hora.format(res_start));
                endText.setText(hora.format(res_end));

                // The name label and the row container each get a listener that reports the same
                // item, so a tap on either gives one onItemClick call with this reservation.
                instalacionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });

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
}
