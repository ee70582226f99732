/*
 * Runs a timed quiz: a song streams, the player picks one of two song titles, and the run's
 * rewards are then stored in Firebase. onCreate subscribes to the user's profile, weekly EXP and
 * per-day score nodes, and it requests the song list over Volley. The list's response asks the
 * first question through nextQuestion, which picks two songs, plays one and restarts the countdown
 * once the stream is prepared. handleAnswer either adds a point and moves on, or takes the single
 * heart. Both that and the timer's onFinish reach showGameOverDialog, which offers one ad-funded
 * second chance or saves the run and shows showResultDialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.alviria.whatsong.app.AppController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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
import unnamed.AppResources;
import unnamed.AppState;
import unnamed.CommentEntry;
import com.bumptech.glide.Glide;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.JsonParser;
import unnamed.PlayEffect;
import unnamed.NetworkUtil;
import unnamed.PlayResources;
import unnamed.RankedUser;
import com.facebook.Profile;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.SongItem;
import unnamed.TimeUtils;
import unnamed.UserProfile;

/**
 * Acts as the listener of its own interstitial ad, so a loaded ad is shown and a dismissed or
 * failed ad resumes play. The static getters and setters below are how the anonymous listeners
 * reach the activity's fields.
 */
public final class BrainDamageActivity extends AppCompatActivity implements InterstitialAdListener {
   /**
    * Correct answers in this run; each right answer adds one and nothing subtracts.
    */
   private int score;
   /**
    * Milliseconds left for the whole run, not per question. Each new timer starts from this value
    * and onTick keeps it current, so the 30000 ms is shared by all questions until an ad resets
    * it.
    */
   private long timeLeft;
   private MediaPlayer musicPlayer;
   private Random random;
   private String[] wrongQuestions;
   private String[] rightQuestions;
   private AdView adView;
   private ArrayList<SongItem> songList;
   private CountDownTimer countDownTimer;
   /**
    * True when the played song's title is the wanted answer; false when the other title is.
    */
   private boolean isRightQuestion;
   private InterstitialAd interstitialAd;
   private MediaPlayer answerPlayer;
   private Animation resultAnimation;
   private ProgressDialog progressDialog;
   private FirebaseDatabase database;
   private DatabaseReference userInfoRef;
   private DatabaseReference weeklyExpRef;
   private DatabaseReference scoreRef;
   private DatabaseReference historyRef;
   /**
    * Today's stored value under the per-day score node, read by a listener in onCreate; saving
    * keeps the stored value at or below 1000.
    */
   private int totalScore;
   /**
    * EXP and coins copied from the profile when it loads; rewards are added to these copies and
    * the sums are written back.
    */
   private int exp;
   private int coins;
   /**
    * Weekly EXP read from the ranking node; the new weekly total is this plus the run's EXP.
    */
   private int weeklyExp;
   private DatabaseReference lastPlayRef;
   private UserProfile userInfo;
   private FirebaseUser currentUser;
   /**
    * PNG written by captureScreenshot, or null when nothing could be written, and null before the
    * first capture.
    */
   private File screenshotFile;
   /**
    * Best score from the profile; the profile's value is replaced only when this run beats it.
    */
   private int bestScore;
   private ArrayList<PlayEffect> wrongResults;
   private ArrayList<PlayEffect> rightResults;
   private ArrayList<Integer> playLogoIds;
   private ArrayList<Integer> resultSoundIds;
   /**
    * 1 while the heart is held, 0 after a wrong answer; watching an ad can give it back once.
    */
   private int lives;
   /**
    * Title of the song being played, whichever kind of question is asked.
    */
   private String correctSongTitle;
   /**
    * Set when a second-chance offer is shown and never cleared, so a run gets at most one offer;
    * any later game over goes straight to saving the results.
    */
   private boolean dialogShown;
   /**
    * Views found by id, filled on demand by findView.
    */
   private HashMap viewCache;
   private AlertDialog connectionDialog;
   private JsonObjectRequest songsRequest;
   /**
    * Created on the main thread, so posted tasks run there; it carries the connection check and
    * retried questions, and onDestroy removes both.
    */
   private final Handler handler = new Handler();
   // Checks the connection every two seconds and asks the user to leave when it is gone
   private Runnable connectionCheckTask = new Runnable() {
      @Override
      public void run() {
         if(Looper.myLooper() != null) {
            if(!NetworkUtil.INSTANCE.isConnected(BrainDamageActivity.this)) {
               // Stops the song so it does not keep playing behind the warning.
               BrainDamageActivity.getMusicPlayer(BrainDamageActivity.this).reset();
               AlertDialog.Builder builder = new AlertDialog.Builder(BrainDamageActivity.this);
               builder.setTitle(R.string.kiemtraketnoi);
               builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     BrainDamageActivity.this.finish();
                  }
               });
               builder.create();
               // One warning at a time: a new one only once the last is gone
               if(!BrainDamageActivity.this.isFinishing() && (connectionDialog == null || !connectionDialog.isShowing())) {
                  connectionDialog = builder.show();
               }
            }

