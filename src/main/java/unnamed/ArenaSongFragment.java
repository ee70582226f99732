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

// Hiển thị các mục có chedo = 1, phát nhạc qua MediaPlayer
public final class ArenaSongFragment extends Fragment {

    private HashMap cachedViews;
    private DatabaseReference databaseReference;
    /**
     * Set in onViewCreated. onResume() and onDestroy() dereference it unchecked, so both need onViewCreated to
     * have run.
     */
    private ArrayList<SongInfo> entries;

    private QuestionAdapter adapter;
    /**
     * Created once in onViewCreated and shared with the adapter. onStop() resets it and throws
     * NullPointerException if it was never created.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stored by onResume() so that onDestroy() hands the same instance back. onDestroy() throws
     * NullPointerException when onResume() has not run.
     */
    private ChildEventListener childListener;

    @Override
    public void onResume() {
        super.onResume();
        // The listener appends every item it gets, so emptying first keeps an earlier onResume() from
        // leaving duplicates.
        entries.clear();
        adapter.notifyDataSetChanged();

        // The one an earlier onResume() added goes first, or both would append every new item.
        if (childListener != null) {
            databaseReference.removeEventListener(childListener);
        }
        // The value 1.0 here and 2.0 in ArenaFragment split entries of the same reference by
        // chedo.
        childListener = databaseReference.orderByChild(getString(R.string.chedo)).equalTo(1.0).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                SongInfo songInfo = dataSnapshot.getValue(SongInfo.class);
                // An item that deserializes to null throws NullPointerException before it is
                // added.
                if (songInfo == null) {
                    Intrinsics.throwNpe();
                }
                entries.add(songInfo);
                adapter.notifyDataSetChanged();
                // The adapter also holds this bar. It is hidden here on the first item, and with
                // no items it stays visible.
                ProgressBar progressBar = (ProgressBar)findCachedViewById(AppResources.Id.progressBar);
                if(progressBar != null)
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseReference databaseReference = this.databaseReference;
        // A page restored detached (after a rotation) is destroyed without ever having had a view
        if (databaseReference == null) {
            return;
        }
        ChildEventListener childEventListener = this.childListener;
        if (childEventListener == null) {
            Intrinsics.throwNpe();
        }
        databaseReference.removeEventListener(childEventListener);
        // Emptied so that the next onResume() starts from nothing.
        entries.clear();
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
        RecyclerView recyclerView = (RecyclerView)findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        entries = new ArrayList();

        // A single player is passed to the adapter, so every row shares it.
        mediaPlayer = new MediaPlayer();
        // May be null if the layout has no such view. It is passed as is.
        ProgressBar progressBar = (ProgressBar)findCachedViewById(AppResources.Id.progressBar);
        adapter = new QuestionAdapter(entries, mediaPlayer, progressBar);
        RecyclerView rvDauTruong = (RecyclerView)findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(adapter);
        // Assigned last, after the list and adapter exist, because onResume() appends through both.
        databaseReference = FirebaseDatabase.getInstance().getReference(getString(R.string.earningsonginfo));

    }

    public void clearViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * Returns null and caches nothing when getView() is null. A cached null reads as a miss.
     */
    public View findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                view = null;
                return view;
            }
            view = rootView.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            Intrinsics.throwNpe();
        }
        // reset() puts the player back to idle, which stops playback and drops its data source. It
        // must be given a source and prepared again before it can play.
        mediaPlayer.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing means later lookups go back to getView() instead of returning views cached earlier.
        clearViews();
        // A new view makes a new player, so this one is done with
        mediaPlayer.release();
    }

    public static final ArrayList getEntries(ArenaSongFragment fragment) {
        return fragment.entries;
    }

    public static final QuestionAdapter getAdapter(ArenaSongFragment fragment) {
        return fragment.adapter;
    }
}
