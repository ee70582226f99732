/*
 * Runs the home screen: it plays an intro sound, loads the song list and the marquee text through
 * the shared Volley queue, and routes button taps to other screens. initPlayers must run first,
 * because it creates the players and the empty link list that SongListLoader fills. Background
 * music plays a random link from that list and is started in onResume only while the intro is
 * silent. onPause and onStop reset the players, and onDestroy releases them. Back and the quit
 * button share one exit confirmation.
 */
package com.alviria.whatsong.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.alviria.whatsong.R;
import com.alviria.whatsong.app.AppController;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import unnamed.AppResources;
import unnamed.AppState;
import unnamed.NetworkUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

public final class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared instance through which the permission request code is read, both when asking and when
     * matching the result.
     */
    public static final PermissionCodes helper;
    /**
     * Request code for the storage permission; requestPermissions and onRequestPermissionsResult
     * must see the same value.
     */
    private static int permissionRequestCode;
    /**
     * Plays the intro sound; replaced in onCreate, reset in onStop and released in onDestroy.
     */
    private MediaPlayer introPlayer;
    /**
     * Plays the background song; it is reset on pause so it can take a new data source on resume.
     */
    private MediaPlayer musicPlayer;
    /**
     * Picks which song link onResume plays.
     */
    private Random random;
    private HashMap viewCache;

    static {
        permissionRequestCode = 1000;
        helper = new PermissionCodes(null);
        permissionRequestCode = 1000;
    }

    public static final MediaPlayer getMusicPlayer(MainActivity activity) {
        return activity.musicPlayer;
    }

    public static final int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    /**
     * Queues a GET for the JSON song list; SongListLoader appends its links to AppState, and
     * errors are only printed.
     */
    private void requestSongList(String dropboxLink) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, dropboxLink,
                        null, SongListLoader.INSTANCE, SongListErrorListener.INSTANCE);
        AppController.Companion.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Fetches plain text and shows it in the marquee view; Volley delivers the response on the
     * main thread, so the view can be set directly.
     */
    private void loadMarqueeText() {
        StringRequest stringRequest = new StringRequest
                ("https://files.example/s/marquee/jsonTextMaquee.json?dl=1", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TextView textView = (TextView) MainActivity.this.findCachedView(AppResources.Id.marqueeText);
                            // the text arrives as ISO-8859-1 and is re-read as UTF-8
                            textView.setText(URLDecoder.decode(URLEncoder.encode(response, "iso8859-1"), "UTF-8"));
                        } catch (Exception ex) {
                            // The throw keyword tells the compiler this line ends the block; the
                            // helper itself always throws before returning.
                            throw rethrow(ex);
                        }
                    }

                    // rethrows the exception unchanged without declaring it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // The cast to T is unchecked and erased, so no ClassCastException occurs;
                        // T is inferred as RuntimeException at the call.
                        throw (T) thrown;
                    }
                }, MarqueeErrorListener.INSTANCE);
        AppController.Companion.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Must run before requestSongList, since the song list response adds to the list created here;
     * each call starts that list empty.
     */
    private void initPlayers() {
        TextView textView = (TextView) this.findCachedView(AppResources.Id.marqueeText);
        // A marquee TextView scrolls only while it is selected.
        textView.setSelected(true);

        // onCreate releases this intro player and replaces it with one built from the intro
        // resource.
        this.introPlayer = new MediaPlayer();
        this.musicPlayer = new MediaPlayer();
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AppState.INSTANCE.setLink(new ArrayList());
        this.random = new Random();
    }

    /**
     * Asks for confirmation before leaving. Because the dialog is not cancelable, neither back nor
     * an outside touch closes it, so one of its two buttons must be chosen.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.bandachacchanmuonthoat);
        builder.setNegativeButton(R.string.sai, ExitCancelListener.INSTANCE);
        builder.setPositiveButton(R.string.dung, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Resetting stops any background song before the screen finishes.
                MediaPlayer player = MainActivity.getMusicPlayer(MainActivity.this);
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.reset();
                MainActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create();
        if (!MainActivity.this.isFinishing()) {
            builder.show();
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Four destinations need a connection and show the kiemtraketnoi message when offline.
        // History opens directly, quit asks first, and the link image views linkfanpage. Ids not
        // listed are ignored.
        switch (view.getId()) {
            case R.id.btnAchi: {
                NetworkUtil networkUtil = NetworkUtil.INSTANCE;
                Context applicationContext = this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                if (networkUtil.isConnected(applicationContext)) {
                    this.startActivity(new Intent(this.getApplicationContext(), RankActivity.class));
                } else {
                    Toast
                            .makeText(MainActivity.this.getApplicationContext(),
                                    MainActivity.this.getString(R.string
                                            .kiemtraketnoi),
                                    Toast.LENGTH_LONG).show();
                }

                return;
            }

            case R.id.btnChatRoom: {
                NetworkUtil networkUtil = NetworkUtil.INSTANCE;
                Context applicationContext = this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                if (networkUtil.isConnected(applicationContext)) {
                    this.startActivity(new Intent(this.getApplicationContext(), ChatActivity.class));
                } else {
                    Toast
                            .makeText(MainActivity.this.getApplicationContext(),
                                    MainActivity.this.getString(R.string
                                            .kiemtraketnoi),
                                    Toast.LENGTH_LONG).show();
                }

                return;
            }

            case R.id.btnHistory: {
                // Opens without a connection check.
                this.startActivity(new Intent(this.getApplicationContext(), ProfileActivity.class));
                return;
            }

            case R.id.btnPlay: {
                NetworkUtil networkUtil = NetworkUtil.INSTANCE;
                Context applicationContext = this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                if (networkUtil.isConnected(applicationContext)) {
                    this.startActivity(new Intent(this.getApplicationContext(), SelectActivity.class));
                } else {
                    Toast
                            .makeText(MainActivity.this.getApplicationContext(),
                                    MainActivity.this.getString(R.string
                                            .kiemtraketnoi),
                                    Toast.LENGTH_LONG).show();
                }

                return;
            }

            case R.id.btnQuit: {
                this.showExitDialog();
                return;
            }

            case R.id.btnRadio: {
                NetworkUtil networkUtil = NetworkUtil.INSTANCE;
                Context applicationContext = this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                if (networkUtil.isConnected(applicationContext)) {
                    this.startActivity(new Intent(this.getApplicationContext(), RadioActivity.class));
                } else {
                    Toast
                            .makeText(MainActivity.this.getApplicationContext(),
                                    MainActivity.this.getString(R.string
                                            .kiemtraketnoi),
                                    Toast.LENGTH_LONG).show();
                }

                return;
            }

            case R.id.imvLinkFB: {
                this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(this.getString(R.string.linkfanpage))));
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.initPlayers();
        // Each animation is loaded from its resource and started on its own image view.
        Animation starAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.star);
        Animation starAnim2 = AnimationUtils.loadAnimation
                (this.getApplicationContext(), R.anim.star_zoom);
        Animation hallowAnim1 = AnimationUtils.loadAnimation
                (this.getApplicationContext(), R.anim.halo);
        Animation hallowAnim2 = AnimationUtils.loadAnimation
                (this.getApplicationContext(), R.anim.halo2);
        ((ImageView) this.findCachedView(AppResources.Id.starlevel)).startAnimation(starAnim);
        ((ImageView) this.findCachedView(AppResources.Id.starlevel2)).startAnimation(starAnim2);
        ((ImageView) this.findCachedView(AppResources.Id.hallow1)).startAnimation(hallowAnim1);
        ((ImageView) this.findCachedView(AppResources.Id.hallow2)).startAnimation(hallowAnim2);
        ((ImageView) this.findCachedView(AppResources.Id.starlevel)).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating prompt: it cannot be cancelled, the negative button only closes it, and
                // the positive button views the linkgoogleplay address.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Cảm ơn bạn đã chơi game!\nHãy ủng hộ game bằng cách bình chọn 5* nhé!");
                builder.setNegativeButton(R.string.share_thoat, ShareDialogCloseListener.INSTANCE);
                builder.setPositiveButton(R.string.binhchon, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(MainActivity.this.getString(R.string.linkgoogleplay))));
                    }
                });
                builder.setCancelable(false);
                builder.create();
                if (!MainActivity.this.isFinishing()) {
                    builder.show();
                }

            }
        });
        // Both requests run asynchronously, so their results can arrive after onResume has already
        // run, while the link list is still empty.
        this.requestSongList("https://files.example/s/music/nhacnen.json?dl=1");
        this.loadMarqueeText();
        ((Button) this.findCachedView(AppResources.Id.btnPlay)).setOnClickListener(this);
        ((Button) this.findCachedView(AppResources.Id.btnHistory)).setOnClickListener(this);
        ((Button) this.findCachedView(AppResources.Id.btnChatRoom)).setOnClickListener(this);
        ((Button) this.findCachedView(AppResources.Id.btnAchi)).setOnClickListener(this);
        ((Button) this.findCachedView(AppResources.Id.btnRadio)).setOnClickListener(this);
        ((Button) this.findCachedView(AppResources.Id.btnQuit)).setOnClickListener(this);
        ((ImageView) this.findCachedView(AppResources.Id.imvLinkFB)).setOnClickListener(this);
        // Runtime permission prompts exist only from API 23; older versions grant the permission
        // at install, so nothing is asked there.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PermissionCodes.getPermissionCode(MainActivity.helper));
        }

        // create returns an already prepared player, so start can follow directly. The player made
        // in initPlayers is replaced here.
        // That first player is released before it is replaced.
        this.introPlayer.release();
        this.introPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.intro);
        MediaPlayer player = this.introPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        // Because the intro is still playing when onResume first runs, background music does not
        // start then.
        player.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Only results for the storage request are handled; other codes fall through with no
        // action.
        if (requestCode == PermissionCodes.getPermissionCode(MainActivity.helper)) {
            // An empty result, as when the request is interrupted, is treated as a denial.
            boolean isResultEmpty = grantResults.length == 0;
            boolean isGranted = false;
            // Only the first entry is checked, since exactly one permission was requested.
            if (!isResultEmpty && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }

            if (!isGranted) {
                Toast.makeText(this.getApplicationContext(),
                        "Bạn cần cấp quyền truy cập bộ nhớ để tiếp tục chơi game!",
                        Toast.LENGTH_LONG).show();
                // open the app settings so the user can grant the permission
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI for this app makes the settings screen open this app's own details
                // page.
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                this.startActivity(intent);
                // Closing the screen means the game cannot go on until the permission is granted
                // and the user returns.
                this.finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music starts only while the intro is silent. After onStop's reset the intro reports not
        // playing, so returning to the screen starts a song.
        MediaPlayer player = this.introPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        if (!player.isPlaying()) {
            try {
                Random random = this.random;
                if (random == null) {
                    Intrinsics.throwNpe();
                }

                ArrayList links = AppState.INSTANCE.getLink();
                if (links == null) {
                    Intrinsics.throwNpe();
                }

                // With an empty link list nextInt(0) throws IllegalArgumentException; the catch
                // below prints it and no music plays. With 5 links the index is 0 to 4.
                int trackIndex = random.nextInt(links.size());
                player = this.musicPlayer;
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.setLooping(true);
                player = this.musicPlayer;
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                links = AppState.INSTANCE.getLink();
                if (links == null) {
                    Intrinsics.throwNpe();
                }

                // setDataSource works here because onPause's reset put the player back to idle;
                // calling it on a player that already holds a source throws IllegalStateException.
                player.setDataSource((String) links.get(trackIndex));
                player = this.musicPlayer;
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                // Preparation is asynchronous; MediaPreparedStarter starts playback once it
                // completes.
                player.prepareAsync();
                player = this.musicPlayer;
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.setOnPreparedListener(MediaPreparedStarter.INSTANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Back is consumed and asks for confirmation instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayer player = this.introPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        // Resetting the intro makes isPlaying false, which lets onResume start background music
        // next time.
        player.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        // Reset stops the song and clears its data source, ready for a new one on the next resume.
        player.reset();
    }

    /**
     * Frees both players, once nothing can use them any more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayer player = this.musicPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        player.release();
        player = this.introPlayer;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        player.release();
    }

    /**
     * Returns the stored view for an id and looks it up only on a miss; a missing view is stored
     * as null, so it is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Holds no state of its own: getPermissionCode reads the outer class's static request code
     * through an instance, here helper.
     */
    public static final class PermissionCodes {
        private PermissionCodes() {
        }

        private int readRequestCode() {
            return MainActivity.getPermissionRequestCode();
        }

        public static final int getPermissionCode(PermissionCodes codes) {
            return codes.readRequestCode();
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor, as the
         * static helper field does when it passes null.
         */
        public PermissionCodes(DefaultConstructorMarker marker) {
            this();
        }
    }
}
