/*
 * Shows the picture held in AppState and offers a bonus of a fifth of the score, capped at 5 EXP,
 * which is granted once a Facebook share completes. onCreate builds three Firebase references
 * under the signed-in user's uid, attaches value listeners that copy their numbers into fields,
 * and wires the buttons. The share outcome reaches the callback only because onActivityResult
 * forwards it to the CallbackManager. On success the share count and both EXP totals are raised
 * through addToStored, which reads each stored value before writing. Another button sends the same
 * picture and a text through the system chooser, and onDestroy detaches the three listeners.
 */
package com.alviria.whatsong.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import com.facebook.CallbackManager;
import kotlin.jvm.internal.Intrinsics;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import unnamed.AppResources;
import unnamed.AppState;

public final class ShareActivity extends AppCompatActivity {
    /**
     * Signed-in user, read once in onCreate; every path below is built from its uid, so onCreate
     * and shareApp throw a NullPointerException when nobody is signed in.
     */
    private FirebaseUser user;
    /**
     * These point at the EXPTuan resource prefix plus uid plus /exp, the UserInfo prefix plus uid
     * plus /exp, and the UserInfo prefix plus uid plus /share. They are assigned in onCreate and
     * read again by onDestroy.
     */
    private DatabaseReference tuanExpRef;
    private DatabaseReference userExpRef;
    private DatabaseReference shareRef;
    /**
     * Kept so that onDestroy can remove exactly the listeners that onCreate added.
     */
    private ValueEventListener tuanExpListener;
    private ValueEventListener userExpListener;
    private ValueEventListener shareListener;

    /**
     * Last numbers the listeners saw at the three references. Each stays 0 until data arrives and
     * keeps its old value when the node is empty; the awards do not read them, see addToStored.
     */
    private int tuanExp;
    private int userExp;
    private int shareCount;
    /**
     * Created first thing in onCreate, before the share button registers its callback, and fed by
     * onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Set once in onCreate; the same value is shown in the text and added to both EXP totals.
     */
    private long bonusExp;

    /**
     * Map from view id to view, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static accessors through which the listeners and callbacks in onCreate read and write this
     * activity's private state.
     */
    public static final int getTuanExp(ShareActivity activity) {
        return activity.tuanExp;
    }

    public static final void setTuanExp(ShareActivity activity, int tuanExp) {
        activity.tuanExp = tuanExp;
    }

    public static final int getUserExp(ShareActivity activity) {
        return activity.userExp;
    }

    public static final void setUserExp(ShareActivity activity, int userExp) {
        activity.userExp = userExp;
    }

    public static final int getShareCount(ShareActivity activity) {
        return activity.shareCount;
    }

    public static final void setShareCount(ShareActivity activity, int shareCount) {
        activity.shareCount = shareCount;
    }

    public static final DatabaseReference getShareRef(ShareActivity activity) {
        return activity.shareRef;
    }

    public static final long getBonusExp(ShareActivity activity) {
        return activity.bonusExp;
    }

    public static final DatabaseReference getTuanExpRef(ShareActivity activity) {
        return activity.tuanExpRef;
    }

    public static final DatabaseReference getUserExpRef(ShareActivity activity) {
        return activity.userExpRef;
    }

    public static final void triggerShare(ShareActivity activity) {
        activity.shareApp();
    }

    // Adds to the total as stored, read at the time of the write: the copies kept on this screen may not
    // have arrived yet, and writing one of those would put the bonus in place of the total.
    private static final void addToStored(final DatabaseReference reference, final int amount) {
        // One-shot read: the listener fires once with the current value and then detaches, so
        // repeated calls don't pile up listeners.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot == null) {
                    Intrinsics.throwNpe();
                }
                // A missing node counts as 0, so the first share writes 1; with 12 stored and
                // amount 3 it writes 15. The write waits for the read, and a cancelled read writes
                // nothing.
                int stored = snapshot.getValue() != null ? snapshot.getValue(int.class).intValue() : 0;
                reference.setValue(Integer.valueOf(stored + amount));
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

