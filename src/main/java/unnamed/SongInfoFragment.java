/*
 * Lists the ApprovedSong records under the path named by the earningsonginfo string resource whose
 * chedo child equals 3, with one MediaPlayer shared with ApprovedSongAdapter. onViewCreated
 * creates the list, player, adapter and databaseRef. onResume empties the list, detaches any
 * earlier child listener and attaches a new one that appends each song and hides the progress bar.
 * onStop resets the player, onDestroyView empties the view cache and releases the player, and
 * onDestroy detaches the listener and empties the list.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alviria.whatsong.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SongInfoFragment extends Fragment {
    /**
     * A single player shared with the adapter. This fragment creates it in onViewCreated(View, Bundle) and
     * resets it in onStop().
     */
    private MediaPlayer mediaPlayer;
    /**
     * The adapter's data; onChildAdded appends to it, while onResume and onDestroy empty it.
     */
    private ArrayList<ApprovedSong> items;
    private ApprovedSongAdapter adapter;
    /**
     * Set at the end of onViewCreated; onDestroy reads a null here as the fragment never having
     * had a view.
     */
    private DatabaseReference databaseRef;
    /**
     * The listener currently attached, kept so a later onResume or onDestroy can detach this exact
     * instance.
     */
    private ChildEventListener listener;
    private HashMap viewCache;

    @Override
    public void onResume() {
        super.onResume();
        ArrayList list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        // Cleared first so a repeated onResume() after onDestroy() does not show entries twice.
        list.clear();
        // Notified right after the clear so the old rows disappear before new songs arrive.
        adapter.notifyDataSetChanged();
        DatabaseReference ref = this.databaseRef;
        if (ref == null) {
            Intrinsics.throwNpe();
        }
        // The one an earlier onResume() added goes first, or both would append every new item.
        if (this.listener != null) {
            ref.removeEventListener(this.listener);
        }
        // The listener is kept so onDestroy() can pass this same instance back to databaseRef.
        this.listener = ref.orderByChild(getString(R.string.chedo)).equalTo(3.0).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");

                ArrayList list = SongInfoFragment.this.items;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                // getValue builds an ApprovedSong from the snapshot; a null result makes throwNpe
                // raise a NullPointerException.
                ApprovedSong song = dataSnapshot.getValue(ApprovedSong.class);
                if (song == null) {
                    Intrinsics.throwNpe();
                }
                // Added to the list the adapter holds, before currentAdapter.notifyDataSetChanged() runs.
                list.add(song);

                ApprovedSongAdapter currentAdapter = SongInfoFragment.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwNpe();
                }
                currentAdapter.notifyDataSetChanged();

                // The bar is hidden when the first song arrives; nothing in this listener hides it
                // if no child matches.
                if (SongInfoFragment.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) SongInfoFragment.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseReference ref = this.databaseRef;
        // A page restored detached (after a rotation) is destroyed without ever having had a view
        if (ref == null) {
            // Returning here skips both the detach and the clear, since onViewCreated never
            // finished setting databaseRef.
            return;
        }
        ChildEventListener childListener = this.listener;
        if (childListener == null) {
            Intrinsics.throwNpe();
        }
        // Detached before the clear so no later onChildAdded can refill the emptied list.
        ref.removeEventListener(childListener);
        ArrayList list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        list.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_dau_truong, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.items = new ArrayList();
        this.mediaPlayer = new MediaPlayer();
        // The bar is found through findCachedViewById while getView() already holds the layout, so
        // the adapter gets this view's bar and the lookup is cached.
        this.adapter = new ApprovedSongAdapter(this.items, this.mediaPlayer, (ProgressBar) findCachedViewById(AppResources.Id.progressBar));
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(this.adapter);
        // Set last; onDestroy treats a null here as onViewCreated never having run.
        this.databaseRef = FirebaseDatabase.getInstance().getReference(getString(R.string.earningsonginfo));
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Looks a view up in the root view once and caches it by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        // A stored null reads as a miss, so ids missing from the layout are searched again on
        // every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        // reset returns the player to its idle state and stops any playback once the fragment is
        // stopped; the same object stays usable by the adapter afterwards.
        this.mediaPlayer.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated creates a new player and fills the cache from its own layout.
        clearFindViewByIdCache();
        // A new view makes a new player, so this one is done with
        this.mediaPlayer.release();
    }
}
