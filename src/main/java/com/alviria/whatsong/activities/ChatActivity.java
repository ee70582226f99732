/*
 * Runs a chat room screen on the Firebase Realtime Database: up to the last 100 entries under
 * chat/message fill a message list, entries under chat/online fill an online-users drawer, and the
 * send button pushes a new message map built from the input, the Facebook profile and the cached
 * exp and coin. onCreate must run first; it builds the lists and adapters, resolves the database
 * references and registers the UserInfo, message and online listeners. onResume watches the
 * connection state and writes this client's online entry on connect. onStop deletes that entry,
 * detaches the online listener and empties the local online list, and onRestart attaches the
 * listener again. The back key asks for confirmation and, on a random half of confirmed exits,
 * starts loading an interstitial ad before finishing.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import unnamed.AppResources;
import unnamed.AppState;
import unnamed.ChatMessage;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageAdapter;
import unnamed.OnlineUserAdapter;
import com.facebook.Profile;
import unnamed.UserProfile;
import unnamed.UserAccount;

public final class ChatActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Copied from the user's UserInfo snapshot by userInfoListener; it starts at 0 and is written
     * into each message the send button pushes.
     */
    private int coin;
    private FirebaseUser currentUser;
    private FirebaseDatabase database;
    /**
     * Filled the same way as coin and sent with each message alongside it.
     */
    private int exp;
    /**
     * Layout manager of the message list only; the message listener and the scroll listener ask it
     * for the last visible position.
     */
    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private DatabaseReference messageRef;
    /**
     * Backing list for messageAdapter. It holds chat messages plus the ad placeholder items that
     * onChildAdded inserts, so its size counts more than just the messages.
     */
    private ArrayList<ChatMessage> messages;
    private DatabaseReference onlineRef;
    /**
     * Push key of this client's entry under chat/online. It is set on each connected event and
     * read by onStop to delete that entry; it stays null until the first connected event.
     */
    private String onlineKey;
    private OnlineUserAdapter onlineAdapter;
    /**
     * Backing list for onlineAdapter, kept to one item per facebookId by the online listener's add
     * and remove handlers.
     */
    private ArrayList<UserAccount> onlineUsers;
    private InterstitialAd interstitialAd;
    /**
     * Maps a view id to the view found for it; created lazily by findCachedViewById.
     */
    private HashMap viewCache;
    // Kept so that they can be removed: the message and UserInfo listeners at destroy, the online list's listener
    // at stop (added again at restart) and the connection listener at stop (added again at the next resume).
    private ValueEventListener userInfoListener;
    private ChildEventListener messageListener;
    private ChildEventListener onlineListener;
    private ValueEventListener connectedListener;

    /**
     * Static accessors through which the anonymous listeners in onCreate, onResume and onKeyDown
     * read and write this activity's fields.
     */
    public static final int getExp(ChatActivity receiver) {
        return receiver.exp;
    }

    public static final void setExp(ChatActivity receiver, int value) {
        receiver.exp = value;
    }

    public static final void setOnlineKey(ChatActivity receiver, String value) {
        receiver.onlineKey = value;
    }

    public static final int getCoin(ChatActivity receiver) {
        return receiver.coin;
    }

    public static final void setCoin(ChatActivity receiver, int value) {
        receiver.coin = value;
    }

    public static final FirebaseUser getCurrentUser(ChatActivity receiver) {
        return receiver.currentUser;
    }

    public static final DatabaseReference getMessageRef(ChatActivity receiver) {
        return receiver.messageRef;
    }

    public static final ArrayList getMessages(ChatActivity receiver) {
        return receiver.messages;
    }

    public static final MessageAdapter getMessageAdapter(ChatActivity receiver) {
        return receiver.messageAdapter;
    }

    public static final LinearLayoutManager getLayoutManager(ChatActivity receiver) {
        return receiver.layoutManager;
    }

    public static final ArrayList getOnlineUsers(ChatActivity receiver) {
        return receiver.onlineUsers;
    }

    public static final OnlineUserAdapter getOnlineAdapter(ChatActivity receiver) {
        return receiver.onlineAdapter;
    }

    public static final DatabaseReference getOnlineRef(ChatActivity receiver) {
        return receiver.onlineRef;
    }

    /**
     * Must run after setContentView, so that the RecyclerViews exist, and before any listener is
     * registered, because the listeners add to messages and onlineUsers and notify the adapters.
     * Each RecyclerView gets its own LinearLayoutManager; only the message list's manager is kept
     * in a field.
     */
    private final void initRecyclerViews() {
        messages = new ArrayList();
        onlineUsers = new ArrayList();
        messageAdapter = new MessageAdapter(messages);
        onlineAdapter = new OnlineUserAdapter(onlineUsers);

        layoutManager = new LinearLayoutManager(this);
        // checkExpressionValueIsNotNull throws if the layout has no view with this id.
        RecyclerView rvMessage = (RecyclerView) findCachedViewById(AppResources.Id.rvMessage);
        Intrinsics.checkExpressionValueIsNotNull(rvMessage, "rvMessage");
        rvMessage.setLayoutManager(layoutManager);
        rvMessage = (RecyclerView) findCachedViewById(AppResources.Id.rvMessage);
        Intrinsics.checkExpressionValueIsNotNull(rvMessage, "rvMessage");
        rvMessage.setAdapter(messageAdapter);
        RecyclerView rvOnline = (RecyclerView) findCachedViewById(AppResources.Id.rvOnline);
        Intrinsics.checkExpressionValueIsNotNull(rvOnline, "rvOnline");
        rvOnline.setLayoutManager(new LinearLayoutManager(this));
        rvOnline = (RecyclerView) findCachedViewById(AppResources.Id.rvOnline);
        Intrinsics.checkExpressionValueIsNotNull(rvOnline, "rvOnline");
        rvOnline.setAdapter(onlineAdapter);
    }

    /**
     * Static entry point used by the exit dialog's positive button.
     */
    public static final void callLoadInterstitialAd(ChatActivity receiver) {
        receiver.loadInterstitialAd();
    }

    // Loads the interstitial ad; it is shown once loaded (see the ad-loaded callback)
    private final void loadInterstitialAd() {
        // Each call builds a new InterstitialAd and replaces the one held in the field; this
        // activity is set as its listener, so onAdLoaded and the other callbacks below receive its
        // events.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        InterstitialAd interstitial = interstitialAd;
        if (interstitial == null) {
            Intrinsics.throwNpe();
        }

        interstitial.setAdListener(this);
        interstitial = interstitialAd;
        if (interstitial == null) {
            Intrinsics.throwNpe();
        }

        interstitial.loadAd();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        InterstitialAd interstitial = interstitialAd;
        if (interstitial == null) {
            Intrinsics.throwNpe();
        }

        interstitial.show();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(error, "error");
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    /**
     * The id is boxed as an Integer key. If findViewById returns null, that null is stored, but
     * get then returns null on the next lookup too, so findViewById is called again; only found
     * views are effectively cached.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat);
        this.initRecyclerViews();
        this.setSupportActionBar((Toolbar) this.findCachedViewById(AppResources.Id.toolbar));
        // Ties the drawer to the toolbar's navigation button; syncState sets the button's icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) this.findCachedViewById(AppResources.Id.drawer),
                (Toolbar) this.findCachedViewById(AppResources.Id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        DrawerLayout drawer = (DrawerLayout) this.findCachedViewById(AppResources.Id.drawer);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        this.database = FirebaseDatabase.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
        // onCreate needs a signed-in user: if getCurrentUser returns null, the check a few lines
        // below throws a NullPointerException.
        this.currentUser = auth.getCurrentUser();
        FirebaseDatabase db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }

        // Message entries live under chat/message and online entries under chat/online; onlineRef
        // is resolved again in onResume to the same path.
        this.messageRef = db.getReference("chat/message");
        FirebaseDatabase onlineDb = this.database;
        if (onlineDb == null) {
            Intrinsics.throwNpe();
        }

        this.onlineRef = onlineDb.getReference("chat/online");
        FirebaseDatabase userInfoDb = this.database;
        if (userInfoDb == null) {
            Intrinsics.throwNpe();
        }

        FirebaseUser user = this.currentUser;
        if (user == null) {
            Intrinsics.throwNpe();
        }

        DatabaseReference userInfoRef = userInfoDb.getReference("UserInfo/" + user.getUid());
        // Stays attached until onDestroy and runs again on every change of the user's node, so exp
        // and coin follow the stored profile while the screen is alive.
        userInfoRef.addValueEventListener(this.userInfoListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    Intrinsics.throwNpe();
                }

                // exp and coin stay at 0 until this snapshot yields a UserProfile. Messages sent
                // before that carry 0 for both.
                if (dataSnapshot.getValue(UserProfile.class) != null) {
                    // The snapshot is deserialized a second time here; the first call served only
                    // as the null test.
                    UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                    if (userProfile == null) {
                        Intrinsics.throwNpe();
                    }

                    ChatActivity.setExp(ChatActivity.this, userProfile.getExp());
                    ChatActivity.setCoin(ChatActivity.this, userProfile.getCoin());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
            }
        });
        ((Button) this.findCachedViewById(AppResources.Id.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EditText edtMessage = (EditText) ChatActivity.this.findCachedViewById(AppResources.Id.edtMessage);
                if (edtMessage == null) {
                    Intrinsics.throwNpe();
                }

                // The trimming below works on this copy, and the input field is left as it is when
                // nothing remains after trimming.
                CharSequence text = edtMessage.getText().toString();
                // Strip characters up to ' ' from both ends of the input
                int endIndex = text.length() - 1;
                boolean startFound = false;
                int startIndex = 0;

                // Example: for "  hi \n", startIndex moves from 0 to 2 and stops at 'h', then
                // endIndex moves from 5 down to 3 and stops at 'i', giving subSequence(2, 4),
                // which is "hi". If every character is at most ' ', startIndex passes endIndex and
                // the result is empty.
                while (startIndex <= endIndex) {
                    boolean match = text.charAt(!startFound ? startIndex : endIndex) <= ' ';
                    if (!startFound) {
                        if (!match) {
                            startFound = true;
                        } else {
                            ++startIndex;
                        }
                    } else {
                        if (!match) {
                            break;
                        }
                        --endIndex;
                    }
                }

                String txtMessage = text.subSequence(startIndex, endIndex + 1).toString();
                // Blank or whitespace-only input sends nothing.
                if (txtMessage.length() > 0) {
                    // checkExpressionValueIsNotNull throws if there is no current Facebook
                    // profile, so sending needs a logged-in profile.
                    Profile profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String userName = profile.getName();
                    profile = Profile.getCurrentProfile();
                    Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                    String facebookId = profile.getId();
                    FirebaseUser currentUser = ChatActivity.getCurrentUser(ChatActivity.this);
                    if (currentUser == null) {
                        Intrinsics.throwNpe();
                    }

                    String firebaseId = currentUser.getUid();
                    HashMap message = new HashMap();
                    message.put("userName", userName);
                    message.put("facebookId", facebookId);
                    message.put("firebaseId", firebaseId);
                    message.put("message", txtMessage);
                    // ServerValue.TIMESTAMP is a placeholder that the server replaces with its own
                    // time when the write lands.
                    message.put("timeSend", ServerValue.TIMESTAMP);
                    message.put("exp", Integer.valueOf(ChatActivity.getExp(ChatActivity.this)));
                    message.put("coin", Integer.valueOf(ChatActivity.getCoin(ChatActivity.this)));
                    DatabaseReference messageRef = ChatActivity.getMessageRef(ChatActivity.this);
                    if (messageRef == null) {
                        Intrinsics.throwNpe();
                    }

                    // push() creates a new child with a time-ordered key. The message is not added
                    // to the local list here; it appears only when messageListener's onChildAdded
                    // delivers it back.
                    messageRef.push().setValue(message);
                    EditText input = (EditText) ChatActivity.this.findCachedViewById(AppResources.Id.edtMessage);
                    if (input == null) {
                        Intrinsics.throwNpe();
                    }

                    input.setText("");

                    try {
                        RecyclerView rvMessage = (RecyclerView) ChatActivity.this.findCachedViewById(AppResources.Id.rvMessage);
                        if (rvMessage == null) {
                            Intrinsics.throwNpe();
                        }

                        ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                        if (messageList == null) {
                            Intrinsics.throwNpe();
                        }

                        // Scrolls to the last item present now, which does not yet include the
                        // message just sent. Any exception from this block is printed and not
                        // rethrown.
                        int lastPosition = messageList.size() - 1;
                        rvMessage.smoothScrollToPosition(lastPosition);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }
        });
        DatabaseReference messageReference = this.messageRef;
        if (messageReference == null) {
            Intrinsics.throwNpe();
        }

        // One-time read of the whole message node: when it holds no data, no onChildAdded will
        // arrive to hide the progress bar, so it is hidden here.
        messageReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    Intrinsics.throwNpe();
                }

                if (!dataSnapshot.exists() && (ProgressBar) ChatActivity.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) ChatActivity.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        DatabaseReference recentMessageRef = this.messageRef;
        if (recentMessageRef == null) {
            Intrinsics.throwNpe();
        }

        // The limitToLast(100) query first delivers up to the 100 newest messages in order, then
        // each new one. Removals reported by the query are ignored below, so the local list only
        // grows.
        recentMessageRef.limitToLast(100).addChildEventListener(this.messageListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                if (messageList == null) {
                    Intrinsics.throwNpe();
                }

                // Every 50 messages an ad placeholder item goes in before the message
                if (messageList.size() % 50 == 0) {
                    // Example: an empty list gets the placeholder at index 0 and the message at 1;
                    // when the size next reaches 50, the placeholder lands at 50 and the message
                    // at 51, and the next pair starts at size 100.
                    messageList = ChatActivity.getMessages(ChatActivity.this);
                    if (messageList == null) {
                        Intrinsics.throwNpe();
                    }

                    messageList.add(new ChatMessage("Ads", "Ads", "Ads", "Ads", 0L, 0, 0));
                    ArrayList targetList = ChatActivity.getMessages(ChatActivity.this);
                    if (targetList == null) {
                        Intrinsics.throwNpe();
                    }

                    // getValue returns null for a child that cannot be read as a ChatMessage, and
                    // the check below then throws a NullPointerException.
                    ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);
                    if (chatMessage == null) {
                        Intrinsics.throwNpe();
                    }

                    targetList.add(chatMessage);
                    ChatActivity.getMessageAdapter(ChatActivity.this).notifyDataSetChanged();
                } else {
                    ArrayList targetList = ChatActivity.getMessages(ChatActivity.this);
                    if (targetList == null) {
                        Intrinsics.throwNpe();
                    }

                    ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);
                    if (chatMessage == null) {
                        Intrinsics.throwNpe();
                    }

                    targetList.add(chatMessage);
                    MessageAdapter adapter = ChatActivity.getMessageAdapter(ChatActivity.this);
                    if (adapter == null) {
                        Intrinsics.throwNpe();
                    }

                    adapter.notifyDataSetChanged();
                }

                LinearLayoutManager manager = ChatActivity.getLayoutManager(ChatActivity.this);
                if (manager == null) {
                    Intrinsics.throwNpe();
                }

                // Follow new messages only while the list is near its end
                scroll:
                {
                    // Example: with 40 items, the list scrolls when findLastVisibleItemPosition() returns 37 or more. A
                    // value of -1 always scrolls.
                    if (manager.findLastVisibleItemPosition() != -1) {
                        // The position is read a second time from the same manager to compare it
                        // with the list size.
                        LinearLayoutManager currentManager = ChatActivity.getLayoutManager(ChatActivity.this);
                        if (currentManager == null) {
                            Intrinsics.throwNpe();
                        }

                        int lastVisible = currentManager.findLastVisibleItemPosition();
                        ArrayList currentMessages = ChatActivity.getMessages(ChatActivity.this);
                        if (currentMessages == null) {
                            Intrinsics.throwNpe();
                        }

                        if (lastVisible < currentMessages.size() - 3) {
                            break scroll;
                        }
                    }

                    RecyclerView rvMessage = (RecyclerView) ChatActivity.this.findCachedViewById(AppResources.Id.rvMessage);
                    if (rvMessage == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList currentMessages = ChatActivity.getMessages(ChatActivity.this);
                    if (currentMessages == null) {
                        Intrinsics.throwNpe();
                    }

                    // Size minus one is the newest item, which may be a message just added after a
                    // placeholder.
                    int lastPosition = currentMessages.size() - 1;
                    rvMessage.smoothScrollToPosition(lastPosition);
                }

                // The bar is hidden once the first message arrives; later calls find it already
                // hidden.
                if ((ProgressBar) ChatActivity.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) ChatActivity.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }
        });
        DatabaseReference onlineReference = this.onlineRef;
        if (onlineReference == null) {
            Intrinsics.throwNpe();
        }

        // Kept in a field so onStop can detach it and onRestart can attach the same object again.
        onlineReference.addChildEventListener(this.onlineListener = new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Finds the list item with the same facebookId as the removed entry and deletes
                // it.
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                UserAccount userAccount = dataSnapshot.getValue(UserAccount.class);
                ArrayList users = ChatActivity.getOnlineUsers(ChatActivity.this);
                if (users == null) {
                    Intrinsics.throwNpe();
                }

                int size = users.size();
                int index = -1;
                for (int i = 0; i < size; i++) {
                    if (userAccount == null) {
                        Intrinsics.throwNpe();
                    }

                    String facebookId = userAccount.getFacebookId();
                    ArrayList currentUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                    if (currentUsers == null) {
                        Intrinsics.throwNpe();
                    }

                    // The loop does not stop at a match, so index ends at the last matching
                    // position, or -1 when none matches. Example: with items A, B, A and A
                    // removed, index ends at 2.
                    index = Intrinsics.areEqual(facebookId, ((UserAccount) currentUsers.get(i)).getFacebookId()) ? i : index;
                }

                ArrayList currentUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                if (currentUsers == null) {
                    Intrinsics.throwNpe();
                }

                // With no match the list is left as it is; the adapter is still notified and the
                // count label rewritten.
                if (index > -1 && currentUsers.size() > index) {
                    ArrayList removeFrom = ChatActivity.getOnlineUsers(ChatActivity.this);
                    if (removeFrom == null) {
                        Intrinsics.throwNpe();
                    }

                    removeFrom.remove(index);
                }

                OnlineUserAdapter adapter = ChatActivity.getOnlineAdapter(ChatActivity.this);
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }

                adapter.notifyDataSetChanged();
                ArrayList updatedUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                if (updatedUsers == null) {
                    Intrinsics.throwNpe();
                }

                // The label shows the list size after the removal.
                String onlineText = "Thành viên trực tuyến: " + updatedUsers.size();
                TextView tvNumberOnline = (TextView) ChatActivity.this.findCachedViewById(AppResources.Id.tvNumberOnline);
                if (tvNumberOnline == null) {
                    Intrinsics.throwNpe();
                }

                tvNumberOnline.setText(onlineText);
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                UserAccount userAccount = dataSnapshot.getValue(UserAccount.class);
                ArrayList users = ChatActivity.getOnlineUsers(ChatActivity.this);
                if (users == null) {
                    Intrinsics.throwNpe();
                }

                int size = users.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    ArrayList currentUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                    if (currentUsers == null) {
                        Intrinsics.throwNpe();
                    }

                    String facebookId = ((UserAccount) currentUsers.get(i)).getFacebookId();
                    if (userAccount == null) {
                        Intrinsics.throwNpe();
                    }

                    if (Intrinsics.areEqual(facebookId, userAccount.getFacebookId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    ArrayList currentUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                    if (currentUsers == null) {
                        Intrinsics.throwNpe();
                    }

                    if (userAccount == null) {
                        Intrinsics.throwNpe();
                    }

                    currentUsers.add(userAccount);
                }

                OnlineUserAdapter adapter = ChatActivity.getOnlineAdapter(ChatActivity.this);
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }

                adapter.notifyDataSetChanged();
                TextView tvNumberOnline = (TextView) ChatActivity.this.findCachedViewById(AppResources.Id.tvNumberOnline);
                Intrinsics.checkExpressionValueIsNotNull(tvNumberOnline, "tvNumberOnline");
                String onlineText = "Thành viên trực tuyến: ";
                ArrayList updatedUsers = ChatActivity.getOnlineUsers(ChatActivity.this);
                if (updatedUsers == null) {
                    Intrinsics.throwNpe();
                }

                onlineText = onlineText + updatedUsers.size();
                tvNumberOnline.setText(onlineText);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                Intrinsics.checkParameterIsNotNull(s, "s");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                Intrinsics.checkParameterIsNotNull(s, "s");
            }
        });
        MessageAdapter adapter = this.messageAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }

        // Tapping a message appends "@" plus its author name and ": " to the input, for example
        // "@user1: ". The position is used directly as an index into messages, so tapping an ad
        // placeholder appends "@Ads: ".
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                StringBuilder builder = new StringBuilder().append("@");
                ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                if (messageList == null) {
                    Intrinsics.throwNpe();
                }

                String text = builder.append(((ChatMessage) messageList.get(position)).getUserName()).append(": ").toString();
                EditText edtMessage = (EditText) ChatActivity.this.findCachedViewById(AppResources.Id.edtMessage);
                if (edtMessage == null) {
                    Intrinsics.throwNpe();
                }

                edtMessage.append(text);
            }
        });
        adapter = this.messageAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }

        // Long press stores the chosen message in AppState.INSTANCE and opens FriendActivity,
        // without passing it in the intent.
        adapter.setOnItemLongClickListener(new MessageAdapter.OnItemLongClickListener() {
            @Override
            public final void onItemLongClick(View view, int position) {
                ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                if (messageList == null) {
                    Intrinsics.throwNpe();
                }

                AppState.INSTANCE.setMessage((ChatMessage) messageList.get(position));
                ChatActivity.this.startActivity(new Intent(ChatActivity.this.getApplicationContext(), FriendActivity.class));
            }
        });
        ((RecyclerView) this.findCachedViewById(AppResources.Id.rvMessage)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = ChatActivity.getLayoutManager(ChatActivity.this);
                if (manager == null) {
                    Intrinsics.throwNpe();
                }

                int lastVisible = manager.findLastVisibleItemPosition();
                ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                if (messageList == null) {
                    Intrinsics.throwNpe();
                }

                // The jump-to-bottom button is only shown while the last message is out of view
                if (lastVisible >= messageList.size() - 1) {
                    FloatingActionButton btnBottom = (FloatingActionButton) ChatActivity.this.findCachedViewById(AppResources.Id.btnBottom);
                    Intrinsics.checkExpressionValueIsNotNull(btnBottom, "btnBottom");
                    if (btnBottom.isShown()) {
                        ((FloatingActionButton) ChatActivity.this.findCachedViewById(AppResources.Id.btnBottom)).hide();
                    }
                } else {
                    FloatingActionButton btnBottom = (FloatingActionButton) ChatActivity.this.findCachedViewById(AppResources.Id.btnBottom);
                    Intrinsics.checkExpressionValueIsNotNull(btnBottom, "btnBottom");
                    if (!btnBottom.isShown()) {
                        ((FloatingActionButton) ChatActivity.this.findCachedViewById(AppResources.Id.btnBottom)).show();
                    }
                }

            }
        });
        FloatingActionButton btnBottom = (FloatingActionButton) this.findCachedViewById(AppResources.Id.btnBottom);
        if (btnBottom == null) {
            Intrinsics.throwNpe();
        }

        // Jumps smoothly to the newest item; any exception is printed and not rethrown.
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    RecyclerView rvMessage = (RecyclerView) ChatActivity.this.findCachedViewById(AppResources.Id.rvMessage);
                    if (rvMessage == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList messageList = ChatActivity.getMessages(ChatActivity.this);
                    if (messageList == null) {
                        Intrinsics.throwNpe();
                    }

                    rvMessage.smoothScrollToPosition(messageList.size() - 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
        // JavaScript is enabled, and a plain WebViewClient keeps pages the user opens from links
        // inside this WebView instead of handing them to another app.
        WebView webView = (WebView) this.findCachedViewById(AppResources.Id.webView);
        if (webView == null) {
            Intrinsics.throwNpe();
        }

        WebSettings settings = webView.getSettings();
        if (settings == null) {
            Intrinsics.throwNpe();
        }

        settings.setJavaScriptEnabled(true);
        webView = (WebView) this.findCachedViewById(AppResources.Id.webView);
        if (webView == null) {
            Intrinsics.throwNpe();
        }

        webView.setWebViewClient(new WebViewClient());
        webView = (WebView) this.findCachedViewById(AppResources.Id.webView);
        if (webView == null) {
            Intrinsics.throwNpe();
        }

        webView.loadUrl("http://m.nhaccuatui.com");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebView webView = (WebView) this.findCachedViewById(AppResources.Id.webView);
        if (webView == null) {
            Intrinsics.throwNpe();
        }

        webView.destroy();
        FirebaseDatabase db = this.database;
        FirebaseUser user = this.currentUser;
        // Both fields are set in onCreate; a null here throws a NullPointerException.
        if (db == null || user == null) {
            Intrinsics.throwNpe();
        }

        db.getReference("UserInfo/" + user.getUid()).removeEventListener(this.userInfoListener);
        DatabaseReference messageReference = this.messageRef;
        if (messageReference == null) {
            Intrinsics.throwNpe();
        }

        messageReference.removeEventListener(this.messageListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Back key: ask before leaving the chat room
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("Bạn đã chắc chắn muốn rời phòng chat?");
            dialogBuilder.setPositiveButton("Có", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // nextInt(2) returns 0 or 1, so about half of confirmed exits start an ad
                    // load. finish() runs right after, whether or not the ad loads.
                    int randomNum = (new Random()).nextInt(2);
                    if (randomNum == 1) {
                        ChatActivity.callLoadInterstitialAd(ChatActivity.this);
                    }

                    ChatActivity.this.finish();
                }
            });
            // The negative button uses the shared dismiss-only listener.
            dialogBuilder.setNegativeButton("Không", DismissClickListener.INSTANCE);
            dialogBuilder.create();
            // The dialog is only shown while the activity is not finishing.
            if (!this.isFinishing()) {
                dialogBuilder.show();
            }
            // Returning true consumes the back key, so the activity closes only through the
            // dialog's positive button.
            return true;
        }

        // Every other key is passed to super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.buttonOnline) {
            DrawerLayout drawer = (DrawerLayout) this.findCachedViewById(AppResources.Id.drawer);
            if (drawer == null) {
                Intrinsics.throwNpe();
            }

            drawer.openDrawer(GravityCompat.END);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseDatabase db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }

        this.onlineRef = db.getReference("chat/online");
        db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }

        // This is Firebase's connection-state path. The handler runs again on every change, and
        // only a true value writes an online entry.
        // onStop removes it and the next resume adds it again; a pause and resume keeps the one
        // listener, so the entry is not written twice.
        if (this.connectedListener != null) {
            return;
        }

        db.getReference(".info/connected").addValueEventListener(this.connectedListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    Intrinsics.throwNpe();
                }

                // A null value makes the check below throw a NullPointerException.
                Boolean connected = snapshot.getValue(boolean.class);
                if (connected == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(connected, "connected!!");
                if (connected) {
                    DatabaseReference onlineReference = ChatActivity.getOnlineRef(ChatActivity.this);
                    if (onlineReference == null) {
                        Intrinsics.throwNpe();
                    }

                    // Each true event pushes a new entry, and onlineKey holds only the latest key.
                    DatabaseReference onlineEntry = onlineReference.push();
                    Intrinsics.checkExpressionValueIsNotNull(onlineEntry, "onlineEntry");
                    ChatActivity.setOnlineKey(ChatActivity.this, onlineEntry.getKey());

                    try {
                        FirebaseUser user = ChatActivity.getCurrentUser(ChatActivity.this);
                        if (user == null) {
                            Intrinsics.throwNpe();
                        }

                        String uid = user.getUid();
                        Intrinsics.checkExpressionValueIsNotNull(uid, "user!!.uid");
                        Profile profile = Profile.getCurrentProfile();
                        Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                        String facebookId = profile.getId();
                        Intrinsics.checkExpressionValueIsNotNull(facebookId, "Profile.getCurrentProfile().id");
                        profile = Profile.getCurrentProfile();
                        Intrinsics.checkExpressionValueIsNotNull(profile, "Profile.getCurrentProfile()");
                        String name = profile.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "Profile.getCurrentProfile().name");
                        // Writes the uid, facebookId and name; a missing Facebook profile throws,
                        // and the exception is printed, so no entry is written.
                        onlineEntry.setValue(new UserAccount(uid, facebookId, name));
                        // Tells the server to delete the entry if the connection drops, covering
                        // exits where onStop does not run.
                        onlineEntry.onDisconnect().removeValue();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.connectedListener != null) {
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(this.connectedListener);
            this.connectedListener = null;
        }

        try {
            DatabaseReference onlineReference = FirebaseDatabase.getInstance().getReference("chat/online");
            String key = this.onlineKey;
            // onlineKey is null if no connected event has come yet; the exception then thrown is
            // caught below and printed, and the rest of onStop still runs.
            if (key == null) {
                Intrinsics.throwNpe();
            }

            onlineReference.child(key).removeValue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ArrayList<UserAccount> users = this.onlineUsers;
        if (users == null) {
            Intrinsics.throwNpe();
        }

        // The local online list is emptied on every stop, and its listener removed. onRestart adds
        // the listener back, which delivers every entry again.
        users.clear();
        DatabaseReference onlineReference = this.onlineRef;
        if (onlineReference == null) {
            Intrinsics.throwNpe();
        }

        onlineReference.removeEventListener(this.onlineListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DatabaseReference onlineReference = this.onlineRef;
        if (onlineReference == null) {
            Intrinsics.throwNpe();
        }

        onlineReference.addChildEventListener(this.onlineListener);
    }
}
