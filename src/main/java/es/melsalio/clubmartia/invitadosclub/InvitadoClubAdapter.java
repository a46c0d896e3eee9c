package es.melsalio.clubmartia.invitadosclub;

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
public class InvitadoClubAdapter extends RecyclerView.Adapter<InvitadoClubAdapter.InvitadoClubViewHolder> {
    //Tendremos unos items, Será una List del RetrofitApi que utilizaremos
    private List<InvitadoClubItem> items;

    /**
     * Constructor
     * @param items
     */
    public InvitadoClubAdapter(List<InvitadoClubItem> items, OnItemClickListener listener) {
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
    public void onBindViewHolder(InvitadoClubViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), listener);
    }

    /**
     * Viewholder
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public InvitadoClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Obtenemos el activity que lo utilza
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invitadoclubitem, viewGroup, false);
        return new InvitadoClubViewHolder(v);
    }

    /**
     * Clase interna del adaptador
     */
    public static class InvitadoClubViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha;
        public TextView hora;
        public TextView tipo;
        public TextView socioNombre;
        public LinearLayout base;


        /**
         * Constructor de clase. Sólo tiene el view que le han entrado por parametros
         * @param v vista
         */
        public InvitadoClubViewHolder(View v) {
            super(v);

            //Cargaremos nuestro layout creado
            this.fecha = v.findViewById(R.id.fechaText);
            this.hora = v.findViewById(R.id.horaText);
            this.tipo = v.findViewById(R.id.tipoText);
            this.socioNombre= v.findViewById(R.id.socioNombre);
            // All five ids must exist in R.layout.invitadoclubitem. A missing id yields null here
            // and fails when bind sets text.
            this.base = v.findViewById(R.id.pagoItem);

        }
        /**
         * Fills one club-guest row from the item. Text is set on every bind, so recycled holders
         * show current data.
         */
        public void bind(final InvitadoClubItem item, final OnItemClickListener listener) {

            // Only tipo 1 to 3 set a label. Here tipo 1 reads "Mayor de 3", unlike the "Normal" of
            // the guest list. Other values keep the previous text.
            if (item.getTipo() == 1) {
                this.tipo.setText("Mayor de 3");
            } else if (item.getTipo() == 2) {
                this.tipo.setText("Menor de 3");
            } else if (item.getTipo() == 3) {
                this.tipo.setText("Pareja de hijo/a");
            }
            this.fecha.setText(item.getFecha());
            this.hora.setText(item.getHora());
            // This view shows the member from getSocio, where the guest list shows an amount in
            // the same view id.
            this.socioNombre.setText(item.getSocio());

            this.base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
    public interface OnItemClickListener {
        void onItemClick(InvitadoClubItem item);
    }
}
