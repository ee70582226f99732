/*
 * Lists the PendingItem records under the path named by the earningpictureinfo string resource
 * whose child named by the chedo resource equals 2. onViewCreated builds the shared list and
 * PendingPictureAdapter, stores databaseRef and hides the progress bar at once. onResume empties
 * the list and attaches a child listener whose onChildAdded appends and notifies, and onDestroy
 * detaches the stored listener and empties the list. onResume and onDestroy need onViewCreated to
 * have run first, since items, adapter and databaseRef are null until then; onDestroy also needs
 * onResume to have set listener.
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

import com.alviria.whatsong.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class PictureInfoListFragment extends Fragment {
    /**
     * Same list object the adapter is constructed with; onChildAdded appends to it, and onResume
     * and onDestroy empty it.
     */
    private ArrayList<PendingItem> items;
    private PendingPictureAdapter adapter;
    private DatabaseReference databaseRef;
    /**
     * Holds the listener the latest onResume attached; onDestroy passes it to removeEventListener.
     */
    private ChildEventListener listener;
    private HashMap viewCache;

    @Override
    public void onResume() {
        super.onResume();
        // Emptied before attaching because a new child listener first reports every matching child
        // already stored, and those would otherwise be appended again.
        ArrayList list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        list.clear();

        PendingPictureAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwNpe();
        }
        // The adapter shares this list, so notifyDataSetChanged() is called right after the clear instead of waiting
        // for the first child.
        currentAdapter.notifyDataSetChanged();

        DatabaseReference ref = this.databaseRef;
        if (ref == null) {
            Intrinsics.throwNpe();
        }
        // The returned listener is kept for onDestroy(). databaseRef must already have been set by onViewCreated(View,
        // Bundle).
        this.listener = ref.orderByChild(getString(R.string.chedo)).equalTo(2.0).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                ArrayList list = PictureInfoListFragment.this.items;
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                PendingItem item = dataSnapshot.getValue(PendingItem.class);
                if (item == null) {
                    Intrinsics.throwNpe();
                }
                // All matches share the same chedo value, so Firebase delivers them in key order
                // and the list keeps that order.
                list.add(item);
                PendingPictureAdapter currentAdapter = PictureInfoListFragment.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwNpe();
                }
                // No progress bar work here: onViewCreated has already hidden it.
                currentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onViewCreated never ran, databaseRef is null and throwNpe raises a
        // NullPointerException; the same happens below for listener when onResume never ran.
        DatabaseReference ref = this.databaseRef;
        if (ref == null) {
            Intrinsics.throwNpe();
        }
        ChildEventListener childListener = this.listener;
        if (childListener == null) {
            Intrinsics.throwNpe();
        }
        // The listener is handed back before the clear, so the list is empty when onResume() next runs.
        ref.removeEventListener(childListener);
        ArrayList list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        // Emptied after detaching, so the next onResume starts from an empty list.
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
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setLayoutManager(new LinearLayoutManager(view.getContext()));
        this.items = new ArrayList();
        // items is passed as is, and the fragment keeps changing this same object afterwards.
        this.adapter = new PendingPictureAdapter(this.items);
        rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(this.adapter);
        // Read by onResume and onDestroy; the path comes from a string resource.
        this.databaseRef = FirebaseDatabase.getInstance().getReference(getString(R.string.earningpictureinfo));

        // Unlike the ranking fragments, the bar is hidden here at once, before any data is
        // requested.
        if (findCachedViewById(AppResources.Id.progressBar) != null) {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(AppResources.Id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops cached views so lookups after a rebuild search the new layout.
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
        if (view == null) {
            // When getView() is null nothing is cached, so a later call with a view present
            // searches it.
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
        // Emptied with the view so cached views never outlive the layout they came from.
        clearFindViewByIdCache();
    }
}
