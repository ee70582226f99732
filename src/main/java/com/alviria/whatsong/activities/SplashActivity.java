/*
 * Compares this install's versionCode with a number stored at the CurrentVersion node before
 * letting the user in. onCreate reads the versionCode, then a live listener on that node decides
 * what happens. A stored 0 shows a blocking dialog whose OK closes the app. A higher number shows
 * a blocking dialog whose OK opens the store link and closes. Anything else opens LoginActivity
 * and finishes.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alviria.whatsong.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import android.support.v7.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {
    /**
     * This install's versionCode; it stays 0 if the package lookup fails, and then any positive
     * stored version brings up the update dialog.
     */
    private int versionCode;

    public static final int getVersionCode(SplashActivity activity) {
        return activity.versionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        DatabaseReference versionRef = FirebaseDatabase.getInstance().getReference("CurrentVersion");

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            Intrinsics.checkExpressionValueIsNotNull(packageInfo, "packageManager.getPackageInfo(packageName, 0)");
            this.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Live listener, not a one-shot read: each change to the node while this screen is open
        // runs the decision again.
        versionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot == null) {
                    Intrinsics.throwNpe();
                }

                // A missing node throws a NullPointerException, and a value whose text isn't an
                // integer makes parseInt throw NumberFormatException.
                Object value = snapshot.getValue();
                if(value == null) {
                    Intrinsics.throwNpe();
                }

                // 0 closes the app; a newer version sends the user to the store.
                int currentVersion = Integer.parseInt(value.toString());
                AlertDialog.Builder builder;
                // Example: with versionCode 12, a stored 0 closes the app, 13 asks to update, and
                // 12 or 11 go on to login.
                if(currentVersion == 0) {
                    builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(R.string.baotri);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            SplashActivity.this.finish();
                        }
                    });
                    // Not cancelable, so the only way out is the OK button.
                    builder.setCancelable(false);
                    builder.create();
                    // Skips showing when the activity is already finishing, so no dialog is opened
                    // for a screen that is going away.
                    if(!SplashActivity.this.isFinishing()) {
                        builder.show();
                    }
                } else if(currentVersion > SplashActivity.getVersionCode(SplashActivity.this)) {
                    builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(R.string.dacophienbanmoi);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            String storeLink = SplashActivity.this.getString(R.string.linkgoogleplay);
                            // The store link comes from a string resource and is opened with a
                            // plain VIEW intent; the splash closes right after.
                            SplashActivity.this.startActivity(viewIntent.setData(Uri.parse(storeLink)));
                            SplashActivity.this.finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create();
                    if(!SplashActivity.this.isFinishing()) {
                        builder.show();
                    }
                } else {
                    // The splash finishes after starting login, so Back does not return to it.
                    Intent loginIntent = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                    SplashActivity.this.startActivity(loginIntent);
                    SplashActivity.this.finish();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

}
