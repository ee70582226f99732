/*
 * Lists song questions with title and coin reward. Each row's play button streams the song's mp3
 * link through one MediaPlayer shared by all rows, and its answer button opens AnswerActivity with
 * the song's name, share link and title. The caller passes in the shared player and progress bar.
 * Pressing play on any row resets the player, so a new song stops whatever was playing. The
 * progress bar is shown before playback begins and hidden when preparation ends or fails.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.alviria.whatsong.activities.AnswerActivity;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter {
    private View rowView;
    private ArrayList<SongInfo> questions;
    /**
     * Owned by the caller: this adapter resets it and gives it new sources, but never releases it.
     */
    private MediaPlayer player;
    private ProgressBar progressBar;

    public QuestionAdapter(ArrayList<SongInfo> questions, MediaPlayer player, ProgressBar progressBar) {
        this.questions = questions;
        this.player = player;
        this.progressBar = progressBar;
    }

    private void playAudio(String url) {
        try {
            // These calls need the player to be idle, which the play button's reset() ensures
            // before this method runs.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // prepareAsync returns at once; playback begins in the prepared listener, not here.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The progress bar is hidden here once preparation has finished, or on an error.
                    mp.start();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
            // A link that cannot be played ends here, after prepareAsync
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(progressBar.getContext(), R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            // On any failure the exception is printed, the progress bar hidden and the player told.
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(progressBar.getContext(), R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public QuestionHolder createQuestionHolder(ViewGroup parent, int viewType) {
        // rowView is overwritten on every inflate, so it always holds the most recently created
        // row.
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nhaovo, parent, false);

        return new QuestionHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestionHolder((QuestionHolder) holder, position);
    }

    public void bindQuestionHolder(final QuestionHolder holder, int position) {
        holder.titleView.setText(questions.get(position).getTitle());
        String coin = questions.get(position).getTienthuong() + " COIN";
        // A reward of 100 shows as "100 COIN".
        holder.coinView.setText(coin);
        
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset() stops any current song and returns the shared player to idle so a new
                // data source can be set. Without it, setDataSource would throw
                // IllegalStateException on a second play, and that would land in playAudio's catch
                // block.
                player.reset();
                progressBar.setVisibility(View.VISIBLE);
                // The link comes from the row's current position at tap time, not the position it
                // was bound with.
                playAudio(questions.get(holder.getAdapterPosition()).getLinkmp3());
            }
        });

        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AnswerActivity.class);
                intent.putExtra("name", questions.get(holder.getAdapterPosition()).getName());
                intent.putExtra("linkshare", questions.get(holder.getAdapterPosition()).getLinkshare());
                intent.putExtra("title", questions.get(holder.getAdapterPosition()).getTitle());
                // The activity starts from the last inflated row's context, which every row
                // shares.
                rowView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionHolder(parent, viewType);
    }

    class QuestionHolder extends RecyclerView.ViewHolder {
        TextView titleView, coinView;
        Button answerButton, playButton;
        QuestionHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.textViewNhaoVoTitle);
            coinView = (TextView) view.findViewById(R.id.textViewNhaoVoTienThuong);
            answerButton = (Button) view.findViewById(R.id.buttonNhaoVoTraLoi);
            playButton = (Button) view.findViewById(R.id.buttonNhaoVoPlay);

        }
    }
}
