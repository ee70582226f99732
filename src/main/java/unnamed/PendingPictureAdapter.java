/*
 * Lists pictures still waiting for approval, each row showing its title and coin reward. Its
 * button plays nothing; a tap only shows a toast saying the picture is pending. Rows are inflated
 * in onCreateViewHolder and filled through onBindViewHolder and bindHolder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;

import java.util.ArrayList;

public class PendingPictureAdapter extends RecyclerView.Adapter<PendingPictureAdapter.PendingPictureHolder> {

    private ArrayList<PendingItem> items;
    /**
     * The last row inflated; it is used only to get a Context for the toast.
     */
    private View rowView;

    public PendingPictureAdapter(ArrayList<PendingItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One row per pending item, with no cap.
        return items.size();
    }

    @Override
    public PendingPictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each new row overwrites rowView. Click handlers read it when tapped, not when bound.
        rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dangduyet, viewGroup, false);
        return new PendingPictureHolder(rowView);
    }

    public void bindHolder(final PendingPictureHolder holder, int position) {
        // Title and reward are the only item data shown.
        holder.titleView.setText(items.get(position).getTitle());
        String tiencoin = items.get(position).getTienthuong() + " COIN";
        holder.coinView.setText(tiencoin);
        // Replaced on every bind; each row gets the same toast, whatever its item.
        holder.notPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any row exists is impossible, so rowView is set by the time this
                // runs.
                Toast.makeText(rowView.getContext(), R.string.daylahinhdangcho, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBindViewHolder(PendingPictureHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    class PendingPictureHolder extends RecyclerView.ViewHolder {

        TextView titleView, coinView;
        Button notPlayButton;

        /**
         * Looks up the row's views once, at inflation, so binding only sets their text.
         */
        PendingPictureHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewDangDuyetTitle);
            coinView = (TextView) itemView.findViewById(R.id.textViewDangDuyetTienThuong);
            notPlayButton = (Button) itemView.findViewById(R.id.buttonNotPlay);
        }
    }
}
