/*
 * Renders a list of Notification objects in a RecyclerView: onCreateViewHolder inflates one row
 * layout, onBindViewHolder hands the item at a position and the shared click listener to the
 * holder, and bind fills in date, time, title and message and sets the row colour by type. The
 * adapter keeps the caller's list reference rather than a copy, so getItemCount reflects changes
 * the caller makes to that list, which must be followed by the usual notify calls.
 */
package es.melsalio.clubmartia.notification;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melsalio.clubmartia.R;
import es.melsalio.clubmartia.retrofit.domains.Notification;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<Notification> items;
    private final NotificationAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Notification item);
    }

    public NotificationAdapter(List<Notification> items, NotificationAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notificationitem, viewGroup, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView fechaText, horaText, titleText, messageText;
        public LinearLayout base;

        public NotificationViewHolder(View v) {
            super(v);
            fechaText = v.findViewById(R.id.fechaText);
            horaText = v.findViewById(R.id.horaText);
            titleText = v.findViewById(R.id.titleText);
            messageText = v.findViewById(R.id.messageText);
            base = v.findViewById(R.id.baseNotification);
        }

        public void bind(final Notification item, final NotificationAdapter.OnItemClickListener listener){
            // The formatters are built on each bind. The input must match the pattern with a
            // literal T, and the output splits it into a day/month/year date and a 24-hour
            // hour:minute time.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat hora = new SimpleDateFormat("HH:mm");
            Date date = null;
            // If parsing throws, the trace is printed and every text, the colour and the click
            // listener stay as they were, so a recycled row keeps the previous item's values.
            try {
                date = format.parse(item.getDate());
                fechaText.setText(fecha.format(date));
                horaText.setText(hora.format(date));
                titleText.setText(item.getTitle());
                messageText.setText(item.getMessage());
                // Type 1 and any type other than 2 or 3 get the same background.
                if(item.getType() == 1){
                    base.setBackgroundColor(Color.parseColor("#534465"));
                } else if(item.getType() == 2){
                    base.setBackgroundColor(Color.parseColor("#4c99cf"));
                } else if(item.getType() == 3){
                    base.setBackgroundColor(Color.parseColor("#5a5387"));
                } else{
                    base.setBackgroundColor(Color.parseColor("#534465"));
                }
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
