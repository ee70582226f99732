/*
 * Lists history entries with their content text and time, picking an icon from that text. A row
 * tap goes to the listener set through setItemClickListener, which gets the tapped view and the
 * row's position at tap time; with no listener set, taps do nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private ArrayList<CommentEntry> items;
    /**
     * Null until setItemClickListener is called; it can be set or replaced after rows exist, since
     * taps read it when they happen.
     */
    private OnItemClickListener listener;

    public HistoryAdapter(ArrayList<CommentEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_history, viewGroup, false);
        return new HistoryHolder(itemView);
    }

    public void bindHolder(final HistoryHolder holder, int position) {
        holder.titleView.setText(items.get(position).getNoidung());
        holder.timeView.setText(items.get(position).getThoigian());

        // Content containing "Rút tiền" gets the money icon, anything else the up icon; the
        // content must not be null, since contains is called on it.
        if (items.get(position).getNoidung().contains("Rút tiền")) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.money).into(holder.iconView);
        } else {
            Glide.with(holder.itemView.getContext()).load(R.drawable.up).into(holder.iconView);
        }
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, timeView;
        ImageView iconView;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewTieude);
            timeView = (TextView) itemView.findViewById(R.id.textViewThoigian);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewIcon);
            // The holder registers itself once per inflated row instead of on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's position when tapped, not when it was bound,
                // so it stays right after items move.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
