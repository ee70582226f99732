/*
 * Lists solved pictures, each row giving the title, coin reward, fastest solver and solve time,
 * with the picture loaded by Glide. Tapping the picture starts a viewer activity and passes it
 * only the image link, under the "linkimg" extra. RecyclerView inflates rows through
 * onCreateViewHolder and fills them through onBindViewHolder, which hands off to bindHolder.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.bumptech.glide.Glide;
import com.alviria.whatsong.activities.ViewDaDuyetPictureActivity;

import java.util.ArrayList;

public class ApprovedPictureAdapter extends RecyclerView.Adapter<ApprovedPictureAdapter.ApprovedPictureHolder> {

    private ArrayList<ApprovedPicture> pictures;

    public ApprovedPictureAdapter(ArrayList<ApprovedPicture> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        // Every entry gets a row; unlike the leaderboards there is no cap.
        return pictures.size();
    }

    @Override
    public ApprovedPictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_daduyet_picture, viewGroup, false);
        return new ApprovedPictureHolder(itemView);
    }

    public void bindHolder(final ApprovedPictureHolder holder, int position) {
        holder.titleView.setText(pictures.get(position).getTitle());
        String tiencoin = pictures.get(position).getTienthuong() + " COIN";
        holder.coinView.setText(tiencoin);
        String nguoidoankhanh = "Người đoán đúng nhanh nhất: " + pictures.get(position).getSolvedby();
        holder.solverView.setText(nguoidoankhanh);
        String time = "Thời gian: " + pictures.get(position).getSolveddate();
        holder.timeView.setText(time);
        // Final so the click listener below can capture it; the listener opens the image this row
        // was last bound with.
        final String linkImg = pictures.get(position).getLinkimg();
        Glide.with(holder.itemView.getContext()).load(linkImg)
                .into(holder.imageView);
        // Set on every bind, so a recycled row's old listener, with its old link, is replaced.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's context starts the activity, so no Activity reference is kept
                // in the adapter.
                Intent intent = new Intent(v.getContext(), ViewDaDuyetPictureActivity.class);
                intent.putExtra("linkimg", linkImg);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ApprovedPictureHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    /**
     * Finds the row's views once, when the row is inflated, so binding only fills them in.
     */
    class ApprovedPictureHolder extends RecyclerView.ViewHolder {

        TextView titleView, coinView, solverView, timeView;
        ImageView imageView;

        ApprovedPictureHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTitle);
            coinView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTienThuong);
            solverView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTen);
            timeView = (TextView) itemView.findViewById(R.id.textViewDaDuyetThoiGian);
            imageView = (ImageView) itemView.findViewById(R.id.imvNhaoVoPicture);
        }
    }
}
