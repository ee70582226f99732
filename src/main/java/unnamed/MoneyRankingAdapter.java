/*
 * Renders up to 20 ranked users as rows, each showing place, name, VND balance, a level computed
 * from experience, an awake image chosen by that level, an avatar and a place badge. The place
 * shown is the list position plus one, so the order of the list given to the constructor is the
 * ranking. Each row is inflated once and refilled by position in bindRankHolder.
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

public class MoneyRankingAdapter extends RecyclerView.Adapter {
    private ArrayList<UserProfile> rankedUsers;

    public MoneyRankingAdapter(ArrayList<UserProfile> rankedUsers) {
        this.rankedUsers = rankedUsers;
    }

    @Override
    public int getItemCount() {
        // Caps the list at 20 rows: 35 users show 20 rows, and 7 users show 7.
        return Math.min(20, rankedUsers.size());
    }

    public MoneyRankHolder createRankHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bangxephang, parent, false);
        return new MoneyRankHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankHolder((MoneyRankHolder) holder, position);
    }

    public void bindRankHolder(MoneyRankHolder holder, int position) {
        // Position 0 shows as "1. ".
        String order = (position + 1) + ". ";
        holder.orderView.setText(order);
        holder.nameView.setText(rankedUsers.get(position).getTen());
        String amount = rankedUsers.get(position).getSotienvnd() + " VND";
        holder.amountView.setText(amount);

        // level derived from the experience points
        int level = (int) (Math.floor(Math.sqrt(625 + 100 * rankedUsers.get(position).getExp()) + 25) / 50);
        holder.levelView.setText(String.valueOf(level));
        // Level bands: below 5 uses awake1, 5 to 9 awake2, 10 to 19 awake3, 20 to 39 awake4, and
        // 40 and above awake5.
        if (level < 5)
            holder.awakeView.setImageResource(R.drawable.awake1);
        else if (level < 10)
            holder.awakeView.setImageResource(R.drawable.awake2);
        else if (level < 20)
            holder.awakeView.setImageResource(R.drawable.awake3);
        else if (level < 40)
            holder.awakeView.setImageResource(R.drawable.awake4);
        else
            holder.awakeView.setImageResource(R.drawable.awake5);

        Glide.with(holder.itemView.getContext()).load(rankedUsers.get(position).getLinkPhoto()).into(holder.avatarView);

        // The first three places get their own medal images through Glide; every later place gets
        // the same top8 image set directly.
        if (position == 0)
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb1).into(holder.badgeView);
        else if (position == 1)
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb2).into(holder.badgeView);
        else if (position == 2)
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb3).into(holder.badgeView);
        else
            holder.badgeView.setImageResource(R.drawable.top8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRankHolder(parent, viewType);
    }

    class MoneyRankHolder extends RecyclerView.ViewHolder {
        TextView nameView, amountView, orderView, levelView;
        ImageView avatarView, badgeView, awakeView;
        MoneyRankHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.textViewAchiTen);
            amountView = (TextView) view.findViewById(R.id.textViewAchiDiem);
            orderView = (TextView) view.findViewById(R.id.textViewThuTu);
            levelView = (TextView) view.findViewById(R.id.textViewCapBac);
            avatarView = (ImageView) view.findViewById(R.id.imageViewAchiAva);
            badgeView = (ImageView) view.findViewById(R.id.imageViewCapBac);
            awakeView = (ImageView) view.findViewById(R.id.imageViewAwake);
        }
    }
}
