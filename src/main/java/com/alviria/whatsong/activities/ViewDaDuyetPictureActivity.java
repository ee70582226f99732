/*
 * Shows one image full screen from the URL passed in the linkimg extra, loading it with Glide
 * while a progress bar is visible. The request listener hides the progress bar whether the load
 * succeeds or fails. The close button finishes the activity, and all views are fetched through the
 * findCachedView id cache.
 */
package com.alviria.whatsong.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.HashMap;

import unnamed.AppResources;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ViewDaDuyetPictureActivity extends AppCompatActivity {
    /**
     * Map from view id to view, created on first use.
     */
    private HashMap viewCache;

    // Caches looked-up views by id.
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A view that is not found is stored as null and looked up again on the next call.
        View view = (View)this.viewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.alviria.whatsong.R.layout.activity_view_da_duyet_picture);
        // Null if the extra is absent; Glide then receives a null model.
        String imageLink = this.getIntent().getStringExtra("linkimg");

        try {
            // Both callbacks return false, so Glide still handles the result itself, setting the
            // drawable or running its error handling, after the bar is hidden.
            Glide.with(this).load(imageLink).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    ProgressBar progressBar = (ProgressBar)ViewDaDuyetPictureActivity.this.findCachedView(AppResources.Id.progressBar);
                    if(progressBar == null) {
                        Intrinsics.throwNpe();
                    }

                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    ProgressBar progressBar = (ProgressBar)ViewDaDuyetPictureActivity.this.findCachedView(AppResources.Id.progressBar);
                    if(progressBar == null) {
                        Intrinsics.throwNpe();
                    }

                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into((ImageView)this.findCachedView(AppResources.Id.imvNhaoVoPicture));
            ((AppCompatImageView)this.findCachedView(AppResources.Id.imvClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewDaDuyetPictureActivity.this.finish();
                }
            });
        } catch (Exception e) {
            // Setup errors are only printed; the activity stays open.
            e.printStackTrace();
        }

    }

}
