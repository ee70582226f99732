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

// Bảng xếp hạng 20 user theo exp, sắp giảm dần
public final class ExpRankingFragment extends Fragment
{
    private HashMap cachedViews;
    /**
     * The same list is passed to the adapter and reached from the listener through
     * getEntries.
     */
    private ArrayList<UserProfile> entries;
    private ExpLeaderboardAdapter expLeaderboardAdapter;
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
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        entries = new ArrayList<>();
        expLeaderboardAdapter = new ExpLeaderboardAdapter(entries);
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(expLeaderboardAdapter);

        // The listener is kept in a field, and onDestroyView passes it back to the
        // query.
        listener = FirebaseDatabase.getInstance().getReference("UserInfo").orderByChild("exp").limitToLast(20).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                // A user who leaves the top 20 (passed by another, or gone) leaves the board.
                if (UserProfile.removeFrom(entries, dataSnapshot.getValue(UserProfile.class))) {
                    expLeaderboardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                UserProfile rankingUser = dataSnapshot.getValue(UserProfile.class);

                // A user that deserializes to null throws NullPointerException before the add.
                if (rankingUser == null) {
                    Intrinsics.throwNpe();
                }
                entries.add(rankingUser);
                Comparator comparator = ExpComparator.INSTANCE;
                // The whole list is re-sorted on every arrival, so it ends up in descending exp
                // whatever order users come in. Collections.sort is stable, so equal exp keeps
                // arrival order.
                Collections.sort(getEntries(ExpRankingFragment.this), comparator);
                expLeaderboardAdapter.notifyDataSetChanged();
                // Hidden when the first user arrives. If no user is ever delivered, the bar stays
                // visible. A cancelled read hides it in onCancelled.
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
     * Returns null without caching when getView() gives null. A cached null counts as a miss.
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
        // Dropping cached views here makes later lookups resolve against getView() again.
        this.clearViews();
    }

    public static final ArrayList<UserProfile> getEntries(ExpRankingFragment fragment) {
        return fragment.entries;
    }

    public static final ExpLeaderboardAdapter getAdapter(ExpRankingFragment fragment) {
        return fragment.expLeaderboardAdapter;
    }
}
