/*
 * Checks the two steps that turn the song list into a four-title practice question:
 * JsonParser.parseSongs and DistractorPicker.pickOptions. Parsing is expected to keep items up to
 * the first one that has no id, reading ids from numbers or from strings. The picker is expected
 * to put the playing title first and fill the other three places with distinct other titles. When
 * the list has too few titles, the remaining places are left as blanks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import org.json.JSONObject;
import org.junit.Test;

/** The games' song list: how it is read, and how the four titles of a practice question are drawn from it. */
public class SongListTest {

    @Test
    public void parseSongsReadsEachItemAndStopsAtTheFirstBadOne() throws Exception {
        ArrayList<SongItem> songs = JsonParser.instance.parseSongs(new JSONObject("{\"data\":["
                + "{\"title\":\"Trống cơm\",\"id\":3,\"linkmp3\":\"/s3.mp3\"},"
                + "{\"title\":\"Cò lả\",\"id\":\"5\",\"linkmp3\":\"/s5.mp3\"},"
                + "{\"title\":\"Lý cây đa\",\"linkmp3\":\"/s2.mp3\"},"
                + "{\"title\":\"Lý ngựa ô\",\"id\":6,\"linkmp3\":\"/s6.mp3\"}]}"));
        assertEquals(2, songs.size());
        assertEquals("Trống cơm", songs.get(0).getTenBaiHat());
        assertEquals("/s3.mp3", songs.get(0).getLinkBaiHat());
        assertEquals(3, songs.get(0).getId());
        // The id "5" arrives as a string and must still be read as the int 5.
        assertEquals(5, songs.get(1).getId());
        assertEquals(0, JsonParser.instance.parseSongs(new JSONObject("{\"songs\":[]}")).size());
    }

    @Test
    public void pickOptionsGivesThePlayingTitleFirstAndThreeOtherDistinctTitles() {
        ArrayList<SongItem> songs = new ArrayList<>();
        // The duplicate A and B entries check that titles, not list entries, must be distinct;
        // each id is just the entry's list position.
        for (String title : new String[] {"A", "B", "B", "C", "D", "E", "A"}) {
            songs.add(new SongItem(title, "/" + title, songs.size()));
        }
        HashSet<String> drawn = new HashSet<>();
        // The draw is random, and each round picks three of the four other titles, so over 50
        // rounds each of A, B, D and E should appear unless the draw leaves one out.
        for (int i = 0; i < 50; i++) {
            ArrayList<String> options = DistractorPicker.instance.pickOptions("C", songs);
            assertEquals(4, options.size());
            assertEquals("C", options.get(0));
            assertEquals(4, new HashSet<>(options).size());
            assertTrue(Arrays.asList("A", "B", "C", "D", "E").containsAll(options));
            drawn.addAll(options);
        }
        assertEquals("every other title can be drawn", 5, drawn.size());
    }

    /** A list of fewer than four titles gives the titles it has and blanks for the rest, and does not spin. */
    @Test(timeout = 10_000)
    public void pickOptionsFromFewerThanFourTitlesLeavesTheRestBlank() {
        ArrayList<SongItem> songs = new ArrayList<>();
        for (String title : new String[] {"A", "C", "A"}) {
            songs.add(new SongItem(title, "/" + title, songs.size()));
        }
        ArrayList<String> options = DistractorPicker.instance.pickOptions("C", songs);
        // Only C and A are distinct titles here, so after C and A the remaining two places are
        // empty strings.
        assertEquals(Arrays.asList("C", "A", "", ""), options);
    }
}
