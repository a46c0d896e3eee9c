package es.melsalio.clubmartia.invitados;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;

import java.util.List;

/**
 * Los adaptadores permiten utilizar cada tipo de datos para un tipo de view
 * Sirve de intermediario
 * Cada adaptador necesita de un viewHolder (Objeto interno)
 * Viewholder es la vista que se muestra.
 * Este viewHolder se asuela al viewGroup, que es parte de la vista pero no la vista
 * Es un contenedor que agrupa la vista. Puede ser una listview, un layout, listas, grid view, etc...
 */
public class InvitadoAdapter extends RecyclerView.Adapter<InvitadoAdapter.InvitadoViewHolder> {
    //Tendremos unos items, Será una List del RetrofitApi que utilizaremos
    private List<InvitadoItem> items;

    /**
     * Constructor
     * @param items
     */
    public InvitadoAdapter(List<InvitadoItem> items, OnItemClickListener listener) {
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
    public void onBindViewHolder(InvitadoViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), listener);
    }

    /**
     * Viewholder
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public InvitadoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Obtenemos el activity que lo utilza
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invitadoitem, viewGroup, false);
        return new InvitadoViewHolder(v);
    }

    /**
     * Clase interna del adaptador
     */
    public static class InvitadoViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha;
        public TextView hora;
        public TextView tipo;
        public TextView socioNombre;
        public LinearLayout base;


        /**
         * Constructor de clase. Sólo tiene el view que le han entrado por parametros
         * @param v vista
         */
        public InvitadoViewHolder(View v) {
            super(v);

            //Cargaremos nuestro layout creado
            this.fecha = v.findViewById(R.id.fechaText);
            this.hora = v.findViewById(R.id.horaText);
            this.tipo = v.findViewById(R.id.tipoText);
            this.socioNombre= v.findViewById(R.id.socioNombre);
            // All five ids must exist in R.layout.invitadoitem. A missing id yields null here and
            // fails when bind sets text.
            this.base = v.findViewById(R.id.pagoItem);

        }
        /**
         * Fills one guest row from the item. Text is set on every bind, so recycled holders show
         * current data.
         */
        public void bind(final InvitadoItem item, final OnItemClickListener listener) {

            // Only tipo 1 to 3 set a label. Any other value keeps the text from the previously
            // bound item.
            if (item.getTipo() == 1) {
                this.tipo.setText("Normal");
            } else if (item.getTipo() == 2) {
                this.tipo.setText("Menor de 3");
            } else if (item.getTipo() == 3) {
                this.tipo.setText("Pareja de hijo/a");
            }
            this.fecha.setText(item.getFecha());
            this.hora.setText(item.getHora());
            // This view shows the amount followed by " €", not a member name.
            this.socioNombre.setText(item.getAmount() + " €");

            this.base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
    public interface OnItemClickListener {
        void onItemClick(InvitadoItem item);
    }
}
