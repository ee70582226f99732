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
 * Shows a leaderboard from the "UserInfo" query built below. The whole list is re-sorted each time
 * an entry arrives.
 */
public final class TopScoreFragment extends Fragment {
  private ArrayList<UserProfile> scores;
   private PointsLeaderboardAdapter adapter;
   // Kept so that onDestroyView can take it off the query along with the view it fills.
   private ChildEventListener listener;

   public static final ArrayList getScores(TopScoreFragment fragment) {
      return fragment.scores;
   }

   public static final PointsLeaderboardAdapter getAdapter(TopScoreFragment fragment) {
      return fragment.adapter;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // Uses the same layout as ChallengeListFragment, and both look up rvDauTruong and
      // progressBar in it.
      return inflater.inflate(com.alviria.whatsong.R.layout.fragment_dau_truong, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvDauTruong);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");

      recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.scores = new ArrayList();
      // The adapter is given this very list. The listener adds into it and then calls notifyDataSetChanged() on the
      // adapter.
      this.adapter = new PointsLeaderboardAdapter(this.scores);
      recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvDauTruong);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
      recyclerView.setAdapter(this.adapter);
      // Only the child-added and child-removed callbacks change the list; the others leave it
      // as it is.
      this.listener = FirebaseDatabase.getInstance().getReference("UserInfo").orderByChild("diemdoanchu").limitToLast(20).addChildEventListener(new ChildEventListener() {
         @Override
         public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            UserProfile user = dataSnapshot.getValue(UserProfile.class);
            ArrayList list = TopScoreFragment.getScores(TopScoreFragment.this);
            if (list == null) {
               Intrinsics.throwNpe();
            }

            if (user == null) {
               Intrinsics.throwNpe();
            }

            list.add(user);
            Comparator comparator = ScoreDescComparator.INSTANCE;
            ArrayList sortedList = TopScoreFragment.getScores(TopScoreFragment.this);
            if (sortedList == null) {
               Intrinsics.throwNpe();
            }

            // Sorting after every add keeps the highest score first, whatever order the children
            // arrive in.
            Collections.sort(sortedList, comparator);
            PointsLeaderboardAdapter leaderboardAdapter = TopScoreFragment.getAdapter(TopScoreFragment.this);
            if (leaderboardAdapter == null) {
               Intrinsics.throwNpe();
            }

            leaderboardAdapter.notifyDataSetChanged();
            // findCachedView returns null when getView() is null, so the bar is changed only when it is
            // found.
            if (TopScoreFragment.this.findCachedView(AppResources.Id.progressBar) != null) {
               ProgressBar progressBar = (ProgressBar)TopScoreFragment.this.findCachedView(AppResources.Id.progressBar);
               Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
               // The bar is hidden but keeps its place in the layout.
               progressBar.setVisibility(View.INVISIBLE);
            }

         }

         @Override
         public void onCancelled(DatabaseError error) {
            // The read failed: the bar stops and the player is asked to check the connection.
            if (TopScoreFragment.this.findCachedView(AppResources.Id.progressBar) != null) {
               ProgressBar progressBar = (ProgressBar)TopScoreFragment.this.findCachedView(AppResources.Id.progressBar);
               progressBar.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(TopScoreFragment.this.getActivity(), com.alviria.whatsong.R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onChildRemoved(DataSnapshot dataSnapshot) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            // A user who leaves the top 20 (passed by another, or gone) leaves the board.
            if (UserProfile.removeFrom(TopScoreFragment.getScores(TopScoreFragment.this), dataSnapshot.getValue(UserProfile.class))) {
               TopScoreFragment.getAdapter(TopScoreFragment.this).notifyDataSetChanged();
            }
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

   private HashMap viewCache;

   public void clearViews() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Caches lookups by id. When getView() is null, nothing is stored and null is returned, so a later
    * call tries again. An id that is not found is stored as null and looked up again on every
    * call.
    */
   public View findCachedView(int id) {
      if(viewCache == null) {
         viewCache = new HashMap();
      }
      View cachedView = (View)viewCache.get(id);
      if(cachedView == null) {
         View view = getView();  // Android Fragment method to get view
         if(view == null) {
            cachedView = null;
         } else {
            cachedView = view.findViewById(id);
            viewCache.put(id, cachedView);
         }
      }
      return cachedView;
   }


   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // A rebuilt view adds a listener of its own, so this one goes with the old view.
      FirebaseDatabase.getInstance().getReference("UserInfo").removeEventListener(this.listener);
      // Emptying the cache stops views from an earlier root view being returned after onDestroyView().
      this.clearViews();
   }
}
