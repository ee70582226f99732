package unnamed;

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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * ApprovedPicture entries read from the R.string.earningpictureinfo path, shown in arrival order
 * with no sorting.
 */
public final class PictureInfoFragment extends Fragment {
    private ArrayList<ApprovedPicture> items;
    private ApprovedPictureAdapter adapter;
    private DatabaseReference databaseRef;
    private ChildEventListener listener;
    private HashMap viewCache;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before attaching, so entries from an earlier pass are not shown twice when onResume()
        // runs again after onDestroy().
        ArrayList list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        list.clear();
        adapter.notifyDataSetChanged();

        DatabaseReference ref = this.databaseRef;
        if (ref == null) {
            Intrinsics.throwNpe();
        }
        // Uses the same path and R.string.chedo as PictureInfoListFragment, but with 3.0 where
        // that fragment uses 2.0.
        Query query = ref.orderByChild(getString(R.string.chedo)).equalTo(3.0);
        // The child callback below hides the progress bar only once a child arrives. This value
        // callback also hides it when dataSnapshot.exists() is false.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    Intrinsics.throwNpe();
                }
                if (!dataSnapshot.exists() && PictureInfoFragment.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) PictureInfoFragment.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The returned listener is kept so onDestroy() can hand this same instance back to databaseRef.
        // onResume() needs onViewCreated(View, Bundle) to have set databaseRef and items already.
        // The one an earlier onResume() added goes first, or both would append every new item.
        if (this.listener != null) {
            ref.removeEventListener(this.listener);
        }
        this.listener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                ArrayList list = PictureInfoFragment.this.items;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                ApprovedPicture picture = dataSnapshot.getValue(ApprovedPicture.class);
                if (picture == null) {
                    Intrinsics.throwNpe();
                }
                // The adapter holds this same list, so the new entry is part of its data before
                // currentAdapter.notifyDataSetChanged() runs.
                list.add(picture);
                ApprovedPictureAdapter currentAdapter = PictureInfoFragment.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwNpe();
                }
                currentAdapter.notifyDataSetChanged();

                // Guarded because the view can be gone by the time a child arrives.
                if (PictureInfoFragment.this.findCachedViewById(AppResources.Id.progressBar) != null) {
                    ProgressBar progressBar = (ProgressBar) PictureInfoFragment.this.findCachedViewById(AppResources.Id.progressBar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousName) {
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
        DatabaseReference ref = this.databaseRef;
        // A page restored detached (after a rotation) is destroyed without ever having had a view
        if (ref == null) {
            return;
        }
        ChildEventListener childListener = this.listener;
        if (childListener == null) {
            Intrinsics.throwNpe();
        }
        // The listener is passed back first, then the list is emptied, so the next onResume() starts from
        // an empty list.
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
        // Must be created before the adapter, which is given this exact instance.
        this.items = new ArrayList();
        this.adapter = new ApprovedPictureAdapter(this.items);
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // This second lookup is served from the view cache.
        rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(this.adapter);
        // onResume() and onDestroy() read databaseRef and items, and both stay null until this method has run.
        this.databaseRef = FirebaseDatabase.getInstance().getReference(getString(R.string.earningpictureinfo));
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing forces later lookups back to the current root instead of returning views cached
        // from an earlier one.
        clearFindViewByIdCache();
    }
}
