/*
 * Renders up to 20 ranked users as rows, each showing place, name, a score labelled "Điểm: ", a
 * level computed from experience, an awake image chosen by that level, an avatar and a place
 * badge. Rows follow the order of the given list, so list position plus one is the place shown.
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

public class RankingAdapter extends RecyclerView.Adapter {
    private ArrayList<UserProfile> rankedUsers;

    public RankingAdapter(ArrayList<UserProfile> rankedUsers) {
        this.rankedUsers = rankedUsers;
    }

    @Override
    public int getItemCount() {
        // At most 20 rows: 3 users give 3 rows, and 50 users give 20.
        return Math.min(20, rankedUsers.size());
    }

    public RankHolder createRankHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bangxephang, parent, false);
        return new RankHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankHolder((RankHolder) holder, position);
    }

    public void bindRankHolder(RankHolder holder, int position) {
        String order = (position + 1) + ". ";
        holder.orderView.setText(order);
        holder.nameView.setText(rankedUsers.get(position).getTen());
        // A score of 120 shows as "Điểm: 120".
        String score = "Điểm: " + rankedUsers.get(position).getDiem();
        holder.scoreView.setText(score);

        // level derived from the experience points
        int level = (int) (Math.floor(Math.sqrt(625 + 100 * rankedUsers.get(position).getExp()) + 25) / 50);
        holder.levelView.setText(String.valueOf(level));
        // Level bands: under 5 uses awake1, 5 to 9 awake2, 10 to 19 awake3, 20 to 39 awake4, and
        // 40 or more awake5.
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

        // Places one to three get medal images through Glide; all other places share top8, which
        // is set directly.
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

    class RankHolder extends RecyclerView.ViewHolder {
        TextView nameView, scoreView, orderView, levelView;
        ImageView avatarView, badgeView, awakeView;
        RankHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.textViewAchiTen);
            scoreView = (TextView) view.findViewById(R.id.textViewAchiDiem);
            orderView = (TextView) view.findViewById(R.id.textViewThuTu);
            levelView = (TextView) view.findViewById(R.id.textViewCapBac);
            avatarView = (ImageView) view.findViewById(R.id.imageViewAchiAva);
            badgeView = (ImageView) view.findViewById(R.id.imageViewCapBac);
            awakeView = (ImageView) view.findViewById(R.id.imageViewAwake);
        }
    }
}
