/*
 * Fills lists the caller supplies with Android resource ids: two blocks of seven drawables, pairs
 * of a drawable and a raw sound for mangDung and mangSai, and two raw sounds. Each method only
 * appends and never clears, so calling one twice duplicates its entries. Callers that pick entries
 * by position depend on the order of the add calls. The single shared instance holds no state, so
 * no call affects another.
 */
package unnamed;

import com.alviria.whatsong.R;

import java.util.ArrayList;

public final class PlayResources {
    private PlayResources() {
    }

    /**
     * Appends hainao0 to hainao6 in order, so on an empty list position i holds hainao i; entries
     * already in the list stay in front.
     */
    public final void addHainaoIcons( ArrayList<Integer> mangPLayLogo) {
        mangPLayLogo.add(R.drawable.hainao0);
        mangPLayLogo.add(R.drawable.hainao1);
        mangPLayLogo.add(R.drawable.hainao2);
        mangPLayLogo.add(R.drawable.hainao3);
        mangPLayLogo.add(R.drawable.hainao4);
        mangPLayLogo.add(R.drawable.hainao5);
        mangPLayLogo.add(R.drawable.hainao6);
    }

    /**
     * Appends playlogo1 to playlogo7, so on an empty list position i holds playlogo(i+1), e.g.
     * index 2 gives playlogo3.
     */
    public final void addPlayLogos(ArrayList<Integer> mangPLayLogo) {
        mangPLayLogo.add(R.drawable.playlogo1);
        mangPLayLogo.add(R.drawable.playlogo2);
        mangPLayLogo.add(R.drawable.playlogo3);
        mangPLayLogo.add(R.drawable.playlogo4);
        mangPLayLogo.add(R.drawable.playlogo5);
        mangPLayLogo.add(R.drawable.playlogo6);
        mangPLayLogo.add(R.drawable.playlogo7);
    }

    /**
     * Adds 19 pairs to mangDung and 14 to mangSai; each drawable is repeated across several
     * sounds, so any index into either list yields a sound together with its matching drawable. In
     * mangDung the drawable groups run 5, 4, 5 and 5 long; in mangSai 3, 5 and 6.
     */
    public final void addAnswerEffects(ArrayList<PlayEffect> mangDung,
                                 ArrayList<PlayEffect> mangSai) {
        mangDung.add(new PlayEffect(R.drawable.play_excellent, R.raw.excellent1));
        mangDung.add(new PlayEffect(R.drawable.play_excellent, R.raw.excellent2));
        mangDung.add(new PlayEffect(R.drawable.play_excellent, R.raw.excellent3));
        mangDung.add(new PlayEffect(R.drawable.play_excellent, R.raw.excellent4));
        mangDung.add(new PlayEffect(R.drawable.play_excellent, R.raw.excellent5));
        mangDung.add(new PlayEffect(R.drawable.play_great, R.raw.great1));
        mangDung.add(new PlayEffect(R.drawable.play_great, R.raw.great2));
        mangDung.add(new PlayEffect(R.drawable.play_great, R.raw.great3));
        mangDung.add(new PlayEffect(R.drawable.play_great, R.raw.great4));
        mangDung.add(new PlayEffect(R.drawable.play_nice, R.raw.nice1));
        mangDung.add(new PlayEffect(R.drawable.play_nice, R.raw.nice2));
        mangDung.add(new PlayEffect(R.drawable.play_nice, R.raw.nice3));
        mangDung.add(new PlayEffect(R.drawable.play_nice, R.raw.nice4));
        mangDung.add(new PlayEffect(R.drawable.play_nice, R.raw.nice5));
        mangDung.add(new PlayEffect(R.drawable.play_perfect, R.raw.perfect1));
        mangDung.add(new PlayEffect(R.drawable.play_perfect, R.raw.perfect2));
        mangDung.add(new PlayEffect(R.drawable.play_perfect, R.raw.perfect3));
        mangDung.add(new PlayEffect(R.drawable.play_perfect, R.raw.perfect4));
        mangDung.add(new PlayEffect(R.drawable.play_perfect, R.raw.perfect5));
        // mangDung is complete at this point, with 19 entries appended; mangSai's entries start
        // here.
        mangSai.add(new PlayEffect(R.drawable.play_incorrect, R.raw.incorrect1));
        mangSai.add(new PlayEffect(R.drawable.play_incorrect, R.raw.incorrect2));
        mangSai.add(new PlayEffect(R.drawable.play_incorrect, R.raw.incorrect3));
        mangSai.add(new PlayEffect(R.drawable.play_opps, R.raw.oops1));
        mangSai.add(new PlayEffect(R.drawable.play_opps, R.raw.oops2));
        mangSai.add(new PlayEffect(R.drawable.play_opps, R.raw.oops3));
        mangSai.add(new PlayEffect(R.drawable.play_opps, R.raw.oops4));
        mangSai.add(new PlayEffect(R.drawable.play_opps, R.raw.oops5));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain1));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain2));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain3));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain4));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain5));
        mangSai.add(new PlayEffect(R.drawable.play_tryagain, R.raw.tryagain6));
    }

    /**
     * Appends exactly two ids, rightanswer then wronganswer, so on an empty list index 0 and index
     * 1 select them.
     */
    public final void addResultSounds(ArrayList<Integer> mangSoundResult) {
        mangSoundResult.add(R.raw.rightanswer);
        mangSoundResult.add(R.raw.wronganswer);
    }

    public static final PlayResources instance;
    static {
        instance = new PlayResources();
    }
}
