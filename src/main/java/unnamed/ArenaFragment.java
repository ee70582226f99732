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

// Hiển thị các mục có chedo = 2, nạp lại mỗi lần onResume() được gọi
public final class ArenaFragment extends Fragment
{
    /**
     * Views cached by id. findCachedViewById fills it on demand and clearViews empties it.
     */
    private HashMap cachedViews;
    private DatabaseReference databaseReference;

    /**
     * Set in onViewCreated. onResume() and onDestroy() use it with no null check, so both must run after
     * onViewCreated.
     */
    private ArrayList<PendingItem> entries;

    private PendingSongAdapter adapter;

    /**
     * Set by onResume() and handed back in onDestroy(). onDestroy() throws NullPointerException if
     * onResume() has not run first.
     */
    private ChildEventListener childListener;

    @Override
    public void onResume() {
        super.onResume();
        // Each item delivered to the listener is appended, so clearing first keeps rows from an
        // earlier onResume() from showing twice.
        entries.clear();
        adapter.notifyDataSetChanged();
        // The chedo key and the value 2.0 choose which entries arrive. ArenaSongFragment uses 1.0
        // on the same reference.
        // Stored so that onDestroy() passes this same listener instance back to the reference.
        childListener = databaseReference.orderByChild(getString(R.string.chedo)).equalTo(2.0).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
                PendingItem pendingItem = dataSnapshot.getValue(PendingItem.class);
                // A child that deserializes to null throws NullPointerException here, before
                // anything is added.
                if (pendingItem == null) {
                    Intrinsics.throwNpe();
                }
                entries.add(pendingItem);
                // notifyDataSetChanged() runs once per appended item, and the list already holds the new entry when
                // it does.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseReference databaseReference = this.databaseReference;
        if (databaseReference == null) {
            Intrinsics.throwNpe();
        }
        ChildEventListener childEventListener = this.childListener;
        if (childEventListener == null) {
            Intrinsics.throwNpe();
        }
        databaseReference.removeEventListener(childEventListener);
        // Items added after this point come only from the next onResume() registration.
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
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvDauTruong");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        entries = new ArrayList();
        adapter = new PendingSongAdapter(entries);
        RecyclerView rvDauTruong = (RecyclerView) findCachedViewById(AppResources.Id.rvDauTruong);
        Intrinsics.checkExpressionValueIsNotNull(rvDauTruong, "rvDauTruong");
        rvDauTruong.setAdapter(adapter);
        // Assigned only after the list and adapter exist, because the listener added in onResume()
        // appends to both.
        databaseReference = FirebaseDatabase.getInstance().getReference(getString(R.string.earningsonginfo));

        ProgressBar progressBar = (ProgressBar)findCachedViewById(AppResources.Id.progressBar);
        // The bar may be absent, so it is null-checked. Here it is hidden at once rather than on
        // the first item.
        if(progressBar != null)
            progressBar.setVisibility(ProgressBar.INVISIBLE);
    }

    public void clearViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * If getView() returns null, this returns null and stores nothing. A null from findViewById is
     * stored but reads back as a miss, so that id is looked up again.
     */
    public View findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View)cachedViews.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                view = null;
                return view;
            }
            view = rootView.findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView() makes later lookups go back to getView() instead of returning views
        // cached earlier.
        clearViews();
    }

    public static final ArrayList getEntries(ArenaFragment fragment) {
        return fragment.entries;
    }

    public static final PendingSongAdapter getAdapter(ArenaFragment fragment) {
        return fragment.adapter;
    }
}
