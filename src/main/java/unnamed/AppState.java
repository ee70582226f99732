/*
 * Keeps one process-wide copy of a string list, a RadioStation, an image Uri, a ChatMessage and an
 * int, all read and written through the single INSTANCE.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class AppState {
    /**
     * Static, like every field here, so all callers share one value; the references start null and
     * diem starts at 0 until a setter runs.
     */
    private static ArrayList<String> link;
    private static RadioStation radio;
    private static Uri uripicture;
    private static ChatMessage message;
    private static int diem;
    public static final AppState INSTANCE;
    public final int getDiem() {
        return diem;
    }

    public final void setDiem(int diem) {
        AppState.diem = diem;
    }

    public final ArrayList<String> getLink() {
        return link;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later edits to that list show through
     * getLink.
     */
    public final void setLink(ArrayList<String> link) {
        AppState.link = link;
    }

    public final RadioStation getRadio() {
        return radio;
    }
    public final void setRadio(RadioStation radio) {
        AppState.radio = radio;
    }

    public final Uri getUripicture() {
        return uripicture;
    }
    public final void setUripicture(Uri uripicture) {
        AppState.uripicture = uripicture;
    }

    public final ChatMessage getMessage() {
        return message;
    }

    public final void setMessage(ChatMessage message) {
        AppState.message = message;
    }

    private AppState() {
    }

    static {
        INSTANCE = new AppState();
    }
}
