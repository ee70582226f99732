/*
 * Shows the signed-in user's profile, live balances, withdrawal state and history list, and lets
 * the user request a withdrawal or sign out. onCreate builds the list, starts a two-second
 * connection check, and attaches three Firebase listeners. Their callbacks fill the views through
 * findCachedView and keep the latest profile and pending count in fields. The withdraw button
 * reads those fields to pick one of three dialogs. A confirmed withdrawal writes back to the same
 * references the listeners watch, so the screen updates from their callbacks, and onDestroy stops
 * the check and detaches the listeners.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import android.support.v7.app.AlertDialog;
import unnamed.AppResources;
import unnamed.CommentEntry;
import kotlin._Assertions;
import com.facebook.Profile;
import unnamed.HistoryAdapter;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkUtil;
import unnamed.UserProfile;

public final class ProfileActivity extends AppCompatActivity {
    /**
     * Latest profile from the user info reference; it is null until the first snapshot with data
     * arrives, and the withdraw button does nothing while it is null.
     */
    private UserProfile userProfile;
    /**
     * Last value read from the pending reference; it stays 0 while that node is empty, and only 0
     * lets a withdrawal be confirmed.
     */
    private int pendingCount;
    /**
     * The same list instance the adapter displays, so appending to it and notifying the adapter is
     * enough to update the screen.
     */
    private ArrayList<CommentEntry> historyList;
    private HistoryAdapter historyAdapter;
    /**
     * All three references are built in onCreate from a resource string prefix plus the user's
     * uid; they stay null when there is no signed-in user.
     */
    private DatabaseReference userInfoRef;
    private DatabaseReference pendingRef;
    private DatabaseReference historyRef;
    // Kept so that onDestroy can remove them
    private ValueEventListener userInfoListener;
    private ValueEventListener pendingListener;
    private ChildEventListener historyListener;
    // The warning now showing, if any: a new one is shown only once it is gone
    private AlertDialog connectionDialog;

    /**
     * Bound to the Looper of the thread that creates the activity, so connectionChecker runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    // Warns while there is no connection and re-checks every two seconds
    private final Runnable connectionChecker = new Runnable() {
        @Override
        public void run() {
            // The check runs and re-posts itself only on a thread with a Looper, which the
            // Handler's own thread has, since the Handler needs one to be created.
            if (Looper.myLooper() != null) {
                // A warning is shown only when the device is offline and no earlier warning is
                // still on screen, so repeated checks while offline don't stack dialogs.
                if (!NetworkUtil.INSTANCE.isConnected(ProfileActivity.this) && (connectionDialog == null || !connectionDialog.isShowing())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                    alertDialogBuilder.setTitle(R.string.kiemtraketnoi);
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Confirming the warning closes this screen rather than waiting for
                            // the connection to return.
                            ProfileActivity.this.finish();
                        }
                    });
                    alertDialogBuilder.create();
                    if (!isFinishing()) {
                        connectionDialog = alertDialogBuilder.show();
                    }
                }
                // Re-posted every 2000 ms whether or not a warning was shown; only the
                // removeCallbacks in onDestroy ends the loop.
                handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Gives the list a vertical layout and an adapter over a fresh historyList, then schedules the
     * connection loop.
     */
    private void setupRecyclerView() {
        RecyclerView rvHistory = (RecyclerView) this.findCachedView(AppResources.Id.rvHistory);
        Intrinsics.checkExpressionValueIsNotNull(rvHistory, "rvHistory");
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyList = new ArrayList();
        historyAdapter = new HistoryAdapter(historyList);
        rvHistory = (RecyclerView) this.findCachedView(AppResources.Id.rvHistory);
        Intrinsics.checkExpressionValueIsNotNull(rvHistory, "rvHistory");
        rvHistory.setAdapter(historyAdapter);
        // The first check runs two seconds after setup, not immediately.
        handler.postDelayed(connectionChecker, 2000);
    }

    private HashMap viewCache;
    /**
     * Looks up a view once by id and keeps it in viewCache for the rest of the activity's life. A
     * null result is stored too, but because get then returns null, the lookup simply repeats on
     * the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_myprofile);
        // Must run before the history listener is attached, because onChildAdded appends to
        // historyList and notifies historyAdapter.
        setupRecyclerView();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseAuth, "FirebaseAuth.getInstance()");
        FirebaseUser user = firebaseAuth.getCurrentUser();
        Profile fbProfile = Profile.getCurrentProfile();
        // Throws when there is no current Facebook profile, so this screen needs one in order to
        // open.
        Intrinsics.checkExpressionValueIsNotNull(fbProfile, "Profile.getCurrentProfile()");
        // The avatar is the Graph picture for the Facebook profile id at width 500, which Glide
        // loads into the circular image view.
        String urlHinhAnh = "http://graph.facebook.com/" + fbProfile.getId() + "/picture?width=500";
        Glide.with(this).load(urlHinhAnh).into((CircleImageView) this.findCachedView(AppResources.Id.imvAvatar));
        if (user != null) {
            TextView tvName = (TextView) this.findCachedView(AppResources.Id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(tvName, "tvName");
            tvName.setText(user.getDisplayName());
        }
        final FirebaseDatabase db = FirebaseDatabase.getInstance();
        if (user != null) {
            // The path is the R.string.UserInfo prefix followed by the uid. The listener fires
            // once with the current value and again on every change, including this screen's own
            // writes.
            userInfoRef = db.getReference(this.getString(R.string.UserInfo) + user.getUid());
            DatabaseReference userInfoReference = userInfoRef;
            if (userInfoReference == null) Intrinsics.throwNpe();
            userInfoReference.addValueEventListener(userInfoListener = new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot == null) Intrinsics.throwNpe();
                    UserProfile loadedProfile = dataSnapshot.getValue(UserProfile.class);
                    // A snapshot with no data leaves the stored profile and the views as they
                    // were.
                    if (loadedProfile != null) {
                        setUserProfile(ProfileActivity.this, dataSnapshot.getValue(UserProfile.class));
                        TextView tvCapBac = (TextView) findCachedView(AppResources.Id.tvCapBac);
                        Intrinsics.checkExpressionValueIsNotNull(tvCapBac, "tvCapBac");
                        UserProfile userProfile = getUserProfile(ProfileActivity.this);
                        if (userProfile == null) Intrinsics.throwNpe();
                        tvCapBac.setText(String.valueOf(userProfile.getCapbac()));
                        userProfile = getUserProfile(ProfileActivity.this);
                        if (userProfile == null) Intrinsics.throwNpe();
                        // The badge is chosen from the level by thresholds 5, 10, 20 and 40, with
                        // anything above going to awake5; for example, level 12 fails the first
                        // two checks and gets awake3.
                        if (userProfile.getCapbac() < 5) {
                            ((ImageView) findCachedView(AppResources.Id.imvAwake)).setImageResource(R.drawable.awake1);
                        } else {
                            userProfile = getUserProfile(ProfileActivity.this);
                            if (userProfile == null) Intrinsics.throwNpe();
                            if (userProfile.getCapbac() < 10) {
                                ((ImageView) findCachedView(AppResources.Id.imvAwake)).setImageResource(R.drawable.awake2);
                            } else {
                                userProfile = getUserProfile(ProfileActivity.this);
                                if (userProfile == null) Intrinsics.throwNpe();
                                if (userProfile.getCapbac() < 20) {
                                    ((ImageView) findCachedView(AppResources.Id.imvAwake)).setImageResource(R.drawable.awake3);
                                } else {
                                    userProfile = getUserProfile(ProfileActivity.this);
                                    if (userProfile == null) Intrinsics.throwNpe();
                                    if (userProfile.getCapbac() < 40) {
                                        ((ImageView) findCachedView(AppResources.Id.imvAwake)).setImageResource(R.drawable.awake4);
                                    } else {
                                        ((ImageView) findCachedView(AppResources.Id.imvAwake)).setImageResource(R.drawable.awake5);
                                    }
                                }
                            }
                        }
                        // Each line is the value, then a space, then a resource label; the three
                        // score lines put the label first instead.
                        String expText = getUserProfile(ProfileActivity.this).getExp() + " " + getString(R.string.exp);
                        TextView tvEXP = (TextView) findCachedView(AppResources.Id.tvEXP);
                        Intrinsics.checkExpressionValueIsNotNull(tvEXP, "tvEXP");
                        tvEXP.setText(expText);
                        String vndText = getUserProfile(ProfileActivity.this).getSotienvnd() + " " + getString(R.string.dv_vnd);
                        TextView tvVND = (TextView) findCachedView(AppResources.Id.tvVND);
                        Intrinsics.checkExpressionValueIsNotNull(tvVND, "tvVND");
                        tvVND.setText(vndText);
                        String coinText = getUserProfile(ProfileActivity.this).getCoin() + " " + getString(R.string.coin);
                        TextView tvCoin = (TextView) findCachedView(AppResources.Id.tvCoin);
                        Intrinsics.checkExpressionValueIsNotNull(tvCoin, "tvCoin");
                        tvCoin.setText(coinText);
                        String maxPointText = getString(R.string.max_point) + " " + getUserProfile(ProfileActivity.this).getDiem();
                        TextView tvDiemCao = (TextView) findCachedView(AppResources.Id.tvDiemCao);
                        Intrinsics.checkExpressionValueIsNotNull(tvDiemCao, "tvDiemCao");
                        tvDiemCao.setText(maxPointText);
                        String maxPointHnText = getString(R.string.max_pointhn) + " " + getUserProfile(ProfileActivity.this).getDiemhainao();
                        TextView tvDiemHNCao = (TextView) findCachedView(AppResources.Id.tvDiemHNCao);
                        Intrinsics.checkExpressionValueIsNotNull(tvDiemHNCao, "tvDiemHNCao");
                        tvDiemHNCao.setText(maxPointHnText);
                        String maxPointDcText = getString(R.string.max_pointdc) + " " + getUserProfile(ProfileActivity.this).getDiemdoanchu();
                        TextView tvDiemDCCao = (TextView) findCachedView(AppResources.Id.tvDiemDCCao);
                        Intrinsics.checkExpressionValueIsNotNull(tvDiemDCCao, "tvDiemDCCao");
                        tvDiemDCCao.setText(maxPointDcText);
                    }
                }

                // Read errors are ignored and leave the views unchanged.
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

        // A signed-in user is required from here on: with assertions enabled a null user raises
        // AssertionError, otherwise throwNpe raises a NullPointerException.
        if (_Assertions.ENABLED && !(user != null)) {
            throw new AssertionError("Assertion failed");
        } else {
            if (user == null) Intrinsics.throwNpe();
            Intrinsics.checkExpressionValueIsNotNull(user, "user!!");
            // Both paths share the R.string.HistoryInfo prefix and the uid, and differ only by the
            // R.string.dctt and R.string.history suffixes.
            pendingRef = db.getReference(this.getString(R.string.HistoryInfo) + user.getUid() + this.getString(R.string.dctt));
            historyRef = db.getReference(this.getString(R.string.HistoryInfo) + user.getUid() + this.getString(R.string.history));

            DatabaseReference pendingReference = pendingRef;
            if (pendingReference == null) Intrinsics.throwNpe();
            pendingReference.addValueEventListener(pendingListener = new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot == null) Intrinsics.throwNpe();
                    // An empty node leaves pendingCount at its last value, which is 0 at first.
                    if (dataSnapshot.getValue() != null) {
                        String pendingText = getString(R.string.mpf_dctt) + dataSnapshot.getValue();
                        TextView tvDangCho = (TextView) findCachedView(AppResources.Id.tvDangCho);
                        Intrinsics.checkExpressionValueIsNotNull(tvDangCho, "tvDangCho");
                        tvDangCho.setText(pendingText);
                        ProfileActivity.setPendingCount(ProfileActivity.this, dataSnapshot.getValue(Integer.TYPE));
                    }
                    // The progress bar is hidden after the first pending snapshot, whether or not
                    // that snapshot held data.
                    if ((ProgressBar) findCachedView(AppResources.Id.progressBar) != null) {
                        ProgressBar progressBar = (ProgressBar) findCachedView(AppResources.Id.progressBar);
                        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                }
            });
            // Existing children are delivered to onChildAdded when the listener is attached, and
            // new ones after that, so the list grows in the order Firebase sends them.
            historyRef.addChildEventListener(historyListener = new ChildEventListener() {
                // Removals, changes and moves are not mirrored in the list; only additions are.
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                }

                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                    ArrayList list = getHistoryList(ProfileActivity.this);
                    if (list == null) Intrinsics.throwNpe();
                    Object entry = dataSnapshot.getValue(CommentEntry.class);
                    if (entry == null) Intrinsics.throwNpe();
                    list.add(entry);
                    HistoryAdapter adapter = getHistoryAdapter(ProfileActivity.this);
                    if (adapter == null) Intrinsics.throwNpe();
                    // The whole list is redrawn on each single addition.
                    adapter.notifyDataSetChanged();
                }

                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                }

                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                }

                public void onCancelled(DatabaseError databaseError) {
                }
            });
            ((Button) findCachedView(AppResources.Id.btnRutTien)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Presses that come before the first profile load do nothing.
                    if (ProfileActivity.getUserProfile(ProfileActivity.this) != null) {
                        UserProfile currentProfile = getUserProfile(ProfileActivity.this);
                        if (currentProfile == null) Intrinsics.throwNpe();
                        // There are three outcomes. A balance under 10000 shows the not-enough
                        // dialog, a pendingCount of 0 offers the confirmation, and any other count
                        // shows the wait dialog.
                        if (currentProfile.getSotienvnd() < 10000) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                            builder.setTitle(R.string.myprofilechuadutien);
                            builder.setPositiveButton(R.string.ok, DismissInsufficientFundsListener.INSTANCE);
                            builder.create();
                            if (!isFinishing()) {
                                builder.show();
                            }
                        } else if (ProfileActivity.getPendingCount(ProfileActivity.this) == 0) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                            alertDialogBuilder.setTitle(R.string.myprofileruttien);
                            alertDialogBuilder.setPositiveButton(R.string.dung, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Only whole multiples of 10000 are withdrawn
                                    UserProfile userProfile = getUserProfile(ProfileActivity.this);
                                    if (userProfile == null) Intrinsics.throwNpe();
                                    // Integer division keeps only whole 10000 units: a balance of
                                    // 25300 gives 2 units, so 20000 is deducted and 5300 remains.
                                    int withdrawUnits = userProfile.getSotienvnd() / 10000;
                                    userProfile = getUserProfile(ProfileActivity.this);
                                    if (userProfile == null) Intrinsics.throwNpe();
                                    UserProfile balanceProfile = getUserProfile(ProfileActivity.this);
                                    if (balanceProfile == null) Intrinsics.throwNpe();
                                    // This changes the cached profile in place, and the next step
                                    // then writes that profile out.
                                    userProfile.setSotienvnd(balanceProfile.getSotienvnd() - withdrawUnits * 10000);
                                    DatabaseReference userInfoRef = getUserInfoRef(ProfileActivity.this);
                                    if (userInfoRef == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    // Writes the whole profile back, so the value listener
                                    // re-renders the reduced balance.
                                    userInfoRef.setValue(getUserProfile(ProfileActivity.this));
                                    DatabaseReference reference = getPendingRef(ProfileActivity.this);
                                    if (reference == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    // Setting pending to 1 makes the pending listener set
                                    // pendingCount to 1, so further presses get the wait dialog
                                    // instead of a second withdrawal.
                                    reference.setValue(Integer.valueOf(1));
                                    DateFormat dateFormat = DateFormat.getDateTimeInstance();
                                    Calendar calendar = Calendar.getInstance();
                                    Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
                                    // The local date and time in the device's default format,
                                    // stored with the message as the new history entry.
                                    String time = dateFormat.format(calendar.getTime());
                                    reference = getHistoryRef(ProfileActivity.this);
                                    if (reference == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    // push adds a child under a newly generated key, which the
                                    // history listener then appends to the list.
                                    DatabaseReference entryRef = reference.push();
                                    // The message is R.string.rt, the withdrawn amount (20000 in
                                    // the example above) and R.string.lhfp, joined by spaces.
                                    String message = ProfileActivity.this.getString(R.string.rt) + " " + withdrawUnits * 10000 + " " + ProfileActivity.this.getString(R.string.lhfp);
                                    Intrinsics.checkExpressionValueIsNotNull(time, "time");
                                    entryRef.setValue(new CommentEntry(message, time));
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                                    alertDialogBuilder.setMessage("Bạn vui lòng liên hệ Fanpage Facebook để nhận thanh toán nha!\n Hãy gửi tin nhắn hộp thư hoặc bình luận bất cứ một bài viết nào hoặc viết lên tường Fanpage Facebook What Song, Admin sẽ phản hồi bạn và thanh toán cho bạn trong thời gian sớm nhất!");
                                    // The positive button opens the R.string.linkfanpage address
                                    // with a view intent, and the negative button only dismisses
                                    // the dialog.
                                    alertDialogBuilder.setPositiveButton("Đến fanpage", new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialogInterface, int which) {
                                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.linkfanpage))));
                                        }
                                    });
                                    alertDialogBuilder.setNegativeButton("Trở về", DismissBackListener.INSTANCE);
                                    alertDialogBuilder.create();
                                    if (!isFinishing()) {
                                        alertDialogBuilder.show();
                                    }
                                }
                            });
                            // Cancelling only dismisses the dialog; nothing is written.
                            alertDialogBuilder.setNegativeButton(R.string.sai, DismissCancelWithdrawListener.INSTANCE);
                            alertDialogBuilder.create();
                            if (!isFinishing()) {
                                alertDialogBuilder.show();
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                            alertDialogBuilder.setTitle(R.string.myprofilevuilongcho);
                            alertDialogBuilder.setPositiveButton(R.string.ok, DismissWaitListener.INSTANCE);
                            alertDialogBuilder.create();
                            if (!isFinishing()) {
                                alertDialogBuilder.show();
                            }
                        }
                    }
                }
            });
            ((Button) findCachedView(AppResources.Id.btnDangXuat)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                    alertDialogBuilder.setTitle(R.string.myprofilebancochacchan);
                    alertDialogBuilder.setPositiveButton(R.string.dung, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            LoginManager.getInstance().logOut();
                            FirebaseAuth.getInstance().signOut();
                            // Signs out of both Facebook login and Firebase auth before opening
                            // LoginActivity, and finish removes this screen so back does not
                            // return to it.
                            startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.sai, DismissLogoutCancelListener.INSTANCE);
                    alertDialogBuilder.create();
                    if (!isFinishing()) {
                        alertDialogBuilder.show();
                    }
                }
            });
            ((TextView) findCachedView(AppResources.Id.tvFanpage)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Opens the same R.string.linkfanpage address that the withdrawal dialog uses.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.linkfanpage))));
                }
            });
            // Every history row opens the fanpage address, whatever its position.
            historyAdapter.setItemClickListener(new HistoryAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.linkfanpage))));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating connection check so it no longer runs after destroy.
        handler.removeCallbacks(connectionChecker);
        // The listeners are added only for a signed-in user
        if (userInfoRef != null) {
            // Detaching the listeners stops later database changes from calling into this
            // destroyed activity.
            userInfoRef.removeEventListener(userInfoListener);
            pendingRef.removeEventListener(pendingListener);
            historyRef.removeEventListener(historyListener);
        }
    }

    /**
     * The anonymous listeners read and write this activity's fields through these static
     * accessors; each one only returns or sets a field.
     */
    public static final UserProfile getUserProfile(ProfileActivity activity) {
        return activity.userProfile;
    }

    public static final void setPendingCount(ProfileActivity activity, int count) {
        activity.pendingCount = count;
    }

    public static final void setUserProfile(ProfileActivity activity, UserProfile profile) {
        activity.userProfile = profile;
    }

    public static final int getPendingCount(ProfileActivity activity) {
        return activity.pendingCount;
    }

    public static final ArrayList getHistoryList(ProfileActivity activity) {
        return activity.historyList;
    }

    public static final HistoryAdapter getHistoryAdapter(ProfileActivity activity) {
        return activity.historyAdapter;
    }

    public static final DatabaseReference getUserInfoRef(ProfileActivity activity) {
        return activity.userInfoRef;
    }

    public static final DatabaseReference getPendingRef(ProfileActivity activity) {
        return activity.pendingRef;
    }

    public static final DatabaseReference getHistoryRef(ProfileActivity activity) {
        return activity.historyRef;
    }

    public static final Handler getHandler(ProfileActivity activity) {
        return activity.handler;
    }
}
