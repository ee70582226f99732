/*
 * Lists picture questions with title, coin reward and image, and opens AnswerPictureActivity when
 * a row's answer button is tapped, passing the question's fields as string-keyed extras. Rows are
 * filled by position at bind time, while the click handler looks the question up again at the
 * moment of the tap.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.bumptech.glide.Glide;
import com.alviria.whatsong.activities.AnswerPictureActivity;

import java.util.ArrayList;

public class PictureQuestionAdapter extends RecyclerView.Adapter {
    private ArrayList<GameQuestion> questions;
    private View rowView;

    public PictureQuestionAdapter(ArrayList<GameQuestion> questions) {
        this.questions = questions;
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }

    public PictureQuestionHolder createPictureHolder(ViewGroup parent, int viewType) {
        // rowView is replaced on every inflate and keeps only the most recently created row.
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nhaovo_picture, parent, false);

        return new PictureQuestionHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPictureHolder((PictureQuestionHolder) holder, position);
    }

    public void bindPictureHolder(final PictureQuestionHolder holder, int position) {
        holder.titleView.setText(questions.get(position).getTitle());
        // A reward of 50 shows as "50 COIN".
        String coin = questions.get(position).getTienthuong() + " COIN";
        holder.coinView.setText(coin);

        Glide.with(rowView.getContext()).load(questions.get(position).getLinkimg()).into(holder.pictureView);

        // A fresh listener replaces the old one on each bind, so a recycled button opens the
        // question it now shows, not the one it showed before.
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AnswerPictureActivity.class);
                // getAdapterPosition is read at tap time instead of using the bound position, so
                // the extras match the row's current place even after items move; it is read again
                // for each extra.
                intent.putExtra("name", questions.get(holder.getAdapterPosition()).getName());
                intent.putExtra("title", questions.get(holder.getAdapterPosition()).getTitle());
                intent.putExtra("linkshare", questions.get(holder.getAdapterPosition()).getLinkshare());
                intent.putExtra("linkimg", questions.get(holder.getAdapterPosition()).getLinkimg());
                intent.putExtra("question", questions.get(holder.getAdapterPosition()).getQuestion());
                intent.putExtra("numberofchar", questions.get(holder.getAdapterPosition()).getNumberofchar());
                // The activity starts from the context of the last inflated row, which is the
                // context every row was inflated with.
                rowView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureHolder(parent, viewType);
    }

    class PictureQuestionHolder extends RecyclerView.ViewHolder {
        TextView titleView, coinView;
        ImageView pictureView;
        Button answerButton;
        PictureQuestionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textViewNhaoVoTitle);
            coinView = view.findViewById(R.id.textViewNhaoVoTienThuong);
            answerButton = view.findViewById(R.id.buttonNhaoVoTraLoi);
            pictureView = view.findViewById(R.id.imvNhaoVoPicture);
        }
    }
}
