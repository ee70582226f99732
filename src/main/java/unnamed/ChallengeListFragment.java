package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists GameQuestion entries under the child named by R.string.earningpictureinfo, using the query
 * onResume() builds from R.string.chedo and 1.0.
 */
public final class ChallengeListFragment extends Fragment {
  private ArrayList<GameQuestion> items;
   private PictureQuestionAdapter adapter;
   private DatabaseReference dbRef;
   private ChildEventListener childListener;

   public static final ArrayList getItems(ChallengeListFragment fragment) {
      return fragment.items;
   }

   public static final PictureQuestionAdapter getAdapter(ChallengeListFragment fragment) {
      return fragment.adapter;
   }

   @Override
   public void onResume() {
      super.onResume();
      ArrayList currentItems = this.items;
      if (currentItems == null) {
         Intrinsics.throwNpe();
      }

      currentItems.clear();
      PictureQuestionAdapter currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwNpe();
      }

      currentAdapter.notifyDataSetChanged();
      DatabaseReference reference = this.dbRef;
      if (reference == null) {
         Intrinsics.throwNpe();
      }

      // dbRef is set only in onViewCreated(View, Bundle); if it is still null here,
      // Intrinsics.throwNpe() is reached first.
      Query query = reference.orderByChild(getString(com.alviria.whatsong.R.string.chedo)).equalTo(1.0);
      query.addListenerForSingleValueEvent(new ValueEventListener() {
         @Override
         public void onCancelled(DatabaseError error) {
         }

         @Override
         public void onDataChange(DataSnapshot snapshot) {
            if (snapshot == null) {
               Intrinsics.throwNpe();
            }

            // Hides the bar when exists() on the snapshot is false. Otherwise the child callback hides
            // it once an item arrives.
            // The view may be gone by the time the result comes.
            if (!snapshot.exists() && ChallengeListFragment.this.findCachedView(AppResources.Id.progressBar) != null) {
               ProgressBar bar = (ProgressBar)ChallengeListFragment.this.findCachedView(AppResources.Id.progressBar);
               Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
               bar.setVisibility(View.INVISIBLE);
            }

         }
      });
      // Only this listener is kept, and onDestroy() passes it to reference.removeEventListener.
      // The one an earlier onResume() added goes first, or both would append every new item.
      if (this.childListener != null) {
         reference.removeEventListener(this.childListener);
      }
      this.childListener = query.addChildEventListener(new ChildEventListener() {
         @Override
         public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            ArrayList list = ChallengeListFragment.getItems(ChallengeListFragment.this);
            if (list == null) {
               Intrinsics.throwNpe();
            }

            GameQuestion question = dataSnapshot.getValue(GameQuestion.class);
            if (question == null) {
               Intrinsics.throwNpe();
            }

            // Entries are appended in arrival order. Unlike the leaderboard, nothing is sorted
            // here.
            list.add(question);
            PictureQuestionAdapter questionAdapter = ChallengeListFragment.getAdapter(ChallengeListFragment.this);
            if (questionAdapter == null) {
               Intrinsics.throwNpe();
            }

            questionAdapter.notifyDataSetChanged();
            // findCachedView returns null when getView() is null, so the bar is changed only when it is
            // found.
            if (ChallengeListFragment.this.findCachedView(AppResources.Id.progressBar) != null) {
               ProgressBar progressBar = (ProgressBar)ChallengeListFragment.this.findCachedView(AppResources.Id.progressBar);
               Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
               progressBar.setVisibility(View.INVISIBLE);
            }

         }

         @Override
         public void onCancelled(DatabaseError error) {
         }

         @Override
         public void onChildRemoved(DataSnapshot dataSnapshot) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
         }

         @Override
         public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
         }

         @Override
         public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
         }
      });
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      DatabaseReference reference = this.dbRef;
      // A page restored detached (after a rotation) is destroyed without ever having had a view
      if (reference == null) {
         return;
      }

      ChildEventListener listener = this.childListener;
      if (listener == null) {
         Intrinsics.throwNpe();
      }

      reference.removeEventListener(listener);
      ArrayList currentItems = this.items;
      if (currentItems == null) {
         Intrinsics.throwNpe();
      }

      currentItems.clear();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(com.alviria.whatsong.R.layout.fragment_dau_truong, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvDauTruong);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");

      recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.items = new ArrayList();
      // The adapter wraps the same list object that onResume(), onDestroy() and the listener clear and fill.
      this.adapter = new PictureQuestionAdapter(this.items);
      recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvDauTruong);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
      recyclerView.setAdapter(this.adapter);
      this.dbRef = FirebaseDatabase.getInstance().getReference(this.getString(com.alviria.whatsong.R.string.earningpictureinfo));
   }

   private HashMap viewCache;

   public void clearViews() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Caches lookups by id. When getView() is null, nothing is stored and null is returned, so a later
    * call tries again. Ids that are not found are looked up again on every call.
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
      // Emptying the cache stops views from an earlier root view being returned after onDestroyView().
      this.clearViews();
   }
}
