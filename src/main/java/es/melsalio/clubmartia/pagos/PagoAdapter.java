/*
 * Shows PagoItem entries in a RecyclerView in the same way: each row is inflated from one layout,
 * and bind writes the amount, date and time and routes clicks on the row to the listener given to
 * the adapter. Date and time are shown exactly as the item stores them.
 */
package es.melsalio.clubmartia.pagos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;

import java.util.List;

public class PagoAdapter extends RecyclerView.Adapter<PagoAdapter.PagoViewHolder> {

    private List<PagoItem> items;
    private final PagoAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PagoItem item);
    }

    public PagoAdapter(List<PagoItem> items, PagoAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PagoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pagoitem, viewGroup, false);
        return new PagoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PagoViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class PagoViewHolder extends RecyclerView.ViewHolder {

        public TextView fecha, hora, importe;
        public LinearLayout base;

        public PagoViewHolder(View v) {
            super(v);
            fecha = v.findViewById(R.id.fechaText);
            hora = v.findViewById(R.id.horaText);
            importe = v.findViewById(R.id.importeText);
            base = v.findViewById(R.id.pagoItem);
        }

        public void bind(final PagoItem item, final PagoAdapter.OnItemClickListener listener){
            // An empty importe falls back to 0 and is shown as 0.00€. Any other text must parse as
            // a double, or parseDouble throws NumberFormatException.
            Double imp = 0.0;
            if(!item.getImporte().equals("")){
                imp = Double.parseDouble(item.getImporte());
            }
            // Uses two decimals in the device's default locale, so 12.5 becomes 12.50€, or 12,50€
            // where the locale uses a comma.
            importe.setText(String.format("%.2f",imp)+"€");
            fecha.setText(item.getFecha());
            hora.setText(item.getHora());
            // The click listener is set again on each bind, so a recycled row reports its current
            // item.
            base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
