package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alviria.whatsong.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

// Bảng xếp hạng 20 user theo diem, sắp giảm dần
public final class ScoreRankingFragment extends Fragment {


    private HashMap cachedViews;
    /**
     * The list handed to the adapter, which the listener appends to.
     */
    private ArrayList<UserProfile> entries;
    private RankingAdapter adapter;
    // Kept so that onDestroyView can take it off the query along with the view it fills.
    private ChildEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        return inflater.inflate(R.layout.fragment_dau_truong, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        RecyclerView recyclerView;

        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        entries = new ArrayList<>();
        adapter = new RankingAdapter(entries);
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(adapter);

        // Reads UserInfo using the diem key. The listener is stored, and onDestroyView
        // passes it back.
        listener = FirebaseDatabase.getInstance().getReference("UserInfo").orderByChild("diem").limitToLast(20).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                // A user who leaves the top 20 (passed by another, or gone) leaves the board.
                if (UserProfile.removeFrom(entries, dataSnapshot.getValue(UserProfile.class))) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                UserProfile user = dataSnapshot.getValue(UserProfile.class);
                // A user that deserializes to null throws NullPointerException before the add.
                if (user == null) {
                    Intrinsics.throwNpe();
                }
                entries.add(user);
                Comparator<UserProfile> comparator = ScoreComparator.INSTANCE;
                // A full re-sort on each arrival keeps the list in descending diem regardless of
                // arrival order. The sort is stable, so equal diem keeps insertion order.
                Collections.sort(ScoreRankingFragment.this.entries, comparator);
                adapter.notifyDataSetChanged();
                // Hidden when the first user arrives. If none arrives, the bar remains visible.
                // A cancelled read hides it in onCancelled.
                ProgressBar progressBar = (ProgressBar)findCachedViewById(AppResources.Id.progressBar);
                if(progressBar != null)
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The read failed: the bar stops and the player is asked to check the connection.
                ProgressBar progressBar = (ProgressBar)findCachedViewById(AppResources.Id.progressBar);
                if(progressBar != null)
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                Toast.makeText(getActivity(), R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }
        });

    }

    public void clearViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * Gives null without caching when getView() returns null. A stored null is treated as a miss and
     * looked up again.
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
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view adds a listener of its own, so this one goes with the old view.
        FirebaseDatabase.getInstance().getReference("UserInfo").removeEventListener(listener);
        // Later lookups resolve through getView() again instead of returning views cached earlier.
        this.clearViews();
    }

    public static final ArrayList getEntries(ScoreRankingFragment fragment) {
        return fragment.entries;
    }

    public static final RankingAdapter getAdapter(ScoreRankingFragment fragment) {
        return fragment.adapter;
    }
}
