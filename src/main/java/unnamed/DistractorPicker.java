package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public final class DistractorPicker {
    private DistractorPicker() {
    }

     // Returns the current song title followed by three other distinct random titles, blank where there are fewer.
     public final ArrayList<String> pickOptions(String currentMusic, ArrayList<SongItem> listMusic) {
        // Index 0 is always currentMusic, and the other titles follow in the order they were
        // drawn.
        ArrayList<String> check4Value = new ArrayList<>();

        check4Value.add(currentMusic);
        Random rd = new Random();
        HashSet<String> titles = new HashSet<>(check4Value);
        for (SongItem song : listMusic) {
            titles.add(song.getTenBaiHat());
        }
        // Draws until the list holds four titles, or every title there is.
        while (check4Value.size() < Math.min(4, titles.size())) {
            // A title is left to draw, so listMusic holds at least one song for Random.nextInt.
            final int rdNumber = rd.nextInt(listMusic.size());
            if (!kotlin.collections.CollectionsKt.contains(check4Value, listMusic.get(rdNumber).getTenBaiHat())) {
                check4Value.add(listMusic.get(rdNumber).getTenBaiHat());
            }
        }
        // Fewer than four titles to draw from: the answers left over are blank.
        while (check4Value.size() < 4) {
            check4Value.add("");
        }
        return check4Value;
    }
     public static final DistractorPicker instance;
    static {
        instance = new DistractorPicker();
    }
}
