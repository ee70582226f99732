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
        ArrayList<String> options = new ArrayList<>();

        options.add(currentMusic);
        Random random = new Random();
        HashSet<String> titles = new HashSet<>(options);
        for (SongItem song : listMusic) {
            titles.add(song.getTenBaiHat());
        }
        // Draws until the list holds four titles, or every title there is.
        while (options.size() < Math.min(4, titles.size())) {
            // A title is left to draw, so listMusic holds at least one song for Random.nextInt.
            final int songIndex = random.nextInt(listMusic.size());
            if (!kotlin.collections.CollectionsKt.contains(options, listMusic.get(songIndex).getTenBaiHat())) {
                options.add(listMusic.get(songIndex).getTenBaiHat());
            }
        }
        // Fewer than four titles to draw from: the answers left over are blank.
        while (options.size() < 4) {
            options.add("");
        }
        return options;
    }
     public static final DistractorPicker instance;
    static {
        instance = new DistractorPicker();
    }
}
