/*
 * Shows the first twenty ranked users as leaderboard rows with rank, name, experience, avatar and
 * a position badge. RecyclerView inflates the row layout once per row in onCreateViewHolder, where
 * the holder looks up its views, and fills it through onBindViewHolder, which hands each position
 * to bindHolder. The list is held by reference, so its order is the ranking.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Like the exp board, but for RankedUser entries. No level is computed, and the shared row
 * layout's level frame is hidden.
 */
public class ExpPhotoLeaderboardAdapter extends RecyclerView.Adapter<ExpPhotoLeaderboardAdapter.ExpPhotoLeaderboardHolder> {

    private ArrayList<RankedUser> items;

    public ExpPhotoLeaderboardAdapter(ArrayList<RankedUser> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // At most twenty rows; a shorter list shows all its entries, and an empty list shows none.
        return Math.min(20, items.size());
    }

    @Override
    public ExpPhotoLeaderboardHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bangxephang, viewGroup, false);
        return new ExpPhotoLeaderboardHolder(itemView);
    }

    public void bindHolder(final ExpPhotoLeaderboardHolder holder, int position) {
        // One-based rank from the position: position 2 reads "3. ". The list must already be in
        // rank order.
        String stt = position + 1 + ". ";
        holder.rankView.setText(stt);
        holder.nameView.setText(items.get(position).getTen());
        String expString = "EXP: " + items.get(position).getExp();
        holder.expView.setText(expString);
        // The avatar comes from getLinkphoto, a separate getter from the one on the profile-based
        // boards.
        Glide.with(holder.itemView.getContext()).load(items.get(position).getLinkphoto())
                .into(holder.avatarView);
        // Each branch sets the badge, so a recycled row never keeps another row's badge; the top
        // three positions get their own images, the rest share one.
        if (position == 0) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb1).into(holder.badgeView);
        } else if (position == 1) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb2).into(holder.badgeView);
        } else if (position == 2) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_nb3).into(holder.badgeView);
        } else {
            holder.badgeView.setImageResource(R.drawable.top8);
        }
        // INVISIBLE keeps the frame's space, so the other views stay where the layout puts them.
        // It is set on every bind.
        holder.levelLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(ExpPhotoLeaderboardHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    class ExpPhotoLeaderboardHolder extends RecyclerView.ViewHolder {

        TextView nameView, expView, rankView;
        ImageView avatarView, badgeView, awakeView;
        FrameLayout levelLayout;

        ExpPhotoLeaderboardHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textViewAchiTen);
            expView = (TextView) itemView.findViewById(R.id.textViewAchiDiem);
            rankView = (TextView) itemView.findViewById(R.id.textViewThuTu);
            avatarView = (ImageView) itemView.findViewById(R.id.imageViewAchiAva);
            badgeView = (ImageView) itemView.findViewById(R.id.imageViewCapBac);
            awakeView = (ImageView) itemView.findViewById(R.id.imageViewAwake);
            // The layoutLevel view must be a FrameLayout, or this cast throws ClassCastException.
            levelLayout = (FrameLayout) itemView.findViewById(R.id.layoutLevel);
        }
    }
}
