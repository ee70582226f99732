/*
 * Turns the first twenty user profiles of a list into leaderboard rows showing rank, name, a
 * points score, a level computed from experience, a level icon, an avatar and a position badge.
 * RecyclerView asks getItemCount for the row count, calls onCreateViewHolder to inflate the row
 * layout and keep its views in a holder, then calls onBindViewHolder, which hands each position to
 * bindHolder. The list is held by reference, not copied, so its order decides the ranks shown.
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

public class AchievementLeaderboardAdapter extends RecyclerView.Adapter<AchievementLeaderboardAdapter.AchievementLeaderboardHolder> {

    private ArrayList<UserProfile> items;

    public AchievementLeaderboardAdapter(ArrayList<UserProfile> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Shows at most twenty rows: 35 profiles give 20 rows, 7 give 7, and an empty list gives
        // none.
        return Math.min(20, items.size());
    }

    @Override
    public AchievementLeaderboardHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bangxephang, viewGroup, false);
        return new AchievementLeaderboardHolder(itemView);
    }

    public void bindHolder(final AchievementLeaderboardHolder holder, int position) {
        // Ranks are one-based from the position, so position 0 reads "1. "; the list must already
        // be sorted best first.
        String stt = position + 1 + ". ";
        holder.rankView.setText(stt);
        holder.nameView.setText(items.get(position).getTen());
        String diemString = "Điểm: " + items.get(position).getDiemhainao();
        holder.pointsView.setText(diemString);
        // Level n starts at 25·n·(n−1) exp. For exp 0, sqrt(625) is 25, so 50 / 50 gives 1; exp
        // 149 gives floor(149.6) = 149, and 149 / 50 = 2.98 casts down to 2; exp 150 gives
        // sqrt(15625) = 125, so 150 / 50 = 3.
        int capbac = (int) ((Math.floor(25.0 + Math.sqrt(625 + 100 * items.get(position).getExp()))) / 50f);
        holder.levelView.setText(String.valueOf(capbac));
        // Levels below 5 (under 500 exp) get the first icon; 5–9, 10–19, 20–39, and 40 or more
        // each take the next one.
        if (capbac < 5) {
            holder.awakeView.setImageResource(R.drawable.awake1);
        } else if (capbac < 10) {
            holder.awakeView.setImageResource(R.drawable.awake2);
        } else if (capbac < 20) {
            holder.awakeView.setImageResource(R.drawable.awake3);
        } else if (capbac < 40) {
            holder.awakeView.setImageResource(R.drawable.awake4);
        } else {
            holder.awakeView.setImageResource(R.drawable.awake5);
        }
        Glide.with(holder.itemView.getContext()).load(items.get(position).getLinkPhoto())
                .into(holder.avatarView);
        // Each branch sets the badge, so a recycled row never keeps the badge of the row it showed
        // before.
        if (position == 0) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb1).into(holder.badgeView);
        } else if (position == 1) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb2).into(holder.badgeView);
        } else if (position == 2) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb3).into(holder.badgeView);
        } else {
            holder.badgeView.setImageResource(R.drawable.top8);
        }
    }

    @Override
    public void onBindViewHolder(AchievementLeaderboardHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    /**
     * Looks up the row's views once, when the row is inflated, so each bind only sets their
     * content.
     */
    class AchievementLeaderboardHolder extends RecyclerView.ViewHolder {

        TextView nameView, pointsView, rankView, levelView;
        ImageView avatarView, badgeView, awakeView;

        AchievementLeaderboardHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textViewAchiTen);
            pointsView = (TextView) itemView.findViewById(R.id.textViewAchiDiem);
            rankView = (TextView) itemView.findViewById(R.id.textViewThuTu);
            levelView = (TextView) itemView.findViewById(R.id.textViewCapBac);
            avatarView = (ImageView) itemView.findViewById(R.id.imageViewAchiAva);
            badgeView = (ImageView) itemView.findViewById(R.id.imageViewCapBac);
            awakeView = (ImageView) itemView.findViewById(R.id.imageViewAwake);
        }
    }
}
