// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton. A click stands for Facebook's login
// dialog: it signs in the device's local Facebook account (id and name from the class-path resource
// /facebook-account.properties), makes its AccessToken ("token-" + id) and Profile current and reports
// onSuccess(LoginResult) to the registered callback on the main looper.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class LoginButton extends Button {
    private List<String> readPermissions = Collections.emptyList();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The SDK's button keeps an app's setOnClickListener as an extra listener and still logs
        // in, but here a later setOnClickListener replaces the login.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }

    /**
     * The manager is ignored here, unlike the SDK, which registers the callback with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * A missing resource, or a missing id or name, ends in onError. The SDK's button opens
     * Facebook's login flow instead and can also report onCancel.
     */
    private void logIn() {
        final FacebookCallback<LoginResult> target = callback;
        LoginResult result = null;
        String failure = null;
        Properties account = new Properties();
        try (InputStream in = LoginButton.class.getResourceAsStream("/facebook-account.properties")) {
            if (in == null) {
                failure = "Không tìm thấy tài khoản Facebook trên máy";
            } else {
                account.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            failure = e.toString();
        }
        String id = account.getProperty("id");
        String name = account.getProperty("name");
        if (failure == null && (id == null || name == null)) {
            failure = "Tài khoản Facebook trên máy thiếu id hoặc tên";
        }
        if (failure == null) {
            AccessToken token = new AccessToken("token-" + id, id, readPermissions);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(id, name));
            result = new LoginResult(token);
        }
        if (target == null) {
            return;
        }
        final LoginResult success = result;
        final String error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success != null) {
                    target.onSuccess(success);
                } else {
                    target.onError(new FacebookException(error));
                }
            }
        });
    }
}
