/*
 * Parses the song list response and appends each entry's mp3 link to the shared link list in
 * AppState, which the main screen's music player picks from.
 */
package com.alviria.whatsong.activities;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppState;
import com.android.volley.Response;

final class SongListLoader<T> implements Response.Listener<JSONObject> {
    public static final SongListLoader INSTANCE = new SongListLoader();

    @Override
    public final void onResponse(JSONObject response) {
        // Any JSON error stops the loop and is only printed; links added before it stay in the
        // list.
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            int i = 0; for(int length = jsonArray.length(); i < length; ++i) {
                AppState.INSTANCE.getLink().add(jsonArray.getJSONObject(i).getString("linkmp3"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
