/*
 * Shows the 20 UserInfo records with the highest sotienvnd as a descending RecyclerView list.
 * onViewCreated gives one ArrayList to both the fragment and MoneyRankingAdapter. It then attaches
 * a child listener: onChildAdded appends, re-sorts with MoneyComparator and notifies the adapter,
 * and onChildRemoved drops entries through UserProfile.removeFrom. onDestroyView detaches that
 * listener and empties the view cache, and the next onViewCreated rebuilds list, adapter and
 * listener from scratch. All view lookups go through findCachedViewById, which depends on
 * getView().
 */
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

/**
 * Leaderboard of UserProfile entries ordered by sotienvnd, highest first. The list is filled only
 * by the child listener attached in onViewCreated(View, Bundle).
 */
public final class MoneyRankFragment extends Fragment {
    /**
     * Built in onViewCreated around items; the listener calls notifyDataSetChanged on it after
     * each change to that list.
     */
    private MoneyRankingAdapter adapter;
    private ArrayList<UserProfile> items;
    /**
     * Maps a view id to the View found under getView(); created lazily by findCachedViewById and
     * emptied in onDestroyView.
     */
    private HashMap viewCache;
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
        // During onViewCreated getView() already returns the inflated layout, so this lookup finds
        // the RecyclerView and caches it.
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh list for each created view, so a rebuilt view starts with an empty board before
        // the new listener fills it.
        this.items = new ArrayList();
        this.adapter = new MoneyRankingAdapter(this.items);
        rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(this.adapter);
        // Only onChildAdded and onChildRemoved change the list; the other callbacks leave it as it
        // is.
        this.listener = FirebaseDatabase.getInstance().getReference("UserInfo").orderByChild("sotienvnd").limitToLast(20).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                UserProfile user = dataSnapshot.getValue(UserProfile.class);
                ArrayList list = MoneyRankFragment.this.items;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                if (user == null) {
                    Intrinsics.throwNpe();
                }
                list.add(user);

                //Sắp xếp item
                Comparator comparator = MoneyComparator.INSTANCE;
                ArrayList sortedList = MoneyRankFragment.this.items;
                if (sortedList == null) {
                    Intrinsics.throwNpe();
                }
                // Example: items hold 500 and 200 and a user with 350 arrives; after the add the
                // list is 500, 200, 350, and the sort makes it 500, 350, 200.
                Collections.sort(sortedList, comparator);

                MoneyRankingAdapter currentAdapter = MoneyRankFragment.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwNpe();
                }
                currentAdapter.notifyDataSetChanged();

                // The bar is hidden once the first entry shows; findCachedViewById gives null when
                // there is no view, so the check avoids touching a missing one.
                if (MoneyRankFragment.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) MoneyRankFragment.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                // A user who leaves the top 20 (passed by another, or gone) leaves the board.
                if (UserProfile.removeFrom(MoneyRankFragment.this.items, dataSnapshot.getValue(UserProfile.class))) {
                    MoneyRankFragment.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The read failed: the bar stops and the player is asked to check the connection.
                if (MoneyRankFragment.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) MoneyRankFragment.this.findCachedViewById(AppResources.Id.progressBar);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(getActivity(), R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Forgets cached views so a later lookup searches the current root instead of returning views
     * from a destroyed layout.
     */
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
        // A miss and an id whose view was not found both read as null here, so those ids are
        // searched again on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // With no view, nothing is cached, so a call made once the view exists still
                // searches it.
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view adds a listener of its own, so this one goes with the old view.
        FirebaseDatabase.getInstance().getReference("UserInfo").removeEventListener(this.listener);
        // Emptied with the view, so the next onViewCreated looks up views in its new layout.
        clearFindViewByIdCache();
    }
}
