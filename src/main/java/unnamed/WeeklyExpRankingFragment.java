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

// Bảng xếp hạng exp tuần của 20 user, sắp giảm dần
public final class WeeklyExpRankingFragment extends Fragment {

        private HashMap cachedViews;
        /**
         * This is the list the adapter is built with, and the listener appends to it.
         */
        private ArrayList<RankedUser> entries;
        private ExpPhotoLeaderboardAdapter adapter;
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
            RecyclerView recyclerView;
            recyclerView = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            entries = new ArrayList<>();
            adapter = new ExpPhotoLeaderboardAdapter(entries);

            RecyclerView rvDauTruong = (RecyclerView)findCachedViewById(AppResources.Id.rvDauTruong);
            Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
            rvDauTruong.setAdapter(adapter);
            // The key comes from the EXPTuan string resource, not a literal. The listener is
            // stored, and onDestroyView removes it.
            listener = FirebaseDatabase.getInstance().getReference(getString(R.string.EXPTuan)).orderByChild("exp").limitToLast(20).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                    // A user who leaves the top 20 (passed by another, or gone) leaves the board. The
                    // name and photo link tell users apart.
                    RankedUser gone = dataSnapshot.getValue(RankedUser.class);
                    for (int i = 0; i < entries.size(); i++) {
                        if (Intrinsics.areEqual(entries.get(i).getTen(), gone.getTen())
                                && Intrinsics.areEqual(entries.get(i).getLinkphoto(), gone.getLinkphoto())) {
                            entries.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                    RankedUser user = dataSnapshot.getValue(RankedUser.class);
                    // A user that deserializes to null throws NullPointerException before the add.
                    if (user == null) {
                        Intrinsics.throwNpe();
                    }
                    entries.add(user);
                    Comparator<RankedUser> comparator = WeeklyExpComparator.INSTANCE;
                    // Re-sorting after each add keeps the list in descending exp however arrivals
                    // are ordered. Ties keep arrival order because the sort is stable.
                    Collections.sort(entries, comparator);
                    adapter.notifyDataSetChanged();
                    // Hidden on the first user. With no users delivered, the bar stays visible.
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
     * Gives null without caching when getView() is null. A stored null is treated as a miss and looked
     * up again.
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
        FirebaseDatabase.getInstance().getReference(getString(R.string.EXPTuan)).removeEventListener(listener);
        // Clearing makes later lookups resolve again through getView() rather than return views cached
        // earlier.
        this.clearViews();
    }

    public static final ArrayList getEntries(WeeklyExpRankingFragment fragment) {
        return fragment.entries;
    }

    public static final ExpPhotoLeaderboardAdapter getAdapter(WeeklyExpRankingFragment fragment) {
        return fragment.adapter;
    }
}
