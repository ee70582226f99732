/*
 * Turns a JSON object whose "data" key holds an array of objects into a list of SongItem or
 * Question, one entry per array element, in array order. Both methods follow the same shape: any
 * failure stops reading, prints the stack trace and returns what was built so far, so neither
 * throws to the caller.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public final ArrayList<SongItem> parseSongs(JSONObject root) {
        ArrayList<SongItem> listSong = new ArrayList<>();

        try {
           JSONArray  mangTuBaiHat = root.getJSONArray("data");
            int lastIndex = mangTuBaiHat.length() - 1;

            for(int i = 0; i <= lastIndex; ++i) {
                final JSONObject item = mangTuBaiHat.getJSONObject(i);
                final String title = item.getString("title");
                final int id = item.getInt("id");
                final String linkmp3 = item.getString("linkmp3");
                listSong.add(new SongItem(title,linkmp3,id));
            }
        } catch (Exception e) {

        // An element with a missing key or a wrongly typed value ends the loop here, so later
        // elements are dropped even if valid; a null root or a missing "data" key gives an empty
        // list.
        e.printStackTrace();
        }

        return listSong;
    }
    public final ArrayList<Question> parseQuestions(JSONObject root) {
        ArrayList<Question> mangcauhoi = new ArrayList<>();
        try {
           JSONArray data = root.getJSONArray("data");
            int lastIndex = data.length() - 1;

            for(int i = 0; i <= lastIndex; ++i) {
                final JSONObject item = data.getJSONObject(i);
                // Unlike parseSongs, which reads id with getInt, the id here is read as a string.
                final String id = item.getString("id");
                final String question = item.getString("question");
                final String linkimg = item.getString("linkimg");
                final String answer = item.getString("answer");
                final int numberofchar = item.getInt("numberofchar");
                mangcauhoi.add(new Question(id, question, linkimg, answer, numberofchar));

            }
        } catch (Exception e) {

        e.printStackTrace();
        }

        return mangcauhoi;
    }
    public static final JsonParser instance;
    static {
        instance = new JsonParser();
    }
}