            // Reposts itself whether or not a warning was shown, so the check repeats until
            // onDestroy removes it.
            BrainDamageActivity.getHandler(BrainDamageActivity.this).postDelayed(this, 2000L);
         }
      }
   };
   /**
    * Posted when a song cannot be set up, so the retry runs after the failing call returns instead
    * of nesting inside it.
    */
   private Runnable nextQuestionTask = new Runnable() {
      @Override
      public void run() {
         BrainDamageActivity.this.nextQuestion();
      }
   };

   /**
    * A run starts with one heart and 30 seconds.
    */
   public BrainDamageActivity() {
      this.lives = 1;
      this.timeLeft = 30000L;
   }

   public static final long getTimeLeft(BrainDamageActivity activity) {
      return activity.timeLeft;
   }

   /**
    * Compares the pressed button's text with correctSongTitle. Every press first stops the song,
    * shows a random logo and plays a random reaction sound. A correct pick then plays one of
    * rightResults, adds a point and asks the next question. A wrong pick plays one of
    * wrongResults, takes the heart, stops the timer and hands over to showGameOverDialog.
    */
   private final void handleAnswer(Button answerButton) {
      this.musicPlayer.reset();
      // nextInt(7) expects at least seven logos in playLogoIds, which PlayResources fills in
      // initGame.
      Glide.with(this).load(this.playLogoIds.get(this.random.nextInt(7))).into((ImageView)this.findView(AppResources.Id.imvPlayLogo));
      this.answerPlayer = MediaPlayer.create(this, this.resultSoundIds.get(this.random.nextInt(this.resultSoundIds.size())).intValue());
      // Each press creates a new player, and this listener releases it when its sound ends.
      this.answerPlayer.setOnCompletionListener(ResultSoundReleaseListener.instance);
      this.answerPlayer.start();
      String answer = answerButton.getText().toString();
      // A "right" question wants the played song, a "wrong" question wants the other one
      if((this.isRightQuestion && !answer.equals(this.correctSongTitle)) || (!this.isRightQuestion && answer.equals(this.correctSongTitle))) {
         // Expects at least 14 entries in wrongResults; the same index picks the image and the
         // sound, so they belong together.
         int effectIndex = this.random.nextInt(14);
         ImageView resultView = (ImageView)this.findView(AppResources.Id.imvPlayResult);
         resultView.setImageResource(this.wrongResults.get(effectIndex).getIdImage());
         resultView = (ImageView)this.findView(AppResources.Id.imvPlayResult);
         resultView.startAnimation(this.resultAnimation);
         MediaPlayer effectPlayer = MediaPlayer.create(this, this.wrongResults.get(effectIndex).getIdSound().intValue());
         effectPlayer.setOnCompletionListener(WrongSoundReleaseListener.instance);
         effectPlayer.start();
         // With the heart gone, showGameOverDialog offers a new heart, or saves the results if the
         // one offer was already used.
         this.lives = 0;
         ((ImageView)this.findView(AppResources.Id.imvHeart)).setVisibility(View.INVISIBLE);
         this.countDownTimer.cancel();
         this.showGameOverDialog();
         return;
      }

      // Expects at least 19 entries in rightResults.
      int effectIndex = this.random.nextInt(19);
      MediaPlayer effectPlayer = MediaPlayer.create(this, this.rightResults.get(effectIndex).getIdSound().intValue());
      effectPlayer.setOnCompletionListener(RightSoundReleaseListener.instance);
      effectPlayer.start();
      ImageView resultView = (ImageView)this.findView(AppResources.Id.imvPlayResult);
      resultView.setImageResource(this.rightResults.get(effectIndex).getIdImage());
      resultView = (ImageView)this.findView(AppResources.Id.imvPlayResult);
      resultView.startAnimation(this.resultAnimation);
      String pointLabel = this.getString(R.string.diemspace);
      // The label is followed by the new count, e.g. a score of 3 becomes 4 and the text ends in
      // 4.
      ++this.score;
      ((TextView)this.findView(AppResources.Id.tvPoint)).setText(pointLabel + this.score);
      // The running timer is not cancelled here; nextQuestion cancels it and starts a new one from
      // timeLeft once the next song is ready.
      this.nextQuestion();
   }

   public static final void setTotalScore(BrainDamageActivity activity, int value) {
      activity.totalScore = value;
   }

   public static final void setTimeLeft(BrainDamageActivity activity, long value) {
      activity.timeLeft = value;
   }

   public static final void setCountDownTimer(BrainDamageActivity activity, CountDownTimer value) {
      activity.countDownTimer = value;
   }

   public static final void onAnswerClicked(BrainDamageActivity activity, Button button) {
      activity.handleAnswer(button);
   }

   public static final void setScoreRef(BrainDamageActivity activity, DatabaseReference value) {
      activity.scoreRef = value;
   }

   public static final void setSongList(BrainDamageActivity activity, ArrayList value) {
      activity.songList = value;
   }

   public static final void setUserInfo(BrainDamageActivity activity, UserProfile value) {
      activity.userInfo = value;
   }

   public static final DatabaseReference getScoreRef(BrainDamageActivity activity) {
      return activity.scoreRef;
   }

   public static final void setBestScore(BrainDamageActivity activity, int value) {
      activity.bestScore = value;
   }

   public static final FirebaseDatabase getDatabase(BrainDamageActivity activity) {
      return activity.database;
   }

   public static final void setExp(BrainDamageActivity activity, int value) {
      activity.exp = value;
   }

   public static final FirebaseUser getCurrentUser(BrainDamageActivity activity) {
      return activity.currentUser;
   }

   public static final void setCoins(BrainDamageActivity activity, int value) {
      activity.coins = value;
   }

   public static final int getTotalScore(BrainDamageActivity activity) {
      return activity.totalScore;
   }

   public static final void setWeeklyExp(BrainDamageActivity activity, int value) {
      activity.weeklyExp = value;
   }

   public static final UserProfile getUserInfo(BrainDamageActivity activity) {
      return activity.userInfo;
   }

   public static final int getBestScore(BrainDamageActivity activity) {
      return activity.bestScore;
   }

   public static final int getExp(BrainDamageActivity activity) {
      return activity.exp;
   }

   public static final int getCoins(BrainDamageActivity activity) {
      return activity.coins;
   }

   public static final int getWeeklyExp(BrainDamageActivity activity) {
      return activity.weeklyExp;
   }

   public static final ArrayList getSongList(BrainDamageActivity activity) {
      return activity.songList;
   }

   public static final ProgressDialog getProgressDialog(BrainDamageActivity activity) {
      return activity.progressDialog;
   }

   /**
    * Sets up the random source, question texts, players, effect lists and the loading dialog. It
    * must run after setContentView, since it looks up views, and before any question, which uses
    * all of these.
    */
   private final void initGame() {
      this.random = new Random();
      this.rightQuestions = this.getResources().getStringArray(R.array.right_question);
      this.wrongQuestions = this.getResources().getStringArray(R.array.wrong_question);
      this.musicPlayer = new MediaPlayer();
      this.answerPlayer = new MediaPlayer();
      this.musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Looping keeps the clip playing until the player answers or time runs out.
      this.musicPlayer.setLooping(true);
      // Without a signed-in user only the greeting is skipped here, but onCreate reads the user's
      // id right after, so a user is needed.
      this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
      if(this.currentUser != null) {
         TextView headerView = (TextView)this.findView(AppResources.Id.tvPlayHeader);
         headerView.setText("Xin chào " + this.currentUser.getDisplayName() + "!");
      }

      Glide.with(this).load(Integer.valueOf(R.drawable.hainao0)).into((ImageView)this.findView(AppResources.Id.imvPlayLogo));
      this.resultAnimation = AnimationUtils.loadAnimation(this, R.anim.play_result);
      ImageView resultView = (ImageView)this.findView(AppResources.Id.imvPlayResult);
      resultView.setAnimation(this.resultAnimation);
      this.answerPlayer.setOnCompletionListener(InitialPlayerReleaseListener.instance);
      this.songList = new ArrayList<SongItem>();
      this.resultSoundIds = new ArrayList<Integer>();
      this.playLogoIds = new ArrayList<Integer>();
      this.rightResults = new ArrayList<PlayEffect>();
      this.wrongResults = new ArrayList<PlayEffect>();
      // Fills both effect lists, the logo ids and the sound ids that handleAnswer indexes into.
      PlayResources.instance.addAnswerEffects(this.rightResults, this.wrongResults);
      PlayResources.instance.addHainaoIcons(this.playLogoIds);
      PlayResources.instance.addResultSounds(this.resultSoundIds);
      // The loading dialog cannot be cancelled; it stays up until the song list arrives or fails.
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setMessage(this.getString(R.string.vuilongcho));
      this.progressDialog.setCancelable(false);
      if(!this.isFinishing()) {
         this.progressDialog.show();
      }

   }

   /**
    * Stops the song and the timer, then picks a song to play and a second title. It writes a
    * question and puts the two titles on the buttons in random order, then starts streaming. The
    * countdown resumes only when the stream is prepared, so loading time is not counted. With an
    * empty list nothing is asked and the timer stays stopped.
    */
   private final void nextQuestion() {
      // reset returns the player to the idle state that setDataSource needs; without it a second
      // song could not be set.
      this.musicPlayer.reset();
      this.countDownTimer.cancel();
      if(this.songList.size() > 0) {
         int correctIndex = this.random.nextInt(this.songList.size());

         // Draws again until the two songs differ; with one song the loop ends at once and both
         // buttons show the same title.
         int otherIndex;
         do {
            otherIndex = this.random.nextInt(this.songList.size());
         } while(otherIndex == correctIndex && this.songList.size() > 1);

         SongItem correctSong = this.songList.get(correctIndex);
         this.correctSongTitle = correctSong.getTenBaiHat();
         SongItem otherSong = this.songList.get(otherIndex);
         // Chooses which title is right: true wants correctSong, false wants otherSong. In both
         // cases the buttons get the two titles in random order.
         this.isRightQuestion = this.random.nextBoolean();
         if(this.isRightQuestion) {
            String question = "Câu hỏi:\n" + this.rightQuestions[this.random.nextInt(this.rightQuestions.length)];
            TextView questionView = (TextView)this.findView(AppResources.Id.tvQuestion);
            questionView.setText(question);
            if(this.random.nextBoolean()) {
               Button answerButton = (Button)this.findView(AppResources.Id.btnAnswer1);
               answerButton.setText(correctSong.getTenBaiHat());
               answerButton = (Button)this.findView(AppResources.Id.btnAnswer2);
               answerButton.setText(otherSong.getTenBaiHat());
            } else {
               Button answerButton = (Button)this.findView(AppResources.Id.btnAnswer1);
               answerButton.setText(otherSong.getTenBaiHat());
               answerButton = (Button)this.findView(AppResources.Id.btnAnswer2);
               answerButton.setText(correctSong.getTenBaiHat());
            }
         } else {
            String question = "Câu hỏi:\n" + this.wrongQuestions[this.random.nextInt(this.wrongQuestions.length)];
            TextView questionView = (TextView)this.findView(AppResources.Id.tvQuestion);
            questionView.setText(question);
            if(this.random.nextBoolean()) {
               Button answerButton = (Button)this.findView(AppResources.Id.btnAnswer1);
               answerButton.setText(correctSong.getTenBaiHat());
               answerButton = (Button)this.findView(AppResources.Id.btnAnswer2);
               answerButton.setText(otherSong.getTenBaiHat());
            } else {
               Button answerButton = (Button)this.findView(AppResources.Id.btnAnswer1);
               answerButton.setText(otherSong.getTenBaiHat());
               answerButton = (Button)this.findView(AppResources.Id.btnAnswer2);
               answerButton.setText(correctSong.getTenBaiHat());
            }
         }

         try {
            this.musicPlayer.setDataSource(correctSong.getLinkBaiHat());
            // Prepares without blocking; the song start and the new timer happen in onPrepared.
            this.musicPlayer.prepareAsync();
            this.musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public final void onPrepared(MediaPlayer player) {
                  player.start();
                  // The new timer starts from the time left, e.g. 12400 ms left gives a 12.4 s
                  // countdown that shows 12, then 11 and so on.
                  BrainDamageActivity.setCountDownTimer(BrainDamageActivity.this, new CountDownTimer(BrainDamageActivity.getTimeLeft(BrainDamageActivity.this), 1000L) {
                     @Override
                     public void onFinish() {
                        TextView timerView = (TextView)BrainDamageActivity.this.findView(AppResources.Id.tvTimer);
                        timerView.setText("0");
                        // Time is up: the song stops before the game-over dialog appears.
                        BrainDamageActivity.getMusicPlayer(BrainDamageActivity.this).reset();
                        BrainDamageActivity.this.showGameOverDialog();
                     }

                     @Override
                     public void onTick(long millisUntilFinished) {
                        BrainDamageActivity.setTimeLeft(BrainDamageActivity.this, millisUntilFinished);
                        TextView timerView = (TextView)BrainDamageActivity.this.findView(AppResources.Id.tvTimer);
                        timerView.setText(String.valueOf(millisUntilFinished / 1000));
                     }
                  });
                  BrainDamageActivity.getCountDownTimer(BrainDamageActivity.this).start();
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
            // This song cannot be played: ask another one
            this.handler.post(this.nextQuestionTask);
         }
      }

   }

   public static final void nextQuestionFrom(BrainDamageActivity activity) {
      activity.nextQuestion();
   }

   public static final CountDownTimer getCountDownTimer(BrainDamageActivity activity) {
      return activity.countDownTimer;
   }

   /**
    * Shows the score. Below 5 points only leaving is offered. From 5 points it states the EXP
    * earned, which is the score times 1.2 truncated, and a share bonus of the score times 0.2
    * rounded, at most 5. A score of 12 gives 14 EXP and a bonus of 2; a score of 30 gives 36 EXP
    * and a bonus of 5.
    */
   private final void showResultDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(false);
      if(this.score < 5) {
         builder.setMessage(this.getString(R.string.sodiemcuabanla) + this.score + this.getString(R.string.coganghn));
         builder.setPositiveButton(R.string.quaylai, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.this.finish();
            }
         });
      } else {
         builder.setMessage(new StringBuilder().append(this.getString(R.string.chucmung)).append(this.score)
               .append(this.getString(R.string.diemhntrenfive)).append((int)(this.score * 1.2))
               .append(this.getString(R.string.haychiase))
               .append(Math.round(this.score * 0.2) < 5 ? Math.round(this.score * 0.2) : 5L).append(" EXP nhé?").toString());
         // Sharing needs a screenshot; if none could be written, a toast appears and this dialog
         // is shown again.
         builder.setPositiveButton(R.string.chiasengay, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.captureScreenshotFrom(BrainDamageActivity.this);
               if(BrainDamageActivity.getScreenshotFile(BrainDamageActivity.this) == null) {
                  Toast.makeText(BrainDamageActivity.this, R.string.khongluuduocanh, Toast.LENGTH_SHORT).show();
                  BrainDamageActivity.showResultDialogFrom(BrainDamageActivity.this);
                  return;
               }
               // ShareActivity reads the picture and the score from AppState, so both are set
               // before it starts.
               AppState.INSTANCE.setUripicture(Uri.fromFile(BrainDamageActivity.getScreenshotFile(BrainDamageActivity.this)));
               AppState.INSTANCE.setDiem(BrainDamageActivity.getScore(BrainDamageActivity.this));
               BrainDamageActivity.this.finish();
               BrainDamageActivity.this.startActivity(new Intent(BrainDamageActivity.this, ShareActivity.class));
            }
         });
         builder.setNegativeButton(R.string.quaylai, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.this.finish();
            }
         });
      }

      builder.create();

      try {
         // show is skipped while the activity is finishing, and any exception it throws is only
         // logged.
         if(!this.isFinishing()) {
            builder.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static final MediaPlayer getMusicPlayer(BrainDamageActivity activity) {
      return activity.musicPlayer;
   }

   /**
    * Loads an interstitial behind the loading dialog. This activity is the listener, so onAdLoaded
    * shows the ad, and onInterstitialDismissed or onError continues the game.
    */
   private final void showAd() {
      this.progressDialog.show();
      this.interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
      this.interstitialAd.setAdListener(this);
      this.interstitialAd.loadAd();
   }

   /**
    * Writes the activity's root layout as a PNG, named by the current time in milliseconds, to a
    * WhatSong folder on external storage. It runs only when storage is mounted; otherwise
    * screenshotFile keeps its earlier value. A failure to create, compress or close the file
    * leaves screenshotFile null, which the share button checks.
    */
   private final void captureScreenshot() {
      View view = this.findViewById(R.id.activity_play);
      view.getRootView();
      if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         String folderPath = Environment.getExternalStorageDirectory().toString() + "/WhatSong";
         File folder = new File(folderPath);
         if(!folder.exists()) {
            folder.mkdir();
         }

         // The drawing cache holds the view as drawn and becomes the bitmap; it is destroyed
         // afterwards to free it.
         view.setDrawingCacheEnabled(true);
         view.buildDrawingCache(true);
         Bitmap drawingCache = view.getDrawingCache();
         String fileName = String.valueOf(new Date().getTime()) + ".png";
         String filePath = folder.toString() + "/" + fileName;
         this.screenshotFile = new File(filePath);

         FileOutputStream stream = null;
         try {
            this.screenshotFile.createNewFile();
            stream = new FileOutputStream(this.screenshotFile);
            // compress returns false when it could not write, and that counts as a failure too.
            if(!drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
               this.screenshotFile = null;
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Not written: there is nothing to share
            this.screenshotFile = null;
         } finally {
            try {
               if(stream != null) {
                  stream.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               this.screenshotFile = null;
            }
         }

         view.destroyDrawingCache();
      }

   }

   public static final void captureScreenshotFrom(BrainDamageActivity activity) {
      activity.captureScreenshot();
   }

   public static final File getScreenshotFile(BrainDamageActivity activity) {
      return activity.screenshotFile;
   }

   public static final int getScore(BrainDamageActivity activity) {
      return activity.score;
   }

   public static final void showAdFrom(BrainDamageActivity activity) {
      activity.showAd();
   }

   public static final DatabaseReference getWeeklyExpRef(BrainDamageActivity activity) {
      return activity.weeklyExpRef;
   }

   public static final DatabaseReference getHistoryRef(BrainDamageActivity activity) {
      return activity.historyRef;
   }

   public static final DatabaseReference getUserInfoRef(BrainDamageActivity activity) {
      return activity.userInfoRef;
   }

   public static final void showResultDialogFrom(BrainDamageActivity activity) {
      activity.showResultDialog();
   }

   public static final Handler getHandler(BrainDamageActivity activity) {
      return activity.handler;
   }

   @Override
   public void onAdLoaded(Ad ad) {
      // The loading dialog from showAd is closed before the ad covers the screen.
      if(this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      this.interstitialAd.show();
   }

   /**
    * Without an ad, play still continues with the time reset to 30 seconds; the heart is not given
    * back here.
    */
   @Override
   public void onError(Ad ad, AdError error) {
      Toast.makeText(this.getApplicationContext(), R.string.khongcoquangcao, Toast.LENGTH_LONG).show();
      if(this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      this.timeLeft = 30000L;
      TextView timerView = (TextView)this.findView(AppResources.Id.tvTimer);
      timerView.setText(String.valueOf(30));
      this.nextQuestion();
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   /**
    * Looks an id up once and keeps the view in viewCache. A view that is not found is stored as
    * null, so the next call looks it up again.
    */
   public View findView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {
   }

   /**
    * Rewards the ad by what was lost: a lost heart comes back, otherwise the clock goes back to 30
    * seconds. Play then goes on with a new question.
    */
   @Override
   public void onInterstitialDismissed(Ad ad) {
      if(this.lives == 0) {
         this.lives = 1;
         ImageView heartView = (ImageView)this.findView(AppResources.Id.imvHeart);
         heartView.setVisibility(View.VISIBLE);
      } else {
         this.timeLeft = 30000L;
         TextView timerView = (TextView)this.findView(AppResources.Id.tvTimer);
         timerView.setText(String.valueOf(30));
      }

      this.nextQuestion();
   }

   /**
    * Ends or extends play. With no heart and no offer made yet, it offers a new heart for watching
    * an ad; with the heart still held and no offer yet, it offers 30 more seconds. Declining
    * either offer, or arriving here after the one offer, saves the run: EXP, coins, level, weekly
    * ranking, history, best score and profile, followed by the result dialog.
    */
   public final void showGameOverDialog() {
      if(this.lives == 0 && !this.dialogShown) {
         // The heart is lost: offer a new one for watching an ad
         this.dialogShown = true;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(false);
         builder.setTitle(R.string.them1tim);
         builder.setPositiveButton(R.string.xemngay, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.showAdFrom(BrainDamageActivity.this);
            }
         });
         builder.setNegativeButton(R.string.thoikhoi, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity activity = BrainDamageActivity.this;
               if(BrainDamageActivity.getScore(activity) >= 5) {
                  // Run EXP is the score times 1.2 truncated, e.g. 7 points give 8 EXP; runs under
                  // 5 points earn no EXP, coins or ranking.
                  BrainDamageActivity.getUserInfo(activity).setExp(BrainDamageActivity.getExp(activity) + (int)(BrainDamageActivity.getScore(activity) * 1.2));
                  // Coins equal points, but today's total stops at 1000: with 990 stored and 15
                  // points, 10 coins are added and 1000 is stored.
                  if(BrainDamageActivity.getTotalScore(activity) + BrainDamageActivity.getScore(activity) < 1000) {
                     BrainDamageActivity.getScoreRef(activity).setValue(Integer.valueOf(BrainDamageActivity.getTotalScore(activity) + BrainDamageActivity.getScore(activity)));
                     BrainDamageActivity.getUserInfo(activity).setCoin(BrainDamageActivity.getCoins(activity) + BrainDamageActivity.getScore(activity));
                  } else {
                     BrainDamageActivity.getUserInfo(activity).setCoin(BrainDamageActivity.getCoins(activity) + (1000 - BrainDamageActivity.getTotalScore(activity)));
                     BrainDamageActivity.getScoreRef(activity).setValue(Integer.valueOf(1000));
                  }

                  // Level from total EXP is floor(25 + sqrt(100·EXP + 625)) / 50, truncated. EXP 0
                  // gives 50/50 = 1, EXP 50 gives 100/50 = 2, and EXP 150 gives 150/50 = 3.
                  BrainDamageActivity.getUserInfo(activity).setCapbac((int)(Math.floor(25 + Math.sqrt(BrainDamageActivity.getUserInfo(activity).getExp() * 100 + 625)) / 50));
                  // The ranking entry takes the name and picture from the current Facebook
                  // profile, so a profile must be set here.
                  String photoLink = "http://graph.facebook.com/" + Profile.getCurrentProfile().getId() + "/picture";
                  DatabaseReference weeklyRef = BrainDamageActivity.getWeeklyExpRef(activity);
                  String name = Profile.getCurrentProfile().getName();
                  int weeklyTotal = BrainDamageActivity.getWeeklyExp(activity) + (int)(BrainDamageActivity.getScore(activity) * 1.2);
                  // The weekly ranking entry holds the stored weekly EXP plus this run's EXP.
                  weeklyRef.setValue(new RankedUser(name, photoLink, weeklyTotal));
               }

               // The best score is replaced only when beaten; the profile object carries it to the
               // single write below.
               if(BrainDamageActivity.getBestScore(activity) < BrainDamageActivity.getScore(activity)) {
                  BrainDamageActivity.getUserInfo(activity).setDiemhainao(BrainDamageActivity.getScore(activity));
               }

               // Any run that scored adds a history entry; under 5 points the entry records +0
               // EXP.
               if(BrainDamageActivity.getScore(activity) > 0) {
                  String time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                  if(BrainDamageActivity.getScore(activity) >= 5) {
                     DatabaseReference entryRef = BrainDamageActivity.getHistoryRef(activity).push();
                     String content = activity.getString(R.string.thietlapkilucmoi) + BrainDamageActivity.getScore(activity)
                           + activity.getString(R.string.diemhntrenfive) + (int)(BrainDamageActivity.getScore(activity) * 1.2) + " EXP)";
                     entryRef.setValue(new CommentEntry(content, time));
                  } else {
                     DatabaseReference entryRef = BrainDamageActivity.getHistoryRef(activity).push();
                     String content = activity.getString(R.string.thietlapkilucmoi) + BrainDamageActivity.getScore(activity) + " điểm HN (+0 EXP)";
                     entryRef.setValue(new CommentEntry(content, time));
                  }
               }

               // One write stores every profile change made above, and then the result is shown.
               BrainDamageActivity.getUserInfoRef(activity).setValue(BrainDamageActivity.getUserInfo(activity));
               BrainDamageActivity.showResultDialogFrom(activity);
            }
         });
         builder.create();

         try {
            if(!this.isFinishing()) {
               builder.show();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if(this.lives > 0 && !this.dialogShown) {
         // Time ran out with the heart left: offer 30 more seconds for watching an ad
         this.dialogShown = true;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(false);
         builder.setTitle(R.string.them30giay);
         builder.setPositiveButton(R.string.xemngay, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.showAdFrom(BrainDamageActivity.this);
            }
         });
         builder.setNegativeButton(R.string.thoikhoi, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity activity = BrainDamageActivity.this;
               // This is the same saving as the heart offer's decline, for a run that still had
               // its heart when time ran out.
               if(BrainDamageActivity.getScore(activity) >= 5) {
                  BrainDamageActivity.getUserInfo(activity).setExp(BrainDamageActivity.getExp(activity) + (int)(BrainDamageActivity.getScore(activity) * 1.2));
                  if(BrainDamageActivity.getTotalScore(activity) + BrainDamageActivity.getScore(activity) < 1000) {
                     BrainDamageActivity.getScoreRef(activity).setValue(Integer.valueOf(BrainDamageActivity.getTotalScore(activity) + BrainDamageActivity.getScore(activity)));
                     BrainDamageActivity.getUserInfo(activity).setCoin(BrainDamageActivity.getCoins(activity) + BrainDamageActivity.getScore(activity));
                  } else {
                     BrainDamageActivity.getUserInfo(activity).setCoin(BrainDamageActivity.getCoins(activity) + (1000 - BrainDamageActivity.getTotalScore(activity)));
                     BrainDamageActivity.getScoreRef(activity).setValue(Integer.valueOf(1000));
                  }

                  BrainDamageActivity.getUserInfo(activity).setCapbac((int)(Math.floor(25 + Math.sqrt(BrainDamageActivity.getUserInfo(activity).getExp() * 100 + 625)) / 50));
                  String photoLink = "http://graph.facebook.com/" + Profile.getCurrentProfile().getId() + "/picture";
                  DatabaseReference weeklyRef = BrainDamageActivity.getWeeklyExpRef(activity);
                  String name = Profile.getCurrentProfile().getName();
                  int weeklyTotal = BrainDamageActivity.getWeeklyExp(activity) + (int)(BrainDamageActivity.getScore(activity) * 1.2);
                  weeklyRef.setValue(new RankedUser(name, photoLink, weeklyTotal));
               }

               if(BrainDamageActivity.getBestScore(activity) < BrainDamageActivity.getScore(activity)) {
                  BrainDamageActivity.getUserInfo(activity).setDiemhainao(BrainDamageActivity.getScore(activity));
               }

               if(BrainDamageActivity.getScore(activity) > 0) {
                  String time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                  if(BrainDamageActivity.getScore(activity) >= 5) {
                     DatabaseReference entryRef = BrainDamageActivity.getHistoryRef(activity).push();
                     String content = activity.getString(R.string.thietlapkilucmoi) + BrainDamageActivity.getScore(activity)
                           + activity.getString(R.string.diemhntrenfive) + (int)(BrainDamageActivity.getScore(activity) * 1.2) + " EXP)";
                     entryRef.setValue(new CommentEntry(content, time));
                  } else {
                     DatabaseReference entryRef = BrainDamageActivity.getHistoryRef(activity).push();
                     String content = activity.getString(R.string.thietlapkilucmoi) + BrainDamageActivity.getScore(activity) + " điểm HN (+0 EXP)";
                     entryRef.setValue(new CommentEntry(content, time));
                  }
               }

               BrainDamageActivity.getUserInfoRef(activity).setValue(BrainDamageActivity.getUserInfo(activity));
               BrainDamageActivity.showResultDialogFrom(activity);
            }
         });
         builder.create();

         try {
            if(!this.isFinishing()) {
               builder.show();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         // No second chance left: store the results and show them
         String time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
         if(this.score >= 5) {
            this.userInfo.setExp(this.exp + (int)(this.score * 1.2));
            if(this.totalScore + this.score < 1000) {
               this.scoreRef.setValue(Integer.valueOf(this.totalScore + this.score));
               this.userInfo.setCoin(this.coins + this.score);
            } else {
               this.userInfo.setCoin(this.coins + (1000 - this.totalScore));
               this.scoreRef.setValue(Integer.valueOf(1000));
            }

            this.userInfo.setCapbac((int)(Math.floor(25 + Math.sqrt(this.userInfo.getExp() * 100 + 625)) / 50));
            String photoLink = "http://graph.facebook.com/" + Profile.getCurrentProfile().getId() + "/picture";
            DatabaseReference weeklyRef = this.weeklyExpRef;
            String name = Profile.getCurrentProfile().getName();
            int weeklyTotal = this.weeklyExp + (int)(this.score * 1.2);
            weeklyRef.setValue(new RankedUser(name, photoLink, weeklyTotal));
            DatabaseReference entryRef = this.historyRef.push();
            String content = this.getString(R.string.thietlapkilucmoi) + this.score
                  + this.getString(R.string.diemhntrenfive) + (int)(this.score * 1.2) + " EXP)";
            entryRef.setValue(new CommentEntry(content, time));
         } else if(this.score > 0) {
            DatabaseReference entryRef = this.historyRef.push();
            String content = this.getString(R.string.thietlapkilucmoi) + this.score + " điểm HN (+0 EXP)";
            entryRef.setValue(new CommentEntry(content, time));
         }

         if(this.bestScore < this.score) {
            this.userInfo.setDiemhainao(this.score);
         }

         // A single profile write stores the EXP, coins, level and best score set above.
         this.userInfoRef.setValue(this.userInfo);
         this.showResultDialog();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_brain_damage);
      Toast.makeText(this, "HÃY ĐỌC THẬT KỸ CÂU HỎI ! CHÚC MAY MẮN !", Toast.LENGTH_LONG).show();
      this.initGame();
      this.adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
      ((RelativeLayout)this.findView(AppResources.Id.adViewContainer)).addView(this.adView);
      this.adView.loadAd();
      // The first check runs two seconds after start, and the task then reposts itself.
      this.handler.postDelayed(this.connectionCheckTask, 2000L);
      // Built but not started here. nextQuestion cancels the current timer before anything else,
      // so a timer must exist before the first question.
      this.countDownTimer = new CountDownTimer(this.timeLeft, 1000L) {
         @Override
         public void onFinish() {
            TextView timerView = (TextView)BrainDamageActivity.this.findView(AppResources.Id.tvTimer);
            timerView.setText("0");
            BrainDamageActivity.this.showGameOverDialog();
         }

         @Override
         public void onTick(long millisUntilFinished) {
            BrainDamageActivity.setTimeLeft(BrainDamageActivity.this, millisUntilFinished);
            TextView timerView = (TextView)BrainDamageActivity.this.findView(AppResources.Id.tvTimer);
            timerView.setText(String.valueOf(millisUntilFinished / 1000));
         }
      };
      this.database = FirebaseDatabase.getInstance();
      this.userInfoRef = this.database.getReference(this.getString(R.string.UserInfo) + this.currentUser.getUid());
      this.weeklyExpRef = this.database.getReference(this.getString(R.string.EXPTuan) + this.currentUser.getUid());
      this.historyRef = this.database.getReference(this.getString(R.string.HistoryInfo) + this.currentUser.getUid() + this.getString(R.string.history));
      this.lastPlayRef = this.database.getReference(this.getString(R.string.LastPlay) + this.currentUser.getUid());
      // Stores the server's current time; the listener below reads it back to choose the day's
      // score node, so the day follows the server clock.
      this.lastPlayRef.setValue(ServerValue.TIMESTAMP);
      this.lastPlayRef.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue(long.class) != null) {
               FirebaseDatabase db = BrainDamageActivity.getDatabase(BrainDamageActivity.this);
               // The per-day path ends in the server time as formatted by TimeUtils; every new
               // timestamp points scoreRef at that day's node and adds a listener there.
               String path = BrainDamageActivity.this.getString(R.string.DayCoin)
                     + BrainDamageActivity.getCurrentUser(BrainDamageActivity.this).getUid() + "/"
                     + TimeUtils.companion.formatDate(dataSnapshot.getValue(long.class).longValue());
               BrainDamageActivity.setScoreRef(BrainDamageActivity.this, db.getReference(path));
               BrainDamageActivity.getScoreRef(BrainDamageActivity.this).addValueEventListener(new ValueEventListener() {
                  @Override
                  public void onDataChange(DataSnapshot dataSnapshot) {
                     // When no value is stored, totalScore keeps its earlier value, which is 0 at
                     // first.
                     if(dataSnapshot.getValue(int.class) != null) {
                        BrainDamageActivity.setTotalScore(BrainDamageActivity.this, dataSnapshot.getValue(int.class).intValue());
                     }
                  }

                  @Override
                  public void onCancelled(DatabaseError error) {
                  }
               });
            }
         }

         @Override
         public void onCancelled(DatabaseError error) {
         }
      });
      // Keeps userInfo and the copied best score, EXP and coins in step with the stored profile;
      // the picture link is refreshed from the Facebook profile on each load.
      this.userInfoRef.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue(UserProfile.class) != null) {
               BrainDamageActivity.setUserInfo(BrainDamageActivity.this, dataSnapshot.getValue(UserProfile.class));
               String photoLink = "http://graph.facebook.com/" + Profile.getCurrentProfile().getId() + "/picture";
               BrainDamageActivity.getUserInfo(BrainDamageActivity.this).setLinkPhoto(photoLink);
               BrainDamageActivity.setBestScore(BrainDamageActivity.this, BrainDamageActivity.getUserInfo(BrainDamageActivity.this).getDiemhainao());
               BrainDamageActivity.setExp(BrainDamageActivity.this, BrainDamageActivity.getUserInfo(BrainDamageActivity.this).getExp());
               BrainDamageActivity.setCoins(BrainDamageActivity.this, BrainDamageActivity.getUserInfo(BrainDamageActivity.this).getCoin());
            }
         }

         @Override
         public void onCancelled(DatabaseError error) {
         }
      });
      this.weeklyExpRef.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue(RankedUser.class) != null) {
               BrainDamageActivity.setWeeklyExp(BrainDamageActivity.this, dataSnapshot.getValue(RankedUser.class).getExp());
            }
         }

         @Override
         public void onCancelled(DatabaseError error) {
         }
      });
      // The song list address is assembled from string resources.
      JsonObjectRequest songsRequest = new JsonObjectRequest(this.getString(R.string.link_dropbox) + this.getString(R.string.id_json_data)
            + this.getString(R.string.jsondata14) + this.getString(R.string.link_type), null, new Response.Listener<JSONObject>() {
         @Override
         public final void onResponse(JSONObject jsonObject) {
            // The parsed list replaces the empty one from initGame; with an empty result the
            // loading dialog closes and no question is asked.
            BrainDamageActivity.setSongList(BrainDamageActivity.this, JsonParser.instance.parseSongs(jsonObject));
            if(BrainDamageActivity.getProgressDialog(BrainDamageActivity.this).isShowing()) {
               BrainDamageActivity.getProgressDialog(BrainDamageActivity.this).dismiss();
            }

            if(BrainDamageActivity.getSongList(BrainDamageActivity.this).size() > 0) {
               BrainDamageActivity.nextQuestionFrom(BrainDamageActivity.this);
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public final void onErrorResponse(VolleyError error) {
            // No list, no game: say so and leave
            VolleyErrorPrinter.instance.onErrorResponse(error);
            BrainDamageActivity.getProgressDialog(BrainDamageActivity.this).dismiss();
            Toast.makeText(BrainDamageActivity.this, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
            BrainDamageActivity.this.finish();
         }
      });
      // Kept so that onDestroy can cancel it.
      this.songsRequest = songsRequest;
      AppController.Companion.getInstance().addToRequestQueue(songsRequest);
      ((Button)this.findView(AppResources.Id.btnBoQua)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Skipping costs one second: with 12000 ms left the timer shows 11, and the next timer
            // starts from 11000.
            BrainDamageActivity.setTimeLeft(BrainDamageActivity.this, BrainDamageActivity.getTimeLeft(BrainDamageActivity.this) - 1000);
            TextView timerView = (TextView)BrainDamageActivity.this.findView(AppResources.Id.tvTimer);
            timerView.setText(String.valueOf(BrainDamageActivity.getTimeLeft(BrainDamageActivity.this) / 1000));
            BrainDamageActivity.nextQuestionFrom(BrainDamageActivity.this);
         }
      });
      ((Button)this.findView(AppResources.Id.btnAnswer1)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Presses with less than two seconds left, e.g. 1800 ms, are ignored.
            if(BrainDamageActivity.getTimeLeft(BrainDamageActivity.this) >= 2000) {
               BrainDamageActivity.onAnswerClicked(BrainDamageActivity.this, (Button)BrainDamageActivity.this.findView(AppResources.Id.btnAnswer1));
            }
         }
      });
      ((Button)this.findView(AppResources.Id.btnAnswer2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(BrainDamageActivity.getTimeLeft(BrainDamageActivity.this) >= 2000) {
               BrainDamageActivity.onAnswerClicked(BrainDamageActivity.this, (Button)BrainDamageActivity.this.findView(AppResources.Id.btnAnswer2));
            }
         }
      });
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      try {
         // An exception while cancelling is only logged, so the rest of the cleanup still runs.
         this.countDownTimer.cancel();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // reset before release stops a song that may still be preparing or playing.
      this.musicPlayer.reset();
      this.musicPlayer.release();
      // Nothing may ask a question of the released player: no list answer, no ad answer
      this.songsRequest.cancel();
      if(this.interstitialAd != null) {
         this.interstitialAd.destroy();
      }
      if(this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      this.handler.removeCallbacks(this.connectionCheckTask);
      this.handler.removeCallbacks(this.nextQuestionTask);
      this.adView.destroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(R.string.bandachacchandungcuocchoi);
         builder.setNegativeButton(R.string.choitiep, DismissDialogListener.INSTANCE);
         builder.setPositiveButton(R.string.ngungchoi, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               BrainDamageActivity.getMusicPlayer(BrainDamageActivity.this).reset();
               BrainDamageActivity.this.finish();
            }
         });
         builder.create();
         if(!this.isFinishing()) {
            builder.show();
         }

         // The dialog decides whether to leave, so the back key is consumed here
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }
}
