// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareButton. A click calls the app's own click
// listener (kept as in the SDK), then stands for Facebook's share dialog: the content set on the button is
// shared and onSuccess(Sharer.Result) is reported to the registered callback on the main looper.
package com.facebook.share.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareButton extends Button {
    private static int shareCount;

    private ShareContent shareContent;
    private FacebookCallback<Sharer.Result> callback;
    private OnClickListener externalListener;

    public ShareButton(Context context) {
        super(context);
        init();
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                share();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * The manager is ignored here, unlike the SDK, which registers the callback with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * This posts nothing and never reports onCancel or onError, unlike the SDK's share dialog,
     * which shares through Facebook and can report either.
     */
    private void share() {
        final FacebookCallback<Sharer.Result> target = callback;
        if (shareContent == null || target == null) {
            return;
        }
        final Sharer.Result result;
        synchronized (ShareButton.class) {
            result = new Sharer.Result("post-" + (++shareCount));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(result);
            }
        });
    }
}
