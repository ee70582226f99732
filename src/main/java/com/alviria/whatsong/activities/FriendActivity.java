/*
 * Shows the profile of the user in the ChatMessage held by AppState: a Glide-loaded avatar, a
 * level number and badge computed from experience points, the name, the experience and coin
 * totals, and a button that opens the user's Facebook profile. All values are read in onCreate
 * through AppState.INSTANCE.getMessage(), which must return non-null before this activity starts,
 * or a NullPointerException is thrown. View lookups go through the memoizing getViewById.
 */
package com.alviria.whatsong.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import unnamed.AppResources;
import unnamed.AppState;
import unnamed.ChatMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import kotlin.jvm.internal.Intrinsics;

public final class FriendActivity extends AppCompatActivity {

    /**
     * Integer id to View map, created on first lookup and kept while the activity lives.
     */
    private HashMap viewCache;

    // Looks up a view by id, caching the result
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewById = (View) this.viewCache.get(Integer.valueOf(id));
        // A null result is stored but reads back as null, so a missing id is searched again each
        // time.
        if (viewById == null) {
            viewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), viewById);
        }

        return viewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before any lookup, since findViewById finds nothing without a content view.
        setContentView(R.layout.activity_friend);
        StringBuilder avatarUrlBuilder = new StringBuilder().append("https://graph.facebook.com/");
        ChatMessage message = AppState.INSTANCE.getMessage();
        if (message == null) {
            Intrinsics.throwNpe();
        }
        String url = avatarUrlBuilder.append(message.getFacebookId()).append("/picture?width=500").toString();
        // Glide loads the image in the background and ties the request to this activity's
        // lifecycle.
        DrawableTypeRequest<String> imageRequest = Glide.with(this).load(url);
        CircleImageView avatarView = (CircleImageView) getViewById(AppResources.Id.imvAvatar);
        if (avatarView == null) {
            Intrinsics.throwNpe();
        }
        imageRequest.into(avatarView);
        // With level = (int)(floor(25 + sqrt(100·exp + 625)) / 50), level n is first reached at
        // exp = 25·n·(n−1): exp 0 gives 50/50 = 1, exp 50 gives 100/50 = 2, and exp 149 gives
        // floor(149.6) = 149, 149/50 = 2.98, truncated to 2.
        double base = 25;
        ChatMessage expMessage = AppState.INSTANCE.getMessage();
        if (expMessage == null) {
            Intrinsics.throwNpe();
        }
        // Level derived from the accumulated experience
        int level = (int) (Math.floor(base + Math.sqrt(expMessage.getExp() * 100 + 625)) / 50);
        TextView levelView = (TextView) getViewById(AppResources.Id.tvCapBac);
        if (levelView == null) {
            Intrinsics.throwNpe();
        }
        levelView.setText(String.valueOf(level));
        // Badge tiers are below 5 awake1, 5 to 9 awake2, 10 to 19 awake3, 20 to 39 awake4, and 40
        // and up awake5; by the formula these start at 500, 2250, 9500 and 39000 exp.
        if (level < 5) {
            ImageView awakeView = (ImageView) getViewById(AppResources.Id.imvAwake);
            if (awakeView == null) {
                Intrinsics.throwNpe();
            }
            awakeView.setImageResource(R.drawable.awake1);
        } else if (level < 10) {
            ImageView awakeView = (ImageView) getViewById(AppResources.Id.imvAwake);
            if (awakeView == null) {
                Intrinsics.throwNpe();
            }
            awakeView.setImageResource(R.drawable.awake2);
        } else if (level < 20) {
            ImageView awakeView = (ImageView) getViewById(AppResources.Id.imvAwake);
            if (awakeView == null) {
                Intrinsics.throwNpe();
            }
            awakeView.setImageResource(R.drawable.awake3);
        } else if (level < 40) {
            ImageView awakeView = (ImageView) getViewById(AppResources.Id.imvAwake);
            if (awakeView == null) {
                Intrinsics.throwNpe();
            }
            awakeView.setImageResource(R.drawable.awake4);
        } else {
            ImageView awakeView = (ImageView) getViewById(AppResources.Id.imvAwake);
            if (awakeView == null) {
                Intrinsics.throwNpe();
            }
            awakeView.setImageResource(R.drawable.awake5);
        }
        TextView nameView = (TextView) getViewById(AppResources.Id.tvName);
        if (nameView == null) {
            Intrinsics.throwNpe();
        }
        ChatMessage nameMessage = AppState.INSTANCE.getMessage();
        if (nameMessage == null) {
            Intrinsics.throwNpe();
        }
        nameView.setText(nameMessage.getUserName());
        StringBuilder expBuilder = new StringBuilder();
        ChatMessage expTextMessage = AppState.INSTANCE.getMessage();
        if (expTextMessage == null) {
            Intrinsics.throwNpe();
        }
        // For exp 1200 the text reads "1200 EXP"; the coin line below follows the same pattern
        // with " COIN".
        String expText = expBuilder.append(String.valueOf(expTextMessage.getExp())).append(" EXP").toString();
        TextView expView = (TextView) getViewById(AppResources.Id.tvExp);
        if (expView == null) {
            Intrinsics.throwNpe();
        }
        expView.setText(expText);
        StringBuilder coinBuilder = new StringBuilder();
        ChatMessage coinMessage = AppState.INSTANCE.getMessage();
        if (coinMessage == null) {
            Intrinsics.throwNpe();
        }
        String coinText = coinBuilder.append(String.valueOf(coinMessage.getCoin())).append(" COIN").toString();
        TextView coinView = (TextView) getViewById(AppResources.Id.tvCoin);
        if (coinView == null) {
            Intrinsics.throwNpe();
        }
        coinView.setText(coinText);
        Button facebookButton = (Button) getViewById(AppResources.Id.btnFacebook);
        if (facebookButton == null) {
            Intrinsics.throwNpe();
        }
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent facebookIntent;
                // getPackageInfo throws when the package is absent, which moves control to the
                // catch branch; that catch takes any exception from this block, so a missing id
                // also falls back to the web link.
                try {
                    // Opens the profile in the Facebook app when it is installed
                    FriendActivity.this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    ChatMessage message = AppState.INSTANCE.getMessage();
                    if (message == null) {
                        Intrinsics.throwNpe();
                    }
                    String facebookId = message.getFacebookId();
                    if (facebookId == null) {
                        Intrinsics.throwNpe();
                    }
                    String url = "https://www.facebook.com/" + facebookId;
                    facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse("fb://facewebmodal/f?href=" + url));
                } catch (Exception exception) {
                    ChatMessage message = AppState.INSTANCE.getMessage();
                    if (message == null) {
                        Intrinsics.throwNpe();
                    }
                    String facebookId = message.getFacebookId();
                    if (facebookId == null) {
                        Intrinsics.throwNpe();
                    }
                    String webUrl = "https://facebook.com/" + facebookId;
                    facebookIntent = new Intent("android.intent.action.VIEW");
                    facebookIntent.setData(Uri.parse(webUrl));
                }
                // Both branches assign facebookIntent; startActivity throws
                // ActivityNotFoundException if no installed activity handles it.
                FriendActivity.this.startActivity(facebookIntent);
            }
        });
    }
}
