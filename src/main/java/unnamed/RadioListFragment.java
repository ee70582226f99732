/*
 * Downloads the HTML listing page for the category passed in the "type" argument, parses each
 * station block with Jsoup and shows the stations in a two-column grid. onViewCreated reads the
 * category, calls setupList to build the grid, list and adapter, and starts the first fetch.
 * Swipe-to-refresh clears the list and fetches the first page again, and scrolling fetches a
 * numbered page. Every fetch appends to the same items list that the adapter shows and the click
 * handler reads. Tapping a station stores it in AppState and opens ListenRadioActivity.
 * findCachedView caches view lookups until onDestroyView clears them.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alviria.whatsong.activities.ListenRadioActivity;
import com.alviria.whatsong.app.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import kotlin.jvm.internal.Intrinsics;

public final class RadioListFragment extends Fragment {
  /**
   * This one list is shared by the adapter, the parser, the refresh handler and the click handler;
   * setupList creates it, so it is null until onViewCreated has run.
   */
  private ArrayList<RadioStation> items;
   private RadioAdapter adapter;
   private GridLayoutManager layoutManager;
   /**
    * Read from the "type" argument and used in both the first-page URL and the numbered-page URLs.
    */
   private String category;

   /**
    * Static accessor through which the anonymous listeners reach the private list.
    */
   public static final ArrayList getItems(RadioListFragment fragment) {
      return fragment.items;
   }

   /**
    * Queues a GET for url; on success the parsed stations are appended and never replace what the
    * list already holds.
    */
   private final void fetchRadios(String url) {
      StringRequest request = new StringRequest(url, new Response.Listener<String>() {
         @Override
         public final void onResponse(final String response) {
            try {
               // Each ".boxer" element inside ".block-content" becomes one station; if nothing
               // matches, nothing is added, but the adapter is still notified and the indicator is
               // still turned off.
               Elements elements = Jsoup.parse(response).select(".block-content").select(".boxer");
               Intrinsics.checkExpressionValueIsNotNull(elements, "elements");
               int index = 0;

               for(int size = elements.size(); index < size; ++index) {
                  // Jsoup's attr returns an empty string when the attribute is missing, so an
                  // element with no img src gives an empty image string, not null.
                  String image = "" + elements.get(index).select("img").attr("src");
                  String title = elements.get(index).select(".title").text();
                  String count = elements.get(index).select(".view").text();
                  // The href is relative, so the site's base address is put in front of it to form
                  // the station link.
                  String link = "http://v.radiome.vn" + elements.get(index).select("a").attr("href");
                  // If setupList has not run, the list is null and throwNpe throws; the catch
                  // below prints that and drops it, so nothing is added.
                  ArrayList list = RadioListFragment.getItems(RadioListFragment.this);
                  if (list == null) {
                     Intrinsics.throwNpe();
                  }

                  Intrinsics.checkExpressionValueIsNotNull(title, "title");
                  Intrinsics.checkExpressionValueIsNotNull(count, "count");
                  list.add(new RadioStation(image, title, count, link));
               }

               RadioAdapter radioAdapter = RadioListFragment.getAdapter(RadioListFragment.this);
               if (radioAdapter == null) {
                  Intrinsics.throwNpe();
               }

               radioAdapter.notifyDataSetChanged();
               // A null layout also throws into the catch below, so the indicator would then stay
               // on.
               SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)RadioListFragment.this.findCachedView(AppResources.Id.swipeLayout);
               if (swipeLayout == null) {
                  Intrinsics.throwNpe();
               }

               // Refreshing is switched off only when isRefreshing() on the layout returns true.
               if (swipeLayout.isRefreshing()) {
                  swipeLayout = (SwipeRefreshLayout)RadioListFragment.this.findCachedView(AppResources.Id.swipeLayout);
                  if (swipeLayout == null) {
                     Intrinsics.throwNpe();
                  }

                  swipeLayout.setRefreshing(false);
               }
            } catch (Exception e) {
               // Any failure while parsing or updating is printed and dropped; stations added
               // before the failure stay in the list.
               e.printStackTrace();
            }

         }
      }, new Response.ErrorListener() {
         @Override
         public final void onErrorResponse(VolleyError error) {
            // A failed page: the indicator goes off and the player is told to check the connection.
            SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)RadioListFragment.this.findCachedView(AppResources.Id.swipeLayout);
            // The view can be gone by the time the error arrives, and findCachedView then returns
            // null.
            if (swipeLayout != null) {
               swipeLayout.setRefreshing(false);
            }

            // getActivity() is null once the fragment is detached, so the toast is shown only
            // while it is attached.
            if (RadioListFragment.this.getActivity() != null) {
               Toast.makeText(RadioListFragment.this.getActivity(), com.alviria.whatsong.R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show();
            }
         }
      });
      AppController controller = AppController.Companion.getInstance();
      if (controller == null) {
         Intrinsics.throwNpe();
      }

      // Sent through AppController's request queue; a null instance reaches Intrinsics.throwNpe() first.
      controller.addToRequestQueue(request);
   }

   /**
    * Static bridge that lets the anonymous listeners call the private fetchRadios.
    */
   public static final void reloadRadios(final RadioListFragment fragment, final String url) {
      fragment.fetchRadios(url);
   }

   public static final RadioAdapter getAdapter(RadioListFragment fragment) {
      return fragment.adapter;
   }

   public static final String getCategory(RadioListFragment fragment) {
      return fragment.category;
   }

   private final void setupList() {
      // Two columns per row; this method creates layoutManager and adapter, so it must run before
      // onViewCreated uses them or a response arrives.
      this.layoutManager = new GridLayoutManager(this.getActivity(), 2);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvRadio);
      if (recyclerView == null) {
         Intrinsics.throwNpe();
      }

      recyclerView.setLayoutManager(this.layoutManager);
      this.items = new ArrayList();
      this.adapter = new RadioAdapter(this.items);
      recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvRadio);
      if (recyclerView == null) {
         Intrinsics.throwNpe();
      }

      recyclerView.setAdapter(this.adapter);
      recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvRadio);
      if (recyclerView == null) {
         Intrinsics.throwNpe();
      }

      // Keeps up to 1000 off-screen item views instead of rebinding them as they scroll back in.
      recyclerView.setItemViewCacheSize(1000);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(com.alviria.whatsong.R.layout.fragment_radio, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = this.getArguments();
      // A fragment created without arguments fails here; if "type" is missing, category is null
      // and the URL contains the text "null".
      if (arguments == null) {
         Intrinsics.throwNpe();
      }

      this.category = arguments.getString("type");
      this.setupList();
      this.fetchRadios("http://v.radiome.vn/" + this.category + ".htm");
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.findCachedView(AppResources.Id.swipeLayout);
      if (swipeLayout == null) {
         Intrinsics.throwNpe();
      }

      swipeLayout.setColorSchemeResources(com.alviria.whatsong.R.color.colorAccent);
      swipeLayout = (SwipeRefreshLayout)this.findCachedView(AppResources.Id.swipeLayout);
      if (swipeLayout == null) {
         Intrinsics.throwNpe();
      }

      swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // Refresh empties the list and notifies the adapter so the grid clears, then requests
            // the first page again, whose stations are appended to the now empty list.
            ArrayList list = RadioListFragment.getItems(RadioListFragment.this);
            if (list == null) {
               Intrinsics.throwNpe();
            }

            list.clear();
            RadioAdapter radioAdapter = RadioListFragment.getAdapter(RadioListFragment.this);
            if (radioAdapter == null) {
               Intrinsics.throwNpe();
            }

            radioAdapter.notifyDataSetChanged();
            RadioListFragment.reloadRadios(RadioListFragment.this, "http://v.radiome.vn/" + RadioListFragment.getCategory(RadioListFragment.this) + ".htm");
         }
      });
      swipeLayout = (SwipeRefreshLayout)this.findCachedView(AppResources.Id.swipeLayout);
      if (swipeLayout == null) {
         Intrinsics.throwNpe();
      }

      // The indicator is on from the start; the success path of fetchRadios is what switches it
      // off, and its error listener.
      swipeLayout.setRefreshing(true);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppResources.Id.rvRadio);
      if (recyclerView == null) {
         Intrinsics.throwNpe();
      }

      GridLayoutManager manager = this.layoutManager;
      if (manager == null) {
         Intrinsics.throwNpe();
      }

      // The page number from onLoadMore goes straight into the URL: for category "x" and page 2
      // the request ends in "/x/p2.htm".
      recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
         @Override
         public void onLoadMore(final int page, int totalItemsCount) {
            RadioListFragment.reloadRadios(RadioListFragment.this, "http://v.radiome.vn/" + RadioListFragment.getCategory(RadioListFragment.this) + "/p" + page + ".htm");
         }
      });
      RadioAdapter radioAdapter = this.adapter;
      if (radioAdapter == null) {
         Intrinsics.throwNpe();
      }

      // position indexes items, the same list the adapter draws, so the tapped row and the stored
      // station match.
      radioAdapter.setOnRadioClickListener(new RadioAdapter.OnRadioClickListener() {
         @Override
         public final void onRadioClick(View clickedView, int position) {
            ArrayList list = RadioListFragment.getItems(RadioListFragment.this);
            if (list == null) {
               Intrinsics.throwNpe();
            }

            // The chosen station is handed over through AppState, not through the Intent, before
            // ListenRadioActivity starts.
            AppState.INSTANCE.setRadio((RadioStation)list.get(position));
            RadioListFragment.this.startActivity(new Intent(RadioListFragment.this.getActivity(), ListenRadioActivity.class));
         }
      });
   }

   private HashMap viewCache;

   /**
    * Empties the id-to-view cache so the next lookup searches the current view again.
    */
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
