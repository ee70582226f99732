/*
 * Runs one timed practice round of a guess-the-song quiz. onCreate wires the database references,
 * listeners and buttons, then a Volley request fetches the song list, and its response starts the
 * first question. nextQuestion plays a random song through the one looping musicPlayer and fills
 * four buttons; checkAnswer scores a pick and calls nextQuestion again. The clock lives in
 * timeLeft, so each new CountDownTimer resumes where the last one stopped. When lives or time run
 * out, endRound may offer one interstitial ad for a fresh 60 seconds before it writes rewards,
 * history and the profile to the database and shows the result dialog.
 */
package com.alviria.whatsong.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.alviria.whatsong.app.AppController;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import android.support.v7.app.AlertDialog;
import unnamed.CommentEntry;
import com.facebook.Profile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import kotlin.jvm.internal.Intrinsics;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.JsonParser;
import unnamed.PlayEffect;
import unnamed.NetworkUtil;
import unnamed.DistractorPicker;
import unnamed.PlayResources;
import unnamed.RankedUser;
import com.bumptech.glide.DrawableTypeRequest;
import unnamed.AppResources;
import unnamed.SongItem;
import unnamed.TimeUtils;
import unnamed.UserProfile;
import unnamed.AppState;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Acts as its own interstitial ad listener: loadBonusAd registers this activity, and the load,
 * error and dismiss callbacks below decide how the round resumes.
 */
