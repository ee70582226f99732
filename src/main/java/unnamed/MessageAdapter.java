/*
 * Adapts a list of ChatMessage to a RecyclerView with two kinds of row. getItemViewType marks
 * items whose user name is "Ads", onCreateViewHolder gives them a zero-height view, and
 * onBindViewHolder skips them. Every other item inflates row_message and gets its name, text, time
 * and a Glide-loaded avatar. The click listeners may be set at any time, before or after rows
 * exist.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists chat messages with the author's avatar, name, text and send time. The "Ads" placeholders
 * that the chat puts in every 50 items get an empty ad row, which forwards no click.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_AD = 1;

    /**
     * The caller's list is kept as it is, so changes to it show only after the matching notify
     * call on this adapter.
     */
    private ArrayList<ChatMessage> messages;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public MessageAdapter(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match on the user name is exact and case-sensitive, so "ads" stays a message row.
        return "Ads".equals(messages.get(position).getUserName()) ? TYPE_AD : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The ad service gives no ad, so the ad row stays empty.
            View adView = new View(parent.getContext());
            // The row is full width but zero height, so the placeholder takes no space between
            // messages.
            adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new AdHolder(adView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders have nothing to bind.
        if (!(holder instanceof MessageHolder)) {
            return;
        }
        MessageHolder messageHolder = (MessageHolder) holder;
        ChatMessage message = messages.get(position);
        messageHolder.nameView.setText(message.getUserName());
        messageHolder.messageView.setText(message.getMessage());
        // Times show in the UTC+7 zone whatever the device's zone is: a timeSend of 0 ms shows
        // "07:00 01/01".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        messageHolder.timeView.setText(format.format(new Date(message.getTimeSend())));
        // The avatar is the Graph API picture for the message's facebookId; Glide loads it into
        // the reused view, replacing what the recycled row showed.
        Glide.with(holder.itemView.getContext())
                .load("https://graph.facebook.com/" + message.getFacebookId() + "/picture")
                .into(messageHolder.avatarView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView avatarView;
        private TextView nameView, messageView, timeView;

        MessageHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.imageViewAvatar);
            nameView = (TextView) itemView.findViewById(R.id.textViewUsername);
            messageView = (TextView) itemView.findViewById(R.id.textViewMessage);
            timeView = (TextView) itemView.findViewById(R.id.textViewTimeSend);
            // Registered once per holder; the listeners are read at click time.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the row was removed
                // before the click arrived, so listeners must check for it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no normal
            // click follows it.
            return true;
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
