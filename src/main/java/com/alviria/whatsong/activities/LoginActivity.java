/*
 * Signs the user in with Facebook and then Firebase, and opens MainActivity once a user is signed
 * in. The Facebook login result comes back through onActivityResult into the callback manager,
 * whose onSuccess passes the token to handleAccessToken, which exchanges it for a Firebase
 * credential. The sign-in result itself is acted on only on failure. The auth state listener,
 * added in onStart and removed in onStop, sees the new user, creates that user's database record
 * if it is missing, and moves on to the main screen. A text view offers an update dialog instead.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import unnamed.AppResources;
import unnamed.UserProfile;
import kotlin.jvm.internal.Intrinsics;
import android.support.v7.app.AlertDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public final class LoginActivity extends AppCompatActivity {
    /**
     * Current Firebase user as last seen by the auth state listener; null while signed out.
     */
    private FirebaseUser user;

    /**
     * Static accessors like this one let the anonymous listeners read and write the activity's
     * fields through an explicit instance.
     */
    public static final FirebaseUser getUser(LoginActivity activity) {
        return activity.user;
    }

    public static final void setUser(LoginActivity activity, FirebaseUser user) {
        activity.user = user;
    }

    /**
     * Only the manager from the later assignment in onCreate is used, both by the login button and
     * by onActivityResult.
     */
    private CallbackManager callbackManager;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private DatabaseReference userRef;
    private FirebaseDatabase database;
    /**
     * Facebook profile stored when a Firebase user appears; its name becomes the new record's
     * display name.
     */
    private Profile profile;
    /**
     * Map from view id to view, built on first use and filled by findCachedView.
     */
    private HashMap viewCache;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        this.database = FirebaseDatabase.getInstance();
        this.callbackManager = CallbackManager.Factory.create();
        this.auth = FirebaseAuth.getInstance();
        // Firebase calls this when it is registered and on every sign-in or sign-out, so an
        // already signed-in user leaves this screen as soon as onStart registers it.
        this.authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                Intrinsics.checkParameterIsNotNull(firebaseAuth, "firebaseAuth");
                LoginActivity.setUser(LoginActivity.this, firebaseAuth.getCurrentUser());
                // A null user means signed out; the screen then stays up for the user to log in.
                if (getUser(LoginActivity.this) != null) {
                    setProfile(LoginActivity.this, Profile.getCurrentProfile());
                    // The record lives at "UserInfo/" plus the value of getUser(...).getUid(), giving
                    // one path per account.
                    setUserRef(LoginActivity.this,
                            getDatabase(LoginActivity.this).getReference("UserInfo/" + getUser(LoginActivity.this).getUid()));
                    // One-time read: the callback runs once with the current value and is not kept
                    // as a listener.
                    getUserRef(LoginActivity.this).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                            // create the user record on first login
                            if (dataSnapshot.getValue() == null || !dataSnapshot.exists()) {
                                // Facebook's current profile supplies the id for the avatar
                                // address, while the name comes from the profile stored above.
                                Profile profile = Profile.getCurrentProfile();
                                String avatarUrl = "http://graph.facebook.com/" +
                                        profile.getId() + "/picture";
                                // New record: the display name, the avatar address, then fixed
                                // starting numbers in the order of UserProfile's constructor.
                                UserProfile userProfile = new UserProfile(getProfile(LoginActivity.this).getName(), avatarUrl,
                                        0, 0, 0, 0, 0, 0,
                                        1, 0);
                                getUserRef(LoginActivity.this).setValue(userProfile);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read is ignored, so no record is written.
                            Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
                        }
                    });
                    // Navigation does not wait for the read or the write above; those finish in
                    // the background.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                }

            }
        };
        // This manager replaces the one created earlier and is the one the button reports to.
        this.callbackManager = CallbackManager.Factory.create();
        ((LoginButton) this.findCachedView(AppResources.Id.loginButton)).setReadPermissions(new String[]{"email", "public_profile"});
        ((LoginButton) this.findCachedView(AppResources.Id.loginButton)).registerCallback(this.callbackManager,
                new FacebookCallback<LoginResult>() {
            // Runs after onActivityResult passes the Facebook result to the callback manager; the
            // token then goes on to Firebase.
            @Override
            public void onSuccess(LoginResult loginResult) {
                Intrinsics.checkParameterIsNotNull(loginResult, "loginResult");
                LoginActivity activity = LoginActivity.this;
                AccessToken accessToken = loginResult.getAccessToken();
                Intrinsics.checkExpressionValueIsNotNull(accessToken, "loginResult.accessToken");
                handleFacebookToken(activity, accessToken);
            }

            // Cancelling the Facebook login does nothing, so the user stays on this screen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // The message is the exception's text.
                Toast.makeText(LoginActivity.this.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        ((TextView) this.findCachedView(AppResources.Id.tvNotLogin)).setOnClickListener(new View.OnClickListener() {
            // The dialog's update button views a market URI, and its return button only closes the
            // dialog.
            @Override
            public final void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle(R.string.notice_google_play_service);
                builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // If no app can handle the URI, startActivity throws; the error is only
                        // printed.
                        try {
                            LoginActivity.this.startActivity(new Intent
                                    ("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=com.google.android.gms")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(R.string.notice_return, CancelDialogListener.INSTANCE);
                builder.create();
                // A dialog on a finishing activity can fail for lack of a valid window, so
                // builder.show() is skipped then.
                if (!LoginActivity.this.isFinishing()) {
                    builder.show();
                }
            }
        });
    }

    /**
     * Static bridge so the login callback can reach the private handleAccessToken.
     */
    public static final void handleFacebookToken(LoginActivity activity, AccessToken token) {
        activity.handleAccessToken(token);
    }

    /**
     * Exchanges the Facebook token for a Firebase credential and signs in. Success needs no
     * handling here, because the auth state listener reacts to the new user; only failure shows a
     * short toast.
     */
    private void handleAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        // Exceptions thrown while starting sign-in, including a missing auth instance, are printed
        // instead of crashing the screen.
        try {
            FirebaseAuth auth = this.auth;
            if (auth == null) {
                Intrinsics.throwNpe();
            }
            // Passing the activity ties the completion callback to its lifecycle, so it is dropped
            // once the activity stops.
            auth.signInWithCredential(credential).addOnCompleteListener(this,
                    new OnCompleteListener<AuthResult>() {
                @Override
                public final void onComplete(Task<AuthResult> task) {
                    Intrinsics.checkParameterIsNotNull(task, "task");
                    if (!task.isSuccessful()) {
                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Lỗi xác thực", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        // Paired with the removal in onStop, this keeps navigation from firing while the screen is
        // hidden.
        super.onStart();
        FirebaseAuth auth = this.auth;
        if (auth == null) {
            Intrinsics.throwNpe();
        }

        if (this.authStateListener == null) {
            Intrinsics.throwNpe();
        }

        auth.addAuthStateListener(this.authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal uses the same listener object that onStart added; a different instance would not
        // be removed.
        if (this.authStateListener != null) {
            FirebaseAuth auth = this.auth;
            if (auth == null) {
                Intrinsics.throwNpe();
            }

            if (this.authStateListener == null) {
                Intrinsics.throwNpe();
            }

            auth.removeAuthStateListener(this.authStateListener);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManager callbackManager = this.callbackManager;
        if (callbackManager == null) {
            Intrinsics.throwNpe();
        }

        // Forwarding every result is what delivers the Facebook login outcome to the button's
        // callback; without it onSuccess never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static final Profile getProfile(LoginActivity activity) {
        return activity.profile;
    }

    public static final void setProfile(LoginActivity activity, Profile profile) {
        activity.profile = profile;
    }

    public static final DatabaseReference getUserRef(LoginActivity activity) {
        return activity.userRef;
    }

    public static final void setUserRef(LoginActivity activity, DatabaseReference userRef) {
        activity.userRef = userRef;
    }

    public static final FirebaseDatabase getDatabase(LoginActivity activity) {
        return activity.database;
    }

    /**
     * Looks a view up once and then returns the stored one. For example, the first call for
     * loginButton runs findViewById and stores the result, and the second call returns the stored
     * view. A null result is stored too but counts as a miss, so the lookup runs again next time.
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


}
