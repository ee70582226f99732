package unnamed;

import java.util.ArrayList;
import java.util.Random;

public final class DistractorPicker {
    private DistractorPicker() {
    }

     // Returns the current song title followed by three other distinct random titles.
     public final ArrayList<String> pickOptions(String currentMusic, ArrayList<SongItem> listMusic) {
        // Index 0 is always currentMusic, and the other titles follow in the order they were
        // drawn.
        ArrayList<String> check4Value = new ArrayList<>();

        check4Value.add(currentMusic);
        Random rd = new Random();
        // Returns only once the list holds four titles.
        while (check4Value.size() < 4) {
            // Random.nextInt throws when listMusic is empty, so the list must hold at least one
            // song.
            final int rdNumber = rd.nextInt(listMusic.size());
            if (!kotlin.collections.CollectionsKt.contains((Iterable) check4Value, listMusic.get(rdNumber).getTenBaiHat())) {
                final String tenbaihat = listMusic.get(rdNumber).getTenBaiHat();
                check4Value.add(tenbaihat);
            }
        }
        return check4Value;
    }
     public static final DistractorPicker instance;
    static {
        final DistractorPicker distractorPicker  =new DistractorPicker();
        instance = distractorPicker;
    }
}
