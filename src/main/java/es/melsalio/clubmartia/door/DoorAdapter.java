/*
 * Shows a list of Door items in a RecyclerView, inflating one dooritem row per entry and filling
 * it in DoorViewHolder.bind. A tap on a row's base layout passes that row's Door to the
 * OnItemClickListener given to the constructor.
 */
package es.melsalio.clubmartia.door;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;
import es.melsalio.clubmartia.retrofit.domains.Door;

import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.DoorViewHolder> {
    /**
     * The list is kept as passed, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private List<Door> items;

    private final OnItemClickListener listener;

    public static class DoorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView phoneText;
        public LinearLayout base;

        public DoorViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.titleText);
            phoneText = v.findViewById(R.id.phoneText);
            base = v.findViewById(R.id.baseDoor);
        }

        public void bind(final Door item, final OnItemClickListener listener) {
            // Nombre.
            titleText.setText(item.getName());
            phoneText.setText(item.getPhone());
            // Every row gets the same fixed background color, whatever its Door.
            base.setBackgroundColor(Color.parseColor("#534465"));

            // Eventos.
            base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public DoorAdapter(List<Door> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must not be null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public DoorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dooritem, parent, false);

        return new DoorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DoorViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position), listener);
    }

    public interface OnItemClickListener {
        void onItemClick(Door item);
    }

}