    private final void shareApp() {
        // Replaces the process VM policy with one built without any detections, so checks set
        // earlier no longer apply when the stream URI below is handed to another app.
        StrictMode.setVmPolicy((new android.os.StrictMode.VmPolicy.Builder()).build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        FirebaseUser currentUser = this.user;
        if(currentUser == null) {
            Intrinsics.throwNpe();
        }
        // The text embeds the display name; a user without one puts the word null into the text
        // through string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, "Lên là lên ! " + currentUser.getDisplayName() + " đang bứt phá trên Bảng xếp hạng và sắp được nhận thưởng! Cùng đua top với bạn ấy nhé: \nhttps://play.google.com/store/apps/details?id=com.alviria.whatsong");
        // Attaches the same picture shown in imvShareKetQua; the read-grant flag lets the chosen
        // app open it when it is a content URI.
        intent.putExtra(Intent.EXTRA_STREAM, AppState.INSTANCE.getUripicture());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No result is read back from the chooser, so this path grants no bonus.
        this.startActivity(Intent.createChooser(intent, "Chia sẻ với:"));
    }

    // Caches looked-up views by id.
    public View findCachedView(int viewId) {
        View view;
        // Keys are autoboxed Integer ids. A lookup that finds nothing is stored as null, but since
        // it reads back as null it is looked up again on the next call.
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        view = (View)this.viewCache.get(viewId);
        if(view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook CallbackManager; without this the share dialog's
        // outcome never reaches shareCallback.
        CallbackManager manager = this.callbackManager;
        if(manager == null) {
            Intrinsics.throwNpe();
        }
        manager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else so it already exists by the time a result can come back.
        this.callbackManager = CallbackManager.Factory.create();
        this.setContentView(R.layout.activity_share);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "mAuth");
        this.user = auth.getCurrentUser();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Each path is a string resource prefix, then the uid, then a child name, so all three
        // nodes belong to the current user.
        StringBuilder tuanExpPath = (new StringBuilder()).append(this.getString(R.string.EXPTuan));
        FirebaseUser userForTuanExp = this.user;
        if(userForTuanExp == null) {
            Intrinsics.throwNpe();
        }
        this.tuanExpRef = database.getReference(tuanExpPath.append(userForTuanExp.getUid()).append("/exp").toString());
        StringBuilder userExpPath = (new StringBuilder()).append(this.getString(R.string.UserInfo));
        FirebaseUser userForExp = this.user;
        if(userForExp == null) {
            Intrinsics.throwNpe();
        }
        this.userExpRef = database.getReference(userExpPath.append(userForExp.getUid()).append("/exp").toString());
        StringBuilder sharePath = (new StringBuilder()).append(this.getString(R.string.UserInfo));
        FirebaseUser userForShare = this.user;
        if(userForShare == null) {
            Intrinsics.throwNpe();
        }
        this.shareRef = database.getReference(sharePath.append(userForShare.getUid()).append("/share").toString());
        DatabaseReference reference = this.tuanExpRef;
        if(reference == null) {
            Intrinsics.throwNpe();
        }
        // Live listener: it fires now with the current value and again on every change until
        // onDestroy removes it.
        this.tuanExpListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot == null) {
                    Intrinsics.throwNpe();
                }
                // An empty node leaves the field as it was rather than resetting it.
                if(snapshot.getValue() != null) {
                    ShareActivity activity = ShareActivity.this;
                    Object value = snapshot.getValue(int.class);
                    if(value == null) {
                        Intrinsics.throwNpe();
                    }

                    ShareActivity.setTuanExp(activity, ((Number)value).intValue());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        reference = this.userExpRef;
        if(reference == null) {
            Intrinsics.throwNpe();
        }
        this.userExpListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot == null) {
                    Intrinsics.throwNpe();
                }
                if(snapshot.getValue() != null) {
                    ShareActivity activity = ShareActivity.this;
                    Object value = snapshot.getValue(int.class);
                    if(value == null) {
                        Intrinsics.throwNpe();
                    }

                    ShareActivity.setUserExp(activity, ((Number)value).intValue());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        reference = this.shareRef;
        if(reference == null) {
            Intrinsics.throwNpe();
        }
        this.shareListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot == null) {
                    Intrinsics.throwNpe();
                }
                if(snapshot.getValue() != null) {
                    ShareActivity activity = ShareActivity.this;
                    Object value = snapshot.getValue(int.class);
                    if(value == null) {
                        Intrinsics.throwNpe();
                    }

                    ShareActivity.setShareCount(activity, ((Number)value).intValue());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        ImageView resultImage = (ImageView)this.findCachedView(AppResources.Id.imvShareKetQua);
        if(resultImage == null) {
            Intrinsics.throwNpe();
        }
        // Shows the picture kept in AppState, the same one that shareApp attaches.
        resultImage.setImageURI(AppState.INSTANCE.getUripicture());
        // Bonus is a fifth of the score, at most 5 EXP.
        this.bonusExp = Math.round(AppState.INSTANCE.getDiem() * 0.2D);
        // Math.round returns a long. A score of 18 gives 3.6, which rounds to 4; a score of 40
        // gives 8, which is capped to 5. Nothing bounds the value from below.
        if(this.bonusExp > 5) {
            this.bonusExp = 5L;
        }

        TextView bonusText = (TextView)this.findCachedView(AppResources.Id.tvDiemThuong);
        if(bonusText == null) {
            Intrinsics.throwNpe();
        }
        bonusText.setText("Hãy chia sẻ lên facebook ở chế độ công khai để nhận " + this.bonusExp + " EXP thưởng nhé!");
        // Link content carrying the app's store page and a hashtag; this is what the Facebook
        // share button posts, not the picture.
        ShareLinkContent linkContent = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.alviria.whatsong")).setShareHashtag((new ShareHashtag.Builder()).setHashtag("#NgheNhạcKiếmTiền").build()).build();
        FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                // Cancelling only shows a toast; nothing is written and the screen stays open for
                // another try.
                Toast.makeText(ShareActivity.this, "Bạn chưa share. Hãy share để được cộng thưởng nhé!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // An error is shown through the exception's toString and grants nothing.
                Toast.makeText(ShareActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // Each of the three writes reads its node first, so they complete later and in any
                // order; finish below does not wait for them.
                com.google.firebase.database.DatabaseReference shareReference = ShareActivity.getShareRef(ShareActivity.this);
                if(shareReference == null) {
                    Intrinsics.throwNpe();
                }
                ShareActivity.addToStored(shareReference, 1);
                com.google.firebase.database.DatabaseReference expReference = ShareActivity.getTuanExpRef(ShareActivity.this);
                if(expReference == null) {
                    Intrinsics.throwNpe();
                }
                // The long bonus is cast to int, which is exact for any value from 0 to 5.
                ShareActivity.addToStored(expReference, (int)ShareActivity.getBonusExp(ShareActivity.this));
                expReference = ShareActivity.getUserExpRef(ShareActivity.this);
                if(expReference == null) {
                    Intrinsics.throwNpe();
                }
                ShareActivity.addToStored(expReference, (int)ShareActivity.getBonusExp(ShareActivity.this));
                Toast.makeText(ShareActivity.this, "Bạn vừa được cộng thêm " + ShareActivity.getBonusExp(ShareActivity.this) + " EXP", Toast.LENGTH_LONG).show();
                ShareActivity.this.finish();
            }
        };
        // Second route, the system chooser via triggerShare, which awards nothing.
        Button button = (Button)this.findCachedView(AppResources.Id.btnShareKhac);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareActivity.triggerShare(ShareActivity.this);
            }
        });
        // Leaves the screen without sharing.
        button = (Button)this.findCachedView(AppResources.Id.btnShareThoat);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareActivity.this.finish();
            }
        });
        ShareButton shareButton = (ShareButton)this.findCachedView(AppResources.Id.btnShareFacebook);
        Intrinsics.checkExpressionValueIsNotNull(shareButton, "btnShareFacebook");
        // The content must be on the button before it is tapped; the click listener set next shows
        // a hint toast.
        shareButton.setShareContent(linkContent);
        ((ShareButton)this.findCachedView(AppResources.Id.btnShareFacebook)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Toast.makeText(ShareActivity.this.getApplicationContext(), "Bạn có thể viết thêm gì đó trước khi chia sẻ app What Song", Toast.LENGTH_LONG).show();
            }
        });
        ShareButton callbackButton = (ShareButton)this.findCachedView(AppResources.Id.btnShareFacebook);
        CallbackManager manager = this.callbackManager;
        if(manager == null) {
            Intrinsics.throwNpe();
        }
        // Registers shareCallback with the manager that onActivityResult feeds; without it a
        // completed share would award nothing.
        callbackButton.registerCallback(manager, shareCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the live listeners so they stop updating this activity after it is gone.
        this.tuanExpRef.removeEventListener(this.tuanExpListener);
        this.userExpRef.removeEventListener(this.userExpListener);
        this.shareRef.removeEventListener(this.shareListener);
    }

}