public final class PracticeActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Baselines read by the database listeners set up in onCreate: best score, total EXP, weekly
     * EXP, coins granted on the current day and coin balance. endRound adds this round's score to
     * these cached values, and each stays 0 until its first snapshot arrives.
     */
    private int bestDiem;
    private int totalExp;
    private int weeklyExp;
    /**
     * Coins already granted on the day keyed by the last-play timestamp; endRound keeps this plus
     * the round's coins at or below 1000.
     */
    private int dailyCoin;
    private int coin;
    private Random random;
    private CountDownTimer countDownTimer;
    private ProgressDialog loadingDialog;
    /**
     * Set once endRound has offered the bonus-time dialog, so the next endRound call goes straight
     * to the final tally and the offer appears at most once per round.
     */
    private boolean continueOffered;
    /**
     * PNG written by saveScreenshot for sharing; the share button checks it for null right after
     * that call.
     */
    private File screenshotFile;
    private Animation resultAnimation;
    private MediaPlayer rightAnswerPlayer;
    private MediaPlayer wrongAnswerPlayer;
    private MediaPlayer effectPlayer;
    private MediaPlayer musicPlayer;
    private AdView adView;
    private UserProfile userData;
    private InterstitialAd interstitialAd;
    private Looper looper;
    /**
     * Lazily created map from view id to view, used only by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Title of the song now playing; checkAnswer matches by text, so any option whose text equals
     * this title counts as right.
     */
    private String correctSongName;
    private ArrayList<SongItem> songs;
    private ArrayList<PlayEffect> rightResources;
    private ArrayList<PlayEffect> wrongResources;
    private ArrayList<Integer> logoIds;
    private FirebaseDatabase database;
    private DatabaseReference userRef;
    private DatabaseReference historyRef;
    private DatabaseReference weeklyRef;
    private DatabaseReference lastPlayRef;
    private DatabaseReference coinRef;
    private FirebaseUser currentUser;
    /**
     * Correct answers this round; it picks the reward branch (5 or more), the best-score update
     * and the result dialog text.
     */
    private int score;
    /**
     * Starts at 3, one per visible heart; each wrong answer removes one and reaching 0 ends the
     * round.
     */
    private int lives = 3;
    /**
     * Milliseconds left on the round clock. Timer ticks write it, the skip button takes 1000 from
     * it, and both ad outcomes reset it to 60000; every new CountDownTimer starts from its current
     * value.
     */
    private long timeLeft = 60000L;
    private AlertDialog connectionDialog;
    /**
     * Kept so onDestroy can cancel the song-list request if the activity goes away before the
     * answer.
     */
    private JsonObjectRequest songsRequest;
    /**
     * Created on the activity's thread; both runnables are posted here and removed again in
     * onDestroy.
     */
    private final Handler handler = new Handler();
    // Checks the connection every 2 seconds and asks the player to leave when it is gone.
    private Runnable connectionChecker = new Runnable() {
        @Override
        public void run() {
            // The check runs and reschedules itself only while the current thread has a looper,
            // which holds for runs posted through handler.
            PracticeActivity.this.looper = Looper.myLooper();
            if (PracticeActivity.this.looper != null) {
                // With no network the song is stopped by reset and a dialog offers only OK, which
                // finishes the activity.
                if (!NetworkUtil.INSTANCE.isConnected(PracticeActivity.this)) {
                    MediaPlayer player = PracticeActivity.this.musicPlayer;
                    if (player == null) {
                        Intrinsics.throwNpe();
                    }
                    player.reset();
                    AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
                    builder.setTitle(R.string.kiemtraketnoi);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            PracticeActivity.this.finish();
                        }
                    });
                    builder.create();
                    // One warning at a time: a new one only once the last is gone.
                    if (!PracticeActivity.this.isFinishing() && (connectionDialog == null || !connectionDialog.isShowing())) {
                        connectionDialog = builder.show();
                    }
                }
                // Reposts itself every 2000 ms whether or not the connection is up, so polling
                // lasts until onDestroy removes the callback.
                PracticeActivity.this.handler.postDelayed(this, 2000L);
            }
        }
    };
    // Asks another question when a song cannot be played.
    private Runnable nextQuestionTask = new Runnable() {
        @Override
        public void run() {
            // Posted from nextQuestion's catch block, so the retry runs on a later pass of the
            // message loop and not inside the failing call.
            PracticeActivity.this.nextQuestion();
        }
    };

    /**
     * Static accessor through which the listeners and timers below read timeLeft, in milliseconds.
     */
    public static final long getTimeLeft(PracticeActivity activity) {
        return activity.timeLeft;
    }

    /**
     * Scores the pressed button: stops the song, swaps in a random logo, plays a fixed right or
     * wrong clip plus a random effect sound and matching image, then either counts a point and
     * moves on or takes a life, ending the round on the last one.
     */
    private final void checkAnswer(Button chosenAnswer) {
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }
        // reset stops the current song and returns the shared player to its idle state, so
        // nextQuestion can load the next source into it.
        player.reset();
        RequestManager imageRequests = Glide.with(this);
        ArrayList<Integer> logos = this.logoIds;
        if (logos == null) {
            Intrinsics.throwNpe();
        }
        Random random = this.random;
        if (random == null) {
            Intrinsics.throwNpe();
        }
        // nextInt(7) picks index 0 to 6, so logoIds must hold at least seven entries after
        // PlayResources.addPlayLogos fills it.
        DrawableTypeRequest<Integer> logoRequest = imageRequests.load(logos.get(random.nextInt(7)));
        ImageView imvPlayLogo = (ImageView) findViewCached(AppResources.Id.imvPlayLogo);
        if (imvPlayLogo == null) {
            Intrinsics.throwNpe();
        }
        logoRequest.into(imvPlayLogo);
        if (chosenAnswer == null) {
            Intrinsics.throwNpe();
        }
        // Text equality with correctSongName is the only test; on a match the right-answer branch
        // returns early and the wrong-answer code below is skipped.
        if (Intrinsics.areEqual(chosenAnswer.getText().toString(), this.correctSongName)) {
            // A fresh player for each answer; its completion listener releases it when the clip
            // ends, so overlapping answers each own their clip.
            this.rightAnswerPlayer = MediaPlayer.create(this, R.raw.rightanswer);
            MediaPlayer mediaPlayer = this.rightAnswerPlayer;
            if (mediaPlayer == null) {
                Intrinsics.throwNpe();
            }
            mediaPlayer.setOnCompletionListener(RightAnswerSoundReleaser.INSTANCE);
            mediaPlayer = this.rightAnswerPlayer;
            if (mediaPlayer == null) {
                Intrinsics.throwNpe();
            }
            mediaPlayer.start();
            Random effectRandom = this.random;
            if (effectRandom == null) {
                Intrinsics.throwNpe();
            }
            // One index serves both the sound and the image below so they come from the same
            // effect entry; nextInt(19) gives 0 to 18, so rightResources needs at least 19
            // entries.
            int effectIndex = effectRandom.nextInt(19);
            ArrayList<PlayEffect> effectsForSound = this.rightResources;
            if (effectsForSound == null) {
                Intrinsics.throwNpe();
            }
            Integer idSound = effectsForSound.get(effectIndex).getIdSound();
            if (idSound == null) {
                Intrinsics.throwNpe();
            }
            this.effectPlayer = MediaPlayer.create(this, idSound.intValue());
            mediaPlayer = this.effectPlayer;
            if (mediaPlayer == null) {
                Intrinsics.throwNpe();
            }
            mediaPlayer.setOnCompletionListener(RightSoundEffectReleaser.INSTANCE);
            mediaPlayer = this.effectPlayer;
            if (mediaPlayer == null) {
                Intrinsics.throwNpe();
            }
            mediaPlayer.start();
            ImageView imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
            if (imvPlayResult == null) {
                Intrinsics.throwNpe();
            }
            ArrayList<PlayEffect> effectsForImage = this.rightResources;
            if (effectsForImage == null) {
                Intrinsics.throwNpe();
            }
            Integer idImage = effectsForImage.get(effectIndex).getIdImage();
            if (idImage == null) {
                Intrinsics.throwNpe();
            }
            imvPlayResult.setImageResource(idImage.intValue());
            imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
            if (imvPlayResult == null) {
                Intrinsics.throwNpe();
            }
            // Replays the result animation loaded in initGame on the image just set.
            imvPlayResult.startAnimation(this.resultAnimation);
            String pointText = getString(R.string.diemspace);
            // Score rises before the label is built, so a first right answer shows the point text
            // followed by 1.
            this.score++;
            pointText = pointText + this.score;
            TextView textView = (TextView) findViewCached(AppResources.Id.tvPoint);
            if (textView == null) {
                Intrinsics.throwNpe();
            }
            textView.setText(pointText);
            // nextQuestion cancels the running timer and starts a new one only once the next song
            // is prepared, so the clock pauses while a song loads.
            nextQuestion();
            return;
        }
        this.wrongAnswerPlayer = MediaPlayer.create(this, R.raw.wronganswer);
        MediaPlayer wrongPlayer = this.wrongAnswerPlayer;
        if (wrongPlayer == null) {
            Intrinsics.throwNpe();
        }
        wrongPlayer.setOnCompletionListener(WrongAnswerSoundReleaser.INSTANCE);
        wrongPlayer = this.wrongAnswerPlayer;
        if (wrongPlayer == null) {
            Intrinsics.throwNpe();
        }
        wrongPlayer.start();
        Random effectRandom = this.random;
        if (effectRandom == null) {
            Intrinsics.throwNpe();
        }
        // Wrong effects are drawn from 0 to 13, so wrongResources needs at least 14 entries; image
        // and sound again share the index.
        int effectIndex = effectRandom.nextInt(14);
        ImageView imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
        if (imvPlayResult == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<PlayEffect> effectsForImage = this.wrongResources;
        if (effectsForImage == null) {
            Intrinsics.throwNpe();
        }
        Integer idImage = effectsForImage.get(effectIndex).getIdImage();
        if (idImage == null) {
            Intrinsics.throwNpe();
        }
        imvPlayResult.setImageResource(idImage.intValue());
        imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
        if (imvPlayResult == null) {
            Intrinsics.throwNpe();
        }
        imvPlayResult.startAnimation(this.resultAnimation);
        ArrayList<PlayEffect> effectsForSound = this.wrongResources;
        if (effectsForSound == null) {
            Intrinsics.throwNpe();
        }
        Integer idSound = effectsForSound.get(effectIndex).getIdSound();
        if (idSound == null) {
            Intrinsics.throwNpe();
        }
        this.effectPlayer = MediaPlayer.create(this, idSound.intValue());
        MediaPlayer mediaPlayer = this.effectPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.setOnCompletionListener(WrongSoundEffectReleaser.INSTANCE);
        mediaPlayer = this.effectPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.start();
        // lives goes 3, 2, 1, 0, and each value hides one more heart in the switch below.
        this.lives--;
        switch (this.lives) {
            // Last life lost: the timer is cancelled before endRound so its onFinish cannot run
            // endRound again, the last heart and the logo are hidden and the score banner is
            // shown.
            case 0:
                CountDownTimer countDownTimer = this.countDownTimer;
                if (countDownTimer == null) {
                    Intrinsics.throwNpe();
                }
                countDownTimer.cancel();
                ImageView imvHeart1 = (ImageView) findViewCached(AppResources.Id.imvHeart1);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart1, "imvHeart1");
                imvHeart1.setVisibility(View.INVISIBLE);
                ImageView logoView = (ImageView) findViewCached(AppResources.Id.imvPlayLogo);
                Intrinsics.checkExpressionValueIsNotNull(logoView, "imvPlayLogo");
                logoView.setVisibility(View.INVISIBLE);
                String scoreText = String.valueOf(this.score) + getString(R.string.spacediem);
                TextView tvChucMungDiem = (TextView) findViewCached(AppResources.Id.tvChucMungDiem);
                Intrinsics.checkExpressionValueIsNotNull(tvChucMungDiem, "tvChucMungDiem");
                tvChucMungDiem.setText(scoreText);
                LinearLayout linearLayout = (LinearLayout) findViewCached(AppResources.Id.layoutChucMung);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layoutChucMung");
                linearLayout.setVisibility(View.VISIBLE);
                // With lives at 0, endRound skips the bonus offer and tallies at once.
                endRound();
                return;
            // Second wrong answer: 2 becomes 1, the second heart is hidden and play goes on.
            case 1:
                ImageView imvHeart2 = (ImageView) findViewCached(AppResources.Id.imvHeart2);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart2, "imvHeart2");
                imvHeart2.setVisibility(View.INVISIBLE);
                nextQuestion();
                return;
            // First wrong answer: 3 becomes 2 and the third heart is hidden.
            case 2:
                ImageView imvHeart3 = (ImageView) findViewCached(AppResources.Id.imvHeart3);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart3, "imvHeart3");
                imvHeart3.setVisibility(View.INVISIBLE);
                nextQuestion();
                return;
            // Below 0 nothing happens here; only the three values above change the screen.
            default:
                return;
        }
    }

    /**
     * Prepares a round before any song is known: the music player, the greeting, the first logo,
     * the result animation, the answer sounds, the resource lists and a loading dialog that stays
     * up until the song list arrives. onCreate depends on it setting currentUser before the
     * database paths are built.
     */
    public final void initGame() {
        MediaPlayer mediaPlayer;
        // The same player object serves every question; nextQuestion reloads it after each reset.
        this.musicPlayer = new MediaPlayer();
        mediaPlayer = this.musicPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer = this.musicPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.setLooping(true);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
        // Null when nobody is signed in; the greeting is then skipped, but onCreate's path
        // building still needs a user.
        this.currentUser = auth.getCurrentUser();
        if (this.currentUser != null) {
            TextView textView = (TextView) findViewCached(AppResources.Id.tvPlayHeader);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvPlayHeader");
            StringBuilder greeting = new StringBuilder();
            greeting.append("Xin chào ");
            FirebaseUser firebaseUser = this.currentUser;
            if (firebaseUser == null) {
                Intrinsics.throwNpe();
            }
            String displayName = firebaseUser.getDisplayName();
            greeting.append(displayName);
            greeting.append("!");
            textView.setText(greeting.toString());
        }
        DrawableTypeRequest<Integer> logoRequest = Glide.with(this).load(Integer.valueOf(R.drawable.playlogo1));
        ImageView imvPlayLogo = (ImageView) findViewCached(AppResources.Id.imvPlayLogo);
        if (imvPlayLogo == null) {
            Intrinsics.throwNpe();
        }
        logoRequest.into(imvPlayLogo);
        this.resultAnimation = AnimationUtils.loadAnimation(this, R.anim.play_result);
        ImageView imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
        if (imvPlayResult == null) {
            Intrinsics.throwNpe();
        }
        imvPlayResult.setAnimation(this.resultAnimation);
        // These two players get releasing listeners here; checkAnswer later replaces both fields
        // with new players of its own.
        this.rightAnswerPlayer = MediaPlayer.create(this, R.raw.rightanswer);
        this.wrongAnswerPlayer = MediaPlayer.create(this, R.raw.wronganswer);
        mediaPlayer = this.rightAnswerPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.setOnCompletionListener(RightAnswerPlayerReleaser.INSTANCE);
        mediaPlayer = this.wrongAnswerPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer.setOnCompletionListener(WrongAnswerPlayerReleaser.INSTANCE);
        this.songs = new ArrayList<>();
        this.logoIds = new ArrayList<>();
        this.rightResources = new ArrayList<>();
        this.wrongResources = new ArrayList<>();
        ArrayList<PlayEffect> rightEffects = this.rightResources;
        if (rightEffects == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<PlayEffect> wrongEffects = this.wrongResources;
        if (wrongEffects == null) {
            Intrinsics.throwNpe();
        }
        // Fills both lists in place; checkAnswer's index ranges assume their sizes.
        PlayResources.instance.addAnswerEffects(rightEffects, wrongEffects);
        ArrayList<Integer> logos = this.logoIds;
        if (logos == null) {
            Intrinsics.throwNpe();
        }
        PlayResources.instance.addPlayLogos(logos);
        this.random = new Random();
        // Not cancelable, so the player cannot dismiss it while the song list loads; the Volley
        // listeners in onCreate dismiss it.
        this.loadingDialog = new ProgressDialog(this);
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        progressDialog.setMessage(getString(R.string.vuilongcho));
        progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        progressDialog.setCancelable(false);
        // A dialog is shown only while the activity is not finishing, here and in the other dialog
        // calls.
        if (!isFinishing()) {
            progressDialog = this.loadingDialog;
            if (progressDialog == null) {
                Intrinsics.throwNpe();
            }
            progressDialog.show();
        }
    }

    /**
     * Runs when lives hit 0 or a timer finishes. The first call with lives left offers extra time
     * through an ad; any later call, or one with no lives, tallies the round. Example: time runs
     * out with 2 lives and the dialog appears; the player watches the ad and gets 60 s, and when
     * that runs out this runs again and tallies directly.
     */
    public final void endRound() {
        if (this.lives <= 0 || this.continueOffered) {
            // Rewards need at least 5 points; below that only the history entry and the best score
            // are updated.
            if (this.score >= 5) {
                UserProfile userProfile = this.userData;
                if (userProfile == null) {
                    Intrinsics.throwNpe();
                }
                // EXP becomes the cached total plus the score, so 120 and 8 give 128.
                userProfile.setExp(this.totalExp + this.score);
                // Daily coins are capped at 1000. Example: 300 already granted and score 12 gives
                // 312, which is written to the day node and added to the balance; 990 granted and
                // score 15 reaches 1005, so only 10 is added and the day node is set to 1000.
                if (this.dailyCoin + this.score < 1000) {
                    DatabaseReference coins = this.coinRef;
                    if (coins == null) {
                        Intrinsics.throwNpe();
                    }
                    coins.setValue(Integer.valueOf(this.dailyCoin + this.score));
                    userProfile = this.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setCoin(this.coin + this.score);
                } else {
                    userProfile = this.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setCoin(this.coin + (1000 - this.dailyCoin));
                    DatabaseReference coins = this.coinRef;
                    if (coins == null) {
                        Intrinsics.throwNpe();
                    }
                    coins.setValue(Integer.valueOf(1000));
                }
                UserProfile profileForRank = this.userData;
                if (profileForRank == null) {
                    Intrinsics.throwNpe();
                }
                UserProfile profileForExp = this.userData;
                if (profileForExp == null) {
                    Intrinsics.throwNpe();
                }
                // Rank from EXP: floor(25 + sqrt(EXP*100 + 625)) / 50, cut to an int. EXP 0 gives
                // sqrt 625 = 25, so 50 / 50 = 1; EXP 75 gives sqrt 8125 ≈ 90.1, floor 115, 2.3, so
                // rank 2; EXP 200 gives ≈143.6, floor 168, so rank 3.
                profileForRank.setCapbac((int) (Math.floor(25.0d + Math.sqrt((profileForExp.getExp() * 100) + 625)) / 50));
                Profile profile = Profile.getCurrentProfile();
                Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                // Picture link built from the current Facebook profile id;
                // Profile.getCurrentProfile must not be null here, since the check below throws on
                // null.
                String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                DatabaseReference weekly = this.weeklyRef;
                if (weekly == null) {
                    Intrinsics.throwNpe();
                }
                Profile profileForName = Profile.getCurrentProfile();
                Intrinsics.checkExpressionValueIsNotNull(profileForName, "Profile.getCurrentProfile()");
                String name = profileForName.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "Profile.getCurrentProfile().name");
                // The weekly entry is rewritten whole, with name, picture and weeklyExp plus
                // score.
                weekly.setValue(new RankedUser(name, photoLink, this.weeklyExp + this.score));
            }
                // Every finished round pushes a history entry under a new push key, stamped with
                // the local date-time text.
                String time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                if (this.score >= 5) {
                    DatabaseReference history = this.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    // The entry repeats the score as the EXP gained, since EXP rises by exactly
                    // the score.
                    String entry = getString(R.string.thietlapkilucmoi) + this.score + getString(R.string.diemtrenfive) + this.score + " EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(time, "time");
                    entryRef.setValue(new CommentEntry(entry, time));
                } else {
                    DatabaseReference history = this.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    // Scores under 5 record the same prefix and score with a fixed +0 EXP suffix.
                    String entry = getString(R.string.thietlapkilucmoi) + this.score + " \u0111i\u1ec3m LT (+0 EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(time, "time");
                    entryRef.setValue(new CommentEntry(entry, time));
                }
            // bestDiem is the best score as of the last snapshot; only a higher score replaces it
            // in the profile.
            if (this.bestDiem < this.score) {
                UserProfile userProfile = this.userData;
                if (userProfile == null) {
                    Intrinsics.throwNpe();
                }
                userProfile.setDiem(this.score);
            }
            DatabaseReference user = this.userRef;
            if (user == null) {
                Intrinsics.throwNpe();
            }
            // The whole profile, with the EXP, coins, rank and best score changed above, is
            // written back in one setValue before the result dialog.
            user.setValue(this.userData);
            showResultDialog();
            return;
        }
        // Set before the dialog so that whatever the player picks, the next endRound call tallies.
        this.continueOffered = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable: the player must choose between watching the ad and quitting.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.them60giay);
        alertDialogBuilder.setPositiveButton(R.string.xemngay, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The ad callbacks continue the round: onInterstitialDismissed or onError resets
                // the clock to 60 s and asks a new question.
                PracticeActivity.this.loadBonusAd();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.thoikhoi, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Declining tallies the round with the same rules as the branch above; a change to
                // the rewards has to be made in both places.
                PracticeActivity activity = PracticeActivity.this;
                if (activity.score >= 5) {
                    UserProfile userProfile = activity.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setExp(activity.totalExp + activity.score);
                    if (activity.dailyCoin + activity.score < 1000) {
                        DatabaseReference coins = activity.coinRef;
                        if (coins == null) {
                            Intrinsics.throwNpe();
                        }
                        coins.setValue(Integer.valueOf(activity.dailyCoin + activity.score));
                        UserProfile coinProfile = activity.userData;
                        if (coinProfile == null) {
                            Intrinsics.throwNpe();
                        }
                        coinProfile.setCoin(activity.coin + activity.score);
                    } else {
                        UserProfile coinProfile = activity.userData;
                        if (coinProfile == null) {
                            Intrinsics.throwNpe();
                        }
                        coinProfile.setCoin(activity.coin + (1000 - activity.dailyCoin));
                        DatabaseReference coins = activity.coinRef;
                        if (coins == null) {
                            Intrinsics.throwNpe();
                        }
                        coins.setValue(Integer.valueOf(1000));
                    }
                    UserProfile profileForRank = activity.userData;
                    if (profileForRank == null) {
                        Intrinsics.throwNpe();
                    }
                    UserProfile profileForExp = activity.userData;
                    if (profileForExp == null) {
                        Intrinsics.throwNpe();
                    }
                    profileForRank.setCapbac((int) (Math.floor(25.0d + Math.sqrt((profileForExp.getExp() * 100) + 625)) / 50));
                    Profile profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                    DatabaseReference weekly = activity.weeklyRef;
                    if (weekly == null) {
                        Intrinsics.throwNpe();
                    }
                    Profile profileForName = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profileForName, "Profile.getCurrentProfile()");
                    String name = profileForName.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "Profile.getCurrentProfile().name");
                    int weeklyTotal = activity.weeklyExp + activity.score;
                    weekly.setValue(new RankedUser(name, photoLink, weeklyTotal));
                }
                // Here the best score is set before the history push; the order changes nothing,
                // because the profile reaches userRef only at the end.
                if (activity.bestDiem < activity.score) {
                    UserProfile userProfile = activity.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setDiem(activity.score);
                }
                DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
                Calendar calendar = Calendar.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
                String time = dateTimeInstance.format(calendar.getTime());
                if (activity.score >= 5) {
                    DatabaseReference history = activity.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    String entry = activity.getString(R.string.thietlapkilucmoi) + activity.score
                            + activity.getString(R.string.diemtrenfive) + activity.score + " EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(time, "time");
                    entryRef.setValue(new CommentEntry(entry, time));
                } else {
                    DatabaseReference history = activity.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    String entry = activity.getString(R.string.thietlapkilucmoi) + activity.score
                            + " \u0111i\u1ec3m LT (+0 EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(time, "time");
                    entryRef.setValue(new CommentEntry(entry, time));
                }
                DatabaseReference user = activity.userRef;
                if (user == null) {
                    Intrinsics.throwNpe();
                }
                // As above, the profile write comes last so it carries every change made before
                // it.
                user.setValue(activity.userData);
                activity.showResultDialog();
            }
        });
        alertDialogBuilder.create();
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Starts a question: stops the song and the timer, picks a random song, shuffles its title
     * with the other options across four buttons, and loads the song asynchronously; playback and
     * a new timer begin only once it is prepared. With an empty list it stops everything and
     * returns, leaving the clock halted.
     */
    private final void nextQuestion() {
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }
        // reset puts the player back to idle, which setDataSource below requires.
        player.reset();
        CountDownTimer timer = this.countDownTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        // Needs countDownTimer to exist; onCreate creates one before the song list can arrive.
        timer.cancel();
        ArrayList<SongItem> songList = this.songs;
        if (songList == null) {
            Intrinsics.throwNpe();
        }
        if (songList.size() > 0) {
            Random random = this.random;
            if (random == null) {
                Intrinsics.throwNpe();
            }
            // Songs are picked with replacement, so the same song can come up again.
            int songIndex = random.nextInt(songList.size());
            this.correctSongName = songList.get(songIndex).getTenBaiHat();
            String tenBaiHat = songList.get(songIndex).getTenBaiHat();
            if (tenBaiHat == null) {
                Intrinsics.throwNpe();
            }
            // pickOptions gets the right title and the list; the code below indexes its result 0
            // to 3, so it must return at least four options.
            ArrayList<String> answers = DistractorPicker.instance.pickOptions(tenBaiHat, songList);
            ArrayList listPosition = new ArrayList<>();
            // Draws slots until four distinct values from 0 to 3 are collected, giving a random
            // order. Example: draws 2, 2, 0, 3, 0, 1 give positions [2, 0, 3, 1], so button 1
            // shows option 2, button 2 shows option 0, and so on.
            while (listPosition.size() < 4) {
                Random slotRandom = this.random;
                if (slotRandom == null) {
                    Intrinsics.throwNpe();
                }
                int slot = slotRandom.nextInt(4);
                if (!listPosition.contains(Integer.valueOf(slot))) {
                    listPosition.add(Integer.valueOf(slot));
                }
            }
            Button button = (Button) findViewCached(AppResources.Id.btnBai1);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnBai1");
            Object position = listPosition.get(0);
            Intrinsics.checkExpressionValueIsNotNull(position, "listPosition[0]");
            button.setText(answers.get(((Number) position).intValue()));
            button = (Button) findViewCached(AppResources.Id.btnBai2);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnBai2");
            position = listPosition.get(1);
            Intrinsics.checkExpressionValueIsNotNull(position, "listPosition[1]");
            button.setText(answers.get(((Number) position).intValue()));
            button = (Button) findViewCached(AppResources.Id.btnBai3);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnBai3");
            position = listPosition.get(2);
            Intrinsics.checkExpressionValueIsNotNull(position, "listPosition[2]");
            button.setText(answers.get(((Number) position).intValue()));
            button = (Button) findViewCached(AppResources.Id.btnBai4);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnBai4");
            position = listPosition.get(3);
            Intrinsics.checkExpressionValueIsNotNull(position, "listPosition[3]");
            button.setText(answers.get(((Number) position).intValue()));
            try {
                MediaPlayer songPlayer = this.musicPlayer;
                if (songPlayer == null) {
                    Intrinsics.throwNpe();
                }
                // Any failure in setting the source or starting the preparation lands in the catch
                // below.
                songPlayer.setDataSource(songList.get(songIndex).getLinkBaiHat());
                songPlayer.prepareAsync();
                // prepareAsync returns at once; onPrepared then starts playback and the clock.
                songPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer preparedPlayer) {
                        preparedPlayer.start();
                        // Each question gets a new timer from the remaining timeLeft, ticking once
                        // a second. Example: 60000 at the start and 41000 left after a few
                        // questions, so the next timer counts down from 41 s.
                        PracticeActivity.this.countDownTimer = new CountDownTimer(getTimeLeft(PracticeActivity.this), 1000L) {
                            @Override
                            public void onFinish() {
                                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                                if (textView == null) {
                                    Intrinsics.throwNpe();
                                }
                                textView.setText("0");
                                MediaPlayer music = PracticeActivity.this.musicPlayer;
                                if (music == null) {
                                    Intrinsics.throwNpe();
                                }
                                // Time is up: the song stops and endRound either offers the bonus
                                // or tallies.
                                music.reset();
                                PracticeActivity.this.endRound();
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Saving every tick lets the next question's timer resume from
                                // here; the label shows whole seconds, so 41999 ms shows 41.
                                PracticeActivity.this.timeLeft = millisUntilFinished;
                                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                                if (textView == null) {
                                    Intrinsics.throwNpe();
                                }
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                            }
                        };
                        CountDownTimer newTimer = PracticeActivity.this.countDownTimer;
                        if (newTimer == null) {
                            Intrinsics.throwNpe();
                        }
                        newTimer.start();
                    }
                });
            } catch (Exception exception) {
                // The retry through nextQuestionTask starts with reset, which clears whatever
                // state the failed load left the player in.
                exception.printStackTrace();
                // This song cannot be played: ask another one.
                this.handler.post(this.nextQuestionTask);
            }
        }
    }

    /**
     * Final dialog. Under 5 points it shows the score and a back button; from 5 up it offers
     * sharing a screenshot and names bonus EXP of round(score * 0.2) capped at 5. Example: 12
     * gives 2.4, so 2; 30 gives 6, so 5.
     */
    private final void showResultDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        if (this.score < 5) {
            alertDialogBuilder.setMessage(getString(R.string.sodiemcuabanla) + this.score + getString(R.string.cogang));
            alertDialogBuilder.setPositiveButton(R.string.quaylai, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    PracticeActivity.this.finish();
                }
            });
        } else {
            alertDialogBuilder.setMessage(getString(R.string.chucmung) + this.score + getString(R.string.diemtrenfive) + this.score + getString(R.string.haychiase) + (Math.round(this.score * 0.2) < 5 ? Math.round(this.score * 0.2) : 5L) + " EXP nhé?");
            alertDialogBuilder.setPositiveButton(R.string.chiasengay, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // If nothing was saved, a toast shows and the dialog is rebuilt, so the player
                    // can try again or go back.
                    PracticeActivity.this.saveScreenshot();
                    if (PracticeActivity.this.screenshotFile == null) {
                        Toast.makeText(PracticeActivity.this, R.string.khongluuduocanh, Toast.LENGTH_SHORT).show();
                        PracticeActivity.this.showResultDialog();
                        return;
                    }
                    // ShareActivity gets the picture and score through AppState; both are set
                    // before this activity finishes and the next one starts.
                    AppState.INSTANCE.setUripicture(Uri.fromFile(PracticeActivity.this.screenshotFile));
                    AppState.INSTANCE.setDiem(PracticeActivity.this.score);
                    PracticeActivity.this.finish();
                    PracticeActivity.this.startActivity(new Intent(PracticeActivity.this, ShareActivity.class));
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.quaylai, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    PracticeActivity.this.finish();
                }
            });
        }
        alertDialogBuilder.create();
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Shows the loading dialog and loads a new interstitial with this activity as listener;
     * onAdLoaded or onError takes over. Each call replaces the ad field with a new ad object.
     */
    private final void loadBonusAd() {
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        progressDialog.show();
        this.interstitialAd = new InterstitialAd(this, "YOUR_FULLSCREEN_PLACEMENT_ID");
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            Intrinsics.throwNpe();
        }
        ad.setAdListener(this);
        ad = this.interstitialAd;
        if (ad == null) {
            Intrinsics.throwNpe();
        }
        ad.loadAd();
    }

    /**
     * Captures the play layout's drawing cache to a PNG under the WhatSong folder of external
     * storage. It sets screenshotFile to the new file on success and to null when writing,
     * compressing or closing fails; when storage is not mounted it leaves the field as it was.
     */
    private final void saveScreenshot() {
        View view = findViewById(R.id.activity_play);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.getRootView();
        // Writing is tried only in the mounted state; mkdir creates just the last folder level.
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            String folderPath = Environment.getExternalStorageDirectory().toString() + "/WhatSong";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdir();
            }
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap drawingCache = view.getDrawingCache();
            // The file is named by the current time in milliseconds, so each capture gets its own
            // file.
            String fileName = String.valueOf(new Date().getTime()) + ".png";
            String filePath = folder.toString() + "/" + fileName;
            this.screenshotFile = new File(filePath);
            FileOutputStream stream = null;
            try {
                File file = this.screenshotFile;
                if (file == null) {
                    Intrinsics.throwNpe();
                }
                file.createNewFile();
                File outputFile = this.screenshotFile;
                if (outputFile == null) {
                    Intrinsics.throwNpe();
                }
                stream = new FileOutputStream(outputFile);
                // PNG is lossless, so 100 only fills the quality argument; a false return also
                // leaves nothing to share.
                if (!drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    this.screenshotFile = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Not written: there is nothing to share.
                this.screenshotFile = null;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A failed close is treated like a failed write.
                    this.screenshotFile = null;
                }
            }
            // Frees the cached bitmap once it has been written or given up on.
            view.destroyDrawingCache();
        }
    }

    /**
     * Ad ready: the loading dialog goes away and the ad is shown; the round resumes from
     * onInterstitialDismissed.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        if (progressDialog.isShowing()) {
            progressDialog = this.loadingDialog;
            if (progressDialog == null) {
                Intrinsics.throwNpe();
            }
            progressDialog.dismiss();
        }
        InterstitialAd loadedAd = this.interstitialAd;
        if (loadedAd == null) {
            Intrinsics.throwNpe();
        }
        loadedAd.show();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adError, "error");
        Toast.makeText(this, R.string.khongcoquangcao, Toast.LENGTH_LONG).show();
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        if (progressDialog.isShowing()) {
            progressDialog = this.loadingDialog;
            if (progressDialog == null) {
                Intrinsics.throwNpe();
            }
            progressDialog.dismiss();
        }
        this.timeLeft = 60000L;
        TextView textView = (TextView) findViewCached(AppResources.Id.tvTimer);
        if (textView == null) {
            Intrinsics.throwNpe();
        }
        textView.setText(R.string.time);
        nextQuestion();
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    // Looks up views by id once and keeps them for later calls.
    public View findViewCached(int viewId) {
        // A missing view is stored as null, and a null lookup falls through to findViewById again,
        // so only views that were found are reused.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        // Back from the ad: the clock is refilled to 60000 ms, the label reset, and nextQuestion
        // starts a timer from that value once the song is prepared.
        this.timeLeft = 60000L;
        TextView textView = (TextView) findViewCached(AppResources.Id.tvTimer);
        if (textView == null) {
            Intrinsics.throwNpe();
        }
        textView.setText(R.string.time);
        nextQuestion();
    }

    /**
     * Order matters: the layout is set before views are looked up, initGame sets currentUser
     * before the database paths use it, and countDownTimer exists before the song-list response
     * can call nextQuestion, which cancels it. A signed-in user is required, since each path
     * appends the user's uid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        initGame();
        this.adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((RelativeLayout) findViewCached(AppResources.Id.adViewContainer)).addView(this.adView);
        AdView banner = this.adView;
        if (banner == null) {
            Intrinsics.throwNpe();
        }
        banner.loadAd();
        // The first connection check runs 2 s after start.
        this.handler.postDelayed(this.connectionChecker, 2000L);
        // Created from the full 60000 ms but not started here; nextQuestion cancels it and starts
        // its own timer once a song is prepared.
        this.countDownTimer = new CountDownTimer(this.timeLeft, 1000L) {
            @Override
            public void onFinish() {
                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                if (textView == null) {
                    Intrinsics.throwNpe();
                }
                textView.setText("0");
                PracticeActivity.this.endRound();
                // After the tally, a new best score shows the congratulation banner and the
                // excellent image.
                if (PracticeActivity.this.score > PracticeActivity.this.bestDiem) {
                    ImageView imvPlayLogo = (ImageView) PracticeActivity.this.findViewCached(AppResources.Id.imvPlayLogo);
                    if (imvPlayLogo == null) {
                        Intrinsics.throwNpe();
                    }
                    imvPlayLogo.setVisibility(View.INVISIBLE);
                    String scoreText = String.valueOf(PracticeActivity.this.score) + PracticeActivity.this.getString(R.string.space_diem);
                    TextView tvChucMungDiem = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvChucMungDiem);
                    if (tvChucMungDiem == null) {
                        Intrinsics.throwNpe();
                    }
                    tvChucMungDiem.setText(scoreText);
                    LinearLayout linearLayout = (LinearLayout) PracticeActivity.this.findViewCached(AppResources.Id.layoutChucMung);
                    if (linearLayout == null) {
                        Intrinsics.throwNpe();
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView imvPlayResult = (ImageView) PracticeActivity.this.findViewCached(AppResources.Id.imvPlayResult);
                    if (imvPlayResult == null) {
                        Intrinsics.throwNpe();
                    }
                    imvPlayResult.setImageResource(R.drawable.play_excellent);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                PracticeActivity.this.timeLeft = millisUntilFinished;
                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                if (textView == null) {
                    Intrinsics.throwNpe();
                }
                textView.setText(String.valueOf(millisUntilFinished / 1000));
            }
        };
        this.database = FirebaseDatabase.getInstance();
        FirebaseDatabase db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }
        StringBuilder path = new StringBuilder();
        path.append(getString(R.string.UserInfo));
        FirebaseUser firebaseUser = this.currentUser;
        if (firebaseUser == null) {
            Intrinsics.throwNpe();
        }
        path.append(firebaseUser.getUid());
        // Each reference is a string-resource prefix followed by the uid; the history path adds a
        // further resource suffix.
        this.userRef = db.getReference(path.toString());
        db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }
        path = new StringBuilder();
        path.append(getString(R.string.EXPTuan));
        firebaseUser = this.currentUser;
        if (firebaseUser == null) {
            Intrinsics.throwNpe();
        }
        path.append(firebaseUser.getUid());
        this.weeklyRef = db.getReference(path.toString());
        db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }
        path = new StringBuilder();
        path.append(getString(R.string.HistoryInfo));
        firebaseUser = this.currentUser;
        if (firebaseUser == null) {
            Intrinsics.throwNpe();
        }
        path.append(firebaseUser.getUid());
        path.append(getString(R.string.history));
        this.historyRef = db.getReference(path.toString());
        db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }
        path = new StringBuilder();
        path.append(getString(R.string.LastPlay));
        firebaseUser = this.currentUser;
        if (firebaseUser == null) {
            Intrinsics.throwNpe();
        }
        path.append(firebaseUser.getUid());
        this.lastPlayRef = db.getReference(path.toString());
        DatabaseReference databaseReference = this.lastPlayRef;
        if (databaseReference == null) {
            Intrinsics.throwNpe();
        }
        // The server time is written first and then listened to, so the stored timestamp picks the
        // day used as the coin key.
        databaseReference.setValue(ServerValue.TIMESTAMP);
        databaseReference = this.lastPlayRef;
        if (databaseReference == null) {
            Intrinsics.throwNpe();
        }
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    Intrinsics.throwNpe();
                }
                if (snapshot.getValue(long.class) != null) {
                    FirebaseDatabase database = PracticeActivity.this.database;
                    if (database == null) {
                        Intrinsics.throwNpe();
                    }
                    StringBuilder coinPath = new StringBuilder()
                            .append(PracticeActivity.this.getString(R.string.DayCoin));
                    FirebaseUser user = PracticeActivity.this.currentUser;
                    if (user == null) {
                        Intrinsics.throwNpe();
                    }
                    StringBuilder userCoinPath = coinPath.append(user.getUid()).append("/");
                    Object lastPlay = snapshot.getValue(long.class);
                    if (lastPlay == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(lastPlay, "dataSnapshot.getValue(Long::class.java)!!");
                    // The day-coin node is the prefix, the uid, a slash and TimeUtils.formatDate
                    // of the last-play time, so coins are tracked per formatted day.
                    PracticeActivity.this.coinRef =
                            database.getReference(userCoinPath.append(TimeUtils.companion.formatDate(((Number) lastPlay).longValue())).toString());
                    DatabaseReference reference = PracticeActivity.this.coinRef;
                    if (reference == null) {
                        Intrinsics.throwNpe();
                    }
                    reference.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot coinSnapshot) {
                            if (coinSnapshot == null) {
                                Intrinsics.throwNpe();
                            }
                            if (coinSnapshot.getValue(int.class) != null) {
                                Object value = coinSnapshot.getValue(int.class);
                                if (value == null) {
                                    Intrinsics.throwNpe();
                                }
                                // Keeps dailyCoin current; with no value stored yet, it keeps its
                                // previous value, 0 at start.
                                PracticeActivity.this.dailyCoin = ((Number) value).intValue();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {}
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
            }
        });
        databaseReference = this.userRef;
        if (databaseReference == null) {
            Intrinsics.throwNpe();
        }
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    Intrinsics.throwNpe();
                }
                if (snapshot.getValue(UserProfile.class) != null) {
                    // Profile snapshot: the photo link is replaced with the Facebook Graph picture
                    // URL, and best score, EXP and coins are copied into the baseline fields.
                    PracticeActivity.this.userData = snapshot.getValue(UserProfile.class);
                    Profile profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                    UserProfile userProfile = PracticeActivity.this.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setLinkPhoto(photoLink);
                    UserProfile profileForBest = PracticeActivity.this.userData;
                    if (profileForBest == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.bestDiem = profileForBest.getDiem();
                    UserProfile profileForExp = PracticeActivity.this.userData;
                    if (profileForExp == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.totalExp = profileForExp.getExp();
                    UserProfile profileForCoin = PracticeActivity.this.userData;
                    if (profileForCoin == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.coin = profileForCoin.getCoin();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
            }
        });
        databaseReference = this.weeklyRef;
        if (databaseReference == null) {
            Intrinsics.throwNpe();
        }
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    Intrinsics.throwNpe();
                }
                if (snapshot.getValue(RankedUser.class) != null) {
                    Object value = snapshot.getValue(RankedUser.class);
                    if (value == null) {
                        Intrinsics.throwNpe();
                    }
                    // Only the weekly EXP is kept; endRound rebuilds the rest of the entry.
                    PracticeActivity.this.weeklyExp = ((RankedUser) value).getExp();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
        ((Button) findViewCached(AppResources.Id.btnBoQua)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Skipping costs one second of clock: 45000 ms left becomes 44000, the label shows
                // 44, and a new question starts.
                PracticeActivity.this.timeLeft = getTimeLeft(PracticeActivity.this) - 1000;
                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                if (textView == null) {
                    Intrinsics.throwNpe();
                }
                textView.setText(String.valueOf(getTimeLeft(PracticeActivity.this) / 1000));
                PracticeActivity.this.nextQuestion();
            }
        });
        ((Button) findViewCached(AppResources.Id.btnBai1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Answers are ignored once less than 2000 ms remain, so at 1500 ms a tap does
                // nothing.
                if (getTimeLeft(PracticeActivity.this) >= 2000) {
                    PracticeActivity.this.checkAnswer((Button) PracticeActivity.this.findViewCached(AppResources.Id.btnBai1));
                }
            }
        });
        ((Button) findViewCached(AppResources.Id.btnBai2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getTimeLeft(PracticeActivity.this) >= 2000) {
                    PracticeActivity.this.checkAnswer((Button) PracticeActivity.this.findViewCached(AppResources.Id.btnBai2));
                }
            }
        });
        ((Button) findViewCached(AppResources.Id.btnBai3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getTimeLeft(PracticeActivity.this) >= 2000) {
                    PracticeActivity.this.checkAnswer((Button) PracticeActivity.this.findViewCached(AppResources.Id.btnBai3));
                }
            }
        });
        ((Button) findViewCached(AppResources.Id.btnBai4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getTimeLeft(PracticeActivity.this) >= 2000) {
                    PracticeActivity.this.checkAnswer((Button) PracticeActivity.this.findViewCached(AppResources.Id.btnBai4));
                }
            }
        });
        // The song-list URL joins four string resources; the request is queued at the end of
        // onCreate.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.link_dropbox) + getString(R.string.id_json_data) + getString(R.string.jsondata14) + getString(R.string.link_type), null, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject jsonObject) {
                Intrinsics.checkExpressionValueIsNotNull(jsonObject, "jsonObject");
                PracticeActivity.this.songs = JsonParser.instance.parseSongs(jsonObject);
                ProgressDialog dialog = PracticeActivity.this.loadingDialog;
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                if (dialog.isShowing()) {
                    ProgressDialog shownDialog = PracticeActivity.this.loadingDialog;
                    if (shownDialog == null) {
                        Intrinsics.throwNpe();
                    }
                    shownDialog.dismiss();
                }
                ArrayList songList = PracticeActivity.this.songs;
                if (songList == null) {
                    Intrinsics.throwNpe();
                }
                // An empty list leaves the round without a question.
                if (songList.size() > 0) {
                    PracticeActivity.this.nextQuestion();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // No list, no game: say so and leave.
                ErrorPrintListener.INSTANCE.onErrorResponse(error);
                // The loading dialog is dismissed before leaving so it does not outlive the
                // activity.
                PracticeActivity.this.loadingDialog.dismiss();
                Toast.makeText(PracticeActivity.this, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
                PracticeActivity.this.finish();
            }
        });
        // Stored before queuing so onDestroy can cancel it.
        this.songsRequest = jsonObjectRequest;
        AppController controller = AppController.Companion.getInstance();
        if (controller == null) {
            Intrinsics.throwNpe();
        }
        controller.addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            CountDownTimer timer = this.countDownTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
            }
            timer.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }
        player.reset();
        player.release();
        // Nothing may ask a question of the released player: no list answer, no ad answer.
        this.songsRequest.cancel();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
        }
        if (progressDialog.isShowing()) {
            progressDialog = this.loadingDialog;
            if (progressDialog == null) {
                Intrinsics.throwNpe();
            }
            progressDialog.dismiss();
        }
        // Removing both runnables stops the connection polling and any pending retry.
        this.handler.removeCallbacks(this.connectionChecker);
        this.handler.removeCallbacks(this.nextQuestionTask);
        AdView banner = this.adView;
        if (banner == null) {
            Intrinsics.throwNpe();
        }
        banner.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Only the back key is handled; other keys go to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.bandachacchandungcuocchoi);
            alertDialogBuilder.setNegativeButton(R.string.choitiep, DismissDialogListener.INSTANCE);
            alertDialogBuilder.setPositiveButton(R.string.ngungchoi, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MediaPlayer player = PracticeActivity.this.musicPlayer;
                    if (player == null) {
                        Intrinsics.throwNpe();
                    }
                    // Leaving through the dialog stops the song first, then finishes; onDestroy
                    // does the rest.
                    player.reset();
                    PracticeActivity.this.finish();
                }
            });
            alertDialogBuilder.create();
            if (!isFinishing()) {
                alertDialogBuilder.show();
            }
            // The dialog decides whether to leave, so the back key is consumed here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
