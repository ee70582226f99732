/*
 * Lists solved songs with title, coin reward, fastest solver and solve time, and plays a song's
 * audio when its row's button is tapped. One MediaPlayer and one progress bar, both supplied by
 * the caller, are shared by every row, so starting a song stops whatever was playing. The click
 * handler resets the player and shows the bar, then playSong sets the source, starts asynchronous
 * preparation and registers listeners that either start playback or report failure. The adapter
 * never releases the player; that stays with the caller.
 */
package unnamed;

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

import java.util.ArrayList;

public class ApprovedSongAdapter extends RecyclerView.Adapter<ApprovedSongAdapter.ApprovedSongHolder> {

    private ArrayList<ApprovedSong> songs;
    /**
     * Shared across all rows; only one song can load or play at a time.
     */
    private MediaPlayer player;
    /**
     * Shown while a song loads and hidden once it is prepared or fails; also the context source
     * for the toasts.
     */
    private ProgressBar progressBar;

    public ApprovedSongAdapter(ArrayList<ApprovedSong> songs, MediaPlayer player, ProgressBar progressBar) {
        this.songs = songs;
        this.player = player;
        this.progressBar = progressBar;
    }

    /**
     * Needs the player in its idle state, which the click handler ensures by calling reset first.
     * The bar is hidden in onPrepared, or with a toast when the link cannot be played.
     */
    private void playSong(String link) {
        // setDataSource can throw, for example on a malformed link, an I/O failure, or a player
        // not in its idle state; the catch hides the bar and shows the same toast as the error
        // listener.
        try {
            // The stream type must be set before preparation to take effect.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(link);
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // for auto start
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
                    // Returning true marks the error as handled, so the player does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(progressBar.getContext(), R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // One row per song, with no cap.
        return songs.size();
    }

    @Override
    public ApprovedSongHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_daduyet, viewGroup, false);
        return new ApprovedSongHolder(itemView);
    }

    public void bindHolder(final ApprovedSongHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getTitle());
        String tiencoin = songs.get(position).getTienthuong() + " COIN";
        holder.coinView.setText(tiencoin);
        String nguoidoankhanh = "Người đoán đúng nhanh nhất: " + songs.get(position).getSolvedby();
        holder.solverView.setText(nguoidoankhanh);
        String time = "Thời gian: " + songs.get(position).getSolveddate();
        holder.timeView.setText(time);
        // Replaced on every bind, so a recycled row's button plays the song it now shows.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while another song plays stops it here, since all rows share this player.
                player.reset();
                // The bar is shown before loading starts and stays up until the prepared callback
                // runs, or the link fails.
                progressBar.setVisibility(View.VISIBLE);
                // The position is read at tap time, not captured at bind time, so the link matches
                // the row even after items move.
                playSong(songs.get(holder.getAdapterPosition()).getLinkmp3());
            }
        });
    }

    @Override
    public void onBindViewHolder(ApprovedSongHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    /**
     * Finds the row's views once, at inflation, so binding only fills them in.
     */
    class ApprovedSongHolder extends RecyclerView.ViewHolder {

        TextView titleView, coinView, solverView, timeView;
        Button playButton;

        ApprovedSongHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTitle);
            coinView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTienThuong);
            solverView = (TextView) itemView.findViewById(R.id.textViewDaDuyetTen);
            timeView = (TextView) itemView.findViewById(R.id.textViewDaDuyetThoiGian);
            playButton = (Button) itemView.findViewById(R.id.buttonDaDuyetPlay);
        }
    }
}
