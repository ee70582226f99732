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

public final class PracticeActivity extends AppCompatActivity implements InterstitialAdListener {
    private int bestDiem;
    private int totalExp;
    private int weeklyExp;
    private int dailyCoin;
    private int coin;
    private Random random;
    private CountDownTimer countDownTimer;
    private ProgressDialog loadingDialog;
    private boolean continueOffered;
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
    private HashMap viewCache;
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
    private int score;
    private int lives = 3;
    private long timeLeft = 60000L;
    private AlertDialog connectionDialog;
    private JsonObjectRequest songsRequest;
    private final Handler handler = new Handler();
    // Checks the connection every 2 seconds and asks the player to leave when it is gone.
    private Runnable connectionChecker = new Runnable() {
        @Override
        public void run() {
            PracticeActivity.this.looper = Looper.myLooper();
            if (PracticeActivity.this.looper != null) {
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
                PracticeActivity.this.handler.postDelayed(this, 2000L);
            }
        }
    };
    // Asks another question when a song cannot be played.
    private Runnable nextQuestionTask = new Runnable() {
        @Override
        public void run() {
            PracticeActivity.this.nextQuestion();
        }
    };

    public static final long getTimeLeft(PracticeActivity activity) {
        return activity.timeLeft;
    }

    private final void checkAnswer(Button correctAnswer) {
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }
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
        DrawableTypeRequest<Integer> logoRequest = imageRequests.load(logos.get(random.nextInt(7)));
        ImageView imvPlayLogo = (ImageView) findViewCached(AppResources.Id.imvPlayLogo);
        if (imvPlayLogo == null) {
            Intrinsics.throwNpe();
        }
        logoRequest.into(imvPlayLogo);
        if (correctAnswer == null) {
            Intrinsics.throwNpe();
        }
        if (Intrinsics.areEqual(correctAnswer.getText().toString(), this.correctSongName)) {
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
            Random random2 = this.random;
            if (random2 == null) {
                Intrinsics.throwNpe();
            }
            int effectIndex = random2.nextInt(19);
            ArrayList<PlayEffect> arrayList2 = this.rightResources;
            if (arrayList2 == null) {
                Intrinsics.throwNpe();
            }
            Integer idSound = arrayList2.get(effectIndex).getIdSound();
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
            ArrayList<PlayEffect> arrayList3 = this.rightResources;
            if (arrayList3 == null) {
                Intrinsics.throwNpe();
            }
            Integer idImage = arrayList3.get(effectIndex).getIdImage();
            if (idImage == null) {
                Intrinsics.throwNpe();
            }
            imvPlayResult.setImageResource(idImage.intValue());
            imvPlayResult = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
            if (imvPlayResult == null) {
                Intrinsics.throwNpe();
            }
            imvPlayResult.startAnimation(this.resultAnimation);
            String string = getString(R.string.diemspace);
            this.score++;
            string = string + this.score;
            TextView textView = (TextView) findViewCached(AppResources.Id.tvPoint);
            if (textView == null) {
                Intrinsics.throwNpe();
            }
            textView.setText(string);
            nextQuestion();
            return;
        }
        this.wrongAnswerPlayer = MediaPlayer.create(this, R.raw.wronganswer);
        MediaPlayer mediaPlayer2 = this.wrongAnswerPlayer;
        if (mediaPlayer2 == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer2.setOnCompletionListener(WrongAnswerSoundReleaser.INSTANCE);
        mediaPlayer2 = this.wrongAnswerPlayer;
        if (mediaPlayer2 == null) {
            Intrinsics.throwNpe();
        }
        mediaPlayer2.start();
        Random random4 = this.random;
        if (random4 == null) {
            Intrinsics.throwNpe();
        }
        int effectIndex2 = random4.nextInt(14);
        ImageView imvPlayResult2 = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
        if (imvPlayResult2 == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<PlayEffect> arrayList4 = this.wrongResources;
        if (arrayList4 == null) {
            Intrinsics.throwNpe();
        }
        Integer idImage2 = arrayList4.get(effectIndex2).getIdImage();
        if (idImage2 == null) {
            Intrinsics.throwNpe();
        }
        imvPlayResult2.setImageResource(idImage2.intValue());
        imvPlayResult2 = (ImageView) findViewCached(AppResources.Id.imvPlayResult);
        if (imvPlayResult2 == null) {
            Intrinsics.throwNpe();
        }
        imvPlayResult2.startAnimation(this.resultAnimation);
        ArrayList<PlayEffect> arrayList5 = this.wrongResources;
        if (arrayList5 == null) {
            Intrinsics.throwNpe();
        }
        Integer idSound2 = arrayList5.get(effectIndex2).getIdSound();
        if (idSound2 == null) {
            Intrinsics.throwNpe();
        }
        this.effectPlayer = MediaPlayer.create(this, idSound2.intValue());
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
        this.lives--;
        switch (this.lives) {
            case 0:
                CountDownTimer countDownTimer = this.countDownTimer;
                if (countDownTimer == null) {
                    Intrinsics.throwNpe();
                }
                countDownTimer.cancel();
                ImageView imvHeart1 = (ImageView) findViewCached(AppResources.Id.imvHeart1);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart1, "imvHeart1");
                imvHeart1.setVisibility(View.INVISIBLE);
                ImageView imvPlayLogo2 = (ImageView) findViewCached(AppResources.Id.imvPlayLogo);
                Intrinsics.checkExpressionValueIsNotNull(imvPlayLogo2, "imvPlayLogo");
                imvPlayLogo2.setVisibility(View.INVISIBLE);
                String str = String.valueOf(this.score) + getString(R.string.spacediem);
                TextView textView2 = (TextView) findViewCached(AppResources.Id.tvChucMungDiem);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "tvChucMungDiem");
                textView2.setText(str);
                LinearLayout linearLayout = (LinearLayout) findViewCached(AppResources.Id.layoutChucMung);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layoutChucMung");
                linearLayout.setVisibility(View.VISIBLE);
                endRound();
                return;
            case 1:
                ImageView imvHeart2 = (ImageView) findViewCached(AppResources.Id.imvHeart2);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart2, "imvHeart2");
                imvHeart2.setVisibility(View.INVISIBLE);
                nextQuestion();
                return;
            case 2:
                ImageView imvHeart3 = (ImageView) findViewCached(AppResources.Id.imvHeart3);
                Intrinsics.checkExpressionValueIsNotNull(imvHeart3, "imvHeart3");
                imvHeart3.setVisibility(View.INVISIBLE);
                nextQuestion();
                return;
            default:
                return;
        }
    }

    public final void initGame() {
        MediaPlayer mediaPlayer;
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
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
        this.currentUser = instance.getCurrentUser();
        if (this.currentUser != null) {
            TextView textView = (TextView) findViewCached(AppResources.Id.tvPlayHeader);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvPlayHeader");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Xin chào ");
            FirebaseUser firebaseUser = this.currentUser;
            if (firebaseUser == null) {
                Intrinsics.throwNpe();
            }
            String displayName = firebaseUser.getDisplayName();
            stringBuilder.append(displayName);
            stringBuilder.append("!");
            textView.setText(stringBuilder.toString());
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
        ArrayList<PlayEffect> arrayList = this.rightResources;
        if (arrayList == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<PlayEffect> arrayList1 = this.wrongResources;
        if (arrayList1 == null) {
            Intrinsics.throwNpe();
        }
        PlayResources.instance.addAnswerEffects(arrayList, arrayList1);
        ArrayList<Integer> arrayList2 = this.logoIds;
        if (arrayList2 == null) {
            Intrinsics.throwNpe();
        }
        PlayResources.instance.addPlayLogos(arrayList2);
        this.random = new Random();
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
        if (!isFinishing()) {
            progressDialog = this.loadingDialog;
            if (progressDialog == null) {
                Intrinsics.throwNpe();
            }
            progressDialog.show();
        }
    }

    public final void endRound() {
        if (this.lives <= 0 || this.continueOffered) {
            if (this.score >= 5) {
                UserProfile userProfile = this.userData;
                if (userProfile == null) {
                    Intrinsics.throwNpe();
                }
                userProfile.setExp(this.totalExp + this.score);
                if (this.dailyCoin + this.score < 1000) {
                    DatabaseReference databaseReference = this.coinRef;
                    if (databaseReference == null) {
                        Intrinsics.throwNpe();
                    }
                    databaseReference.setValue(Integer.valueOf(this.dailyCoin + this.score));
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
                    DatabaseReference databaseReference2 = this.coinRef;
                    if (databaseReference2 == null) {
                        Intrinsics.throwNpe();
                    }
                    databaseReference2.setValue(Integer.valueOf(1000));
                }
                UserProfile userProfile2 = this.userData;
                if (userProfile2 == null) {
                    Intrinsics.throwNpe();
                }
                UserProfile userProfile3 = this.userData;
                if (userProfile3 == null) {
                    Intrinsics.throwNpe();
                }
                userProfile2.setCapbac((int) (Math.floor(25.0d + Math.sqrt((userProfile3.getExp() * 100) + 625)) / 50));
                Profile profile = Profile.getCurrentProfile();
                Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                DatabaseReference databaseReference3 = this.weeklyRef;
                if (databaseReference3 == null) {
                    Intrinsics.throwNpe();
                }
                Profile profile2 = Profile.getCurrentProfile();
                Intrinsics.checkExpressionValueIsNotNull(profile2, "Profile.getCurrentProfile()");
                String name = profile2.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "Profile.getCurrentProfile().name");
                databaseReference3.setValue(new RankedUser(name, photoLink, this.weeklyExp + this.score));
            }
                String format = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                if (this.score >= 5) {
                    DatabaseReference databaseReference4 = this.historyRef;
                    if (databaseReference4 == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = databaseReference4.push();
                    String entry = getString(R.string.thietlapkilucmoi) + this.score + getString(R.string.diemtrenfive) + this.score + " EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(format, "time");
                    entryRef.setValue(new CommentEntry(entry, format));
                } else {
                    DatabaseReference databaseReference5 = this.historyRef;
                    if (databaseReference5 == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef2 = databaseReference5.push();
                    String entry2 = getString(R.string.thietlapkilucmoi) + this.score + " \u0111i\u1ec3m LT (+0 EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(format, "time");
                    entryRef2.setValue(new CommentEntry(entry2, format));
                }
            if (this.bestDiem < this.score) {
                UserProfile userProfile5 = this.userData;
                if (userProfile5 == null) {
                    Intrinsics.throwNpe();
                }
                userProfile5.setDiem(this.score);
            }
            DatabaseReference databaseReference6 = this.userRef;
            if (databaseReference6 == null) {
                Intrinsics.throwNpe();
            }
            databaseReference6.setValue(this.userData);
            showResultDialog();
            return;
        }
        this.continueOffered = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.them60giay);
        alertDialogBuilder.setPositiveButton(R.string.xemngay, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PracticeActivity.this.loadBonusAd();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.thoikhoi, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PracticeActivity activity = PracticeActivity.this;
                if (activity.score >= 5) {
                    UserProfile userProfile = activity.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setExp(activity.totalExp + activity.score);
                    if (activity.dailyCoin + activity.score < 1000) {
                        DatabaseReference databaseReference = activity.coinRef;
                        if (databaseReference == null) {
                            Intrinsics.throwNpe();
                        }
                        databaseReference.setValue(Integer.valueOf(activity.dailyCoin + activity.score));
                        UserProfile userProfile2 = activity.userData;
                        if (userProfile2 == null) {
                            Intrinsics.throwNpe();
                        }
                        userProfile2.setCoin(activity.coin + activity.score);
                    } else {
                        UserProfile userProfile2 = activity.userData;
                        if (userProfile2 == null) {
                            Intrinsics.throwNpe();
                        }
                        userProfile2.setCoin(activity.coin + (1000 - activity.dailyCoin));
                        DatabaseReference databaseReference = activity.coinRef;
                        if (databaseReference == null) {
                            Intrinsics.throwNpe();
                        }
                        databaseReference.setValue(Integer.valueOf(1000));
                    }
                    UserProfile userProfile2 = activity.userData;
                    if (userProfile2 == null) {
                        Intrinsics.throwNpe();
                    }
                    UserProfile userProfile3 = activity.userData;
                    if (userProfile3 == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile2.setCapbac((int) (Math.floor(25.0d + Math.sqrt((userProfile3.getExp() * 100) + 625)) / 50));
                    Profile profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                    DatabaseReference weekly = activity.weeklyRef;
                    if (weekly == null) {
                        Intrinsics.throwNpe();
                    }
                    Profile profile2 = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile2, "Profile.getCurrentProfile()");
                    String name = profile2.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "Profile.getCurrentProfile().name");
                    int weeklyTotal = activity.weeklyExp + activity.score;
                    weekly.setValue(new RankedUser(name, photoLink, weeklyTotal));
                }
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
                String format = dateTimeInstance.format(calendar.getTime());
                if (activity.score >= 5) {
                    DatabaseReference history = activity.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    String entry = activity.getString(R.string.thietlapkilucmoi) + activity.score
                            + activity.getString(R.string.diemtrenfive) + activity.score + " EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(format, "time");
                    entryRef.setValue(new CommentEntry(entry, format));
                } else {
                    DatabaseReference history = activity.historyRef;
                    if (history == null) {
                        Intrinsics.throwNpe();
                    }
                    DatabaseReference entryRef = history.push();
                    String entry = activity.getString(R.string.thietlapkilucmoi) + activity.score
                            + " \u0111i\u1ec3m LT (+0 EXP)";
                    Intrinsics.checkExpressionValueIsNotNull(format, "time");
                    entryRef.setValue(new CommentEntry(entry, format));
                }
                DatabaseReference user = activity.userRef;
                if (user == null) {
                    Intrinsics.throwNpe();
                }
                user.setValue(activity.userData);
                activity.showResultDialog();
            }
        });
        alertDialogBuilder.create();
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    private final void nextQuestion() {
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }
        player.reset();
        CountDownTimer timer = this.countDownTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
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
            int nextInt = random.nextInt(songList.size());
            this.correctSongName = songList.get(nextInt).getTenBaiHat();
            String tenBaiHat = songList.get(nextInt).getTenBaiHat();
            if (tenBaiHat == null) {
                Intrinsics.throwNpe();
            }
            ArrayList<String> answers = DistractorPicker.instance.pickOptions(tenBaiHat, songList);
            ArrayList listPosition = new ArrayList<>();
            while (listPosition.size() < 4) {
                Random random2 = this.random;
                if (random2 == null) {
                    Intrinsics.throwNpe();
                }
                int nextInt2 = random2.nextInt(4);
                if (!listPosition.contains(Integer.valueOf(nextInt2))) {
                    listPosition.add(Integer.valueOf(nextInt2));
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
                MediaPlayer player1 = this.musicPlayer;
                if (player1 == null) {
                    Intrinsics.throwNpe();
                }
                player1.setDataSource(songList.get(nextInt).getLinkBaiHat());
                player1.prepareAsync();
                player1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer preparedPlayer) {
                        preparedPlayer.start();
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
                                music.reset();
                                PracticeActivity.this.endRound();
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
                        CountDownTimer newTimer = PracticeActivity.this.countDownTimer;
                        if (newTimer == null) {
                            Intrinsics.throwNpe();
                        }
                        newTimer.start();
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
                // This song cannot be played: ask another one.
                this.handler.post(this.nextQuestionTask);
            }
        }
    }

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
                    PracticeActivity.this.saveScreenshot();
                    if (PracticeActivity.this.screenshotFile == null) {
                        Toast.makeText(PracticeActivity.this, R.string.khongluuduocanh, Toast.LENGTH_SHORT).show();
                        PracticeActivity.this.showResultDialog();
                        return;
                    }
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

    private final void saveScreenshot() {
        View view = findViewById(R.id.activity_play);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.getRootView();
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            String folderPath = Environment.getExternalStorageDirectory().toString() + "/WhatSong";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdir();
            }
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap drawingCache = view.getDrawingCache();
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
                File file2 = this.screenshotFile;
                if (file2 == null) {
                    Intrinsics.throwNpe();
                }
                stream = new FileOutputStream(file2);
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
                    this.screenshotFile = null;
                }
            }
            view.destroyDrawingCache();
        }
    }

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
        this.timeLeft = 60000L;
        TextView textView = (TextView) findViewCached(AppResources.Id.tvTimer);
        if (textView == null) {
            Intrinsics.throwNpe();
        }
        textView.setText(R.string.time);
        nextQuestion();
    }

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
        this.handler.postDelayed(this.connectionChecker, 2000L);
        this.countDownTimer = new CountDownTimer(this.timeLeft, 1000L) {
            @Override
            public void onFinish() {
                TextView textView = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvTimer);
                if (textView == null) {
                    Intrinsics.throwNpe();
                }
                textView.setText("0");
                PracticeActivity.this.endRound();
                if (PracticeActivity.this.score > PracticeActivity.this.bestDiem) {
                    ImageView imageView = (ImageView) PracticeActivity.this.findViewCached(AppResources.Id.imvPlayLogo);
                    if (imageView == null) {
                        Intrinsics.throwNpe();
                    }
                    imageView.setVisibility(View.INVISIBLE);
                    String str = String.valueOf(PracticeActivity.this.score) + PracticeActivity.this.getString(R.string.space_diem);
                    TextView textView2 = (TextView) PracticeActivity.this.findViewCached(AppResources.Id.tvChucMungDiem);
                    if (textView2 == null) {
                        Intrinsics.throwNpe();
                    }
                    textView2.setText(str);
                    LinearLayout linearLayout = (LinearLayout) PracticeActivity.this.findViewCached(AppResources.Id.layoutChucMung);
                    if (linearLayout == null) {
                        Intrinsics.throwNpe();
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView imageView2 = (ImageView) PracticeActivity.this.findViewCached(AppResources.Id.imvPlayResult);
                    if (imageView2 == null) {
                        Intrinsics.throwNpe();
                    }
                    imageView2.setImageResource(R.drawable.play_excellent);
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
                    PracticeActivity.this.userData = snapshot.getValue(UserProfile.class);
                    Profile profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String photoLink = "http://graph.facebook.com/" + profile.getId() + "/picture";
                    UserProfile userProfile = PracticeActivity.this.userData;
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }
                    userProfile.setLinkPhoto(photoLink);
                    UserProfile userProfile2 = PracticeActivity.this.userData;
                    if (userProfile2 == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.bestDiem = userProfile2.getDiem();
                    UserProfile userProfile3 = PracticeActivity.this.userData;
                    if (userProfile3 == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.totalExp = userProfile3.getExp();
                    UserProfile userProfile4 = PracticeActivity.this.userData;
                    if (userProfile4 == null) {
                        Intrinsics.throwNpe();
                    }
                    PracticeActivity.this.coin = userProfile4.getCoin();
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
                    PracticeActivity.this.weeklyExp = ((RankedUser) value).getExp();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
        ((Button) findViewCached(AppResources.Id.btnBoQua)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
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
                    ProgressDialog dialog1 = PracticeActivity.this.loadingDialog;
                    if (dialog1 == null) {
                        Intrinsics.throwNpe();
                    }
                    dialog1.dismiss();
                }
                ArrayList list = PracticeActivity.this.songs;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                if (list.size() > 0) {
                    PracticeActivity.this.nextQuestion();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // No list, no game: say so and leave.
                ErrorPrintListener.INSTANCE.onErrorResponse(error);
                PracticeActivity.this.loadingDialog.dismiss();
                Toast.makeText(PracticeActivity.this, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
                PracticeActivity.this.finish();
            }
        });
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
