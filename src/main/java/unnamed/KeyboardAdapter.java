/*
 * Shows a grid of key labels taken from a list of string maps and reports a tap on any key to one
 * registered listener with that key's position. RecyclerView asks getItemViewType for each
 * position, builds a holder with the matching layout, then fills its label; the holder itself
 * forwards clicks to the listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviria.whatsong.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private ArrayList<Map<String,String>> items;
    private OnKeyClickListener listener;

    public KeyboardAdapter(ArrayList<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public KeyHolder createKeyHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewType comes from getItemViewType: 0 picks the normal key layout and any other value,
        // which here is only 1, picks the large one; for example, position 14 gets type 1 and so
        // gets the large layout.
        if (viewType == 0)
            itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_virtual_keyboard, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_virtual_keyboard_large, parent, false);

        return new KeyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter returns is built by createKeyHolder.
        bindKeyHolder((KeyHolder) holder, position);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void bindKeyHolder(KeyHolder holder, int position) {
        holder.label.setText(items.get(position).get("name"));
    }

    @Override
    public int getItemViewType(int position) {
        // the keys at positions 14 and 23 use the wide layout
        if (position == 14 || position == 23)
            return 1;

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeyHolder(parent, viewType);
    }

    public class KeyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView label;

        public KeyHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.btnKeys);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time, so it follows later moves. It can be
                // RecyclerView.NO_POSITION (-1) if the item was removed just before the tap.
                listener.onKeyClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnKeyClickListener {
        void onKeyClick(View view, int position);
    }
}
