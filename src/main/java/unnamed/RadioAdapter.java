/*
 * Lists radio stations with icon, title and listen count, and reports a tap on a row to one
 * registered listener with that row's position. Icons load through Glide, which shows a half-black
 * placeholder until the image arrives.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alviria.whatsong.R;

import java.util.ArrayList;

public class RadioAdapter extends RecyclerView.Adapter {
    private ArrayList<RadioStation> radios;
    private OnRadioClickListener listener;
    private View itemView;

    public RadioAdapter(ArrayList<RadioStation> radios) {
        this.radios = radios;
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    public RadioHolder createRadioHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio, parent, false);

        return new RadioHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRadioHolder((RadioHolder) holder, position);
    }

    public void setOnRadioClickListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    public void bindRadioHolder(RadioHolder holder, int position) {
        // The placeholder is a SizedColorDrawable built from the half_black color with 285 and
        // 190. DiskCacheStrategy.ALL caches both the source and the resized image, IMMEDIATE puts
        // this request ahead of others, and thumbnail(0.1f) first shows a tenth-size version of
        // the same image.
        Glide.with(itemView.getContext())
                .load(radios.get(position).getLinkIcon())
                .placeholder(new SizedColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.half_black), 285, 190))
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).centerCrop().thumbnail(0.1f)
                .into(holder.iconView);
        holder.titleView.setText(radios.get(position).getTitle());
        holder.countView.setText(radios.get(position).getCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRadioHolder(parent, viewType);
    }

    public interface OnRadioClickListener {
        void onRadioClick(View view, int position);
    }

    class RadioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView, countView;

        public RadioHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewIcon);
            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            countView = (TextView) itemView.findViewById(R.id.textViewCountListen);
            // A tap anywhere on the row goes to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the
                // item has just been removed. Nothing happens when no listener is set.
                listener.onRadioClick(v, getAdapterPosition());
            }
        }
    }
}
