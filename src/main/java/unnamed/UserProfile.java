/*
 * Carries one player's profile as shown on the boards: ten and linkPhoto, then eight counters,
 * each with a getter and a setter. removeFrom takes a profile off a list by matching ten and
 * linkPhoto and ignores the counters, so a copy with changed numbers still finds the entry.
 */
package unnamed;

/**
 * Mutable row of two Strings and eight ints. None are validated, so negative values are kept as
 * given.
 */
public final class UserProfile {
    /**
     * Eight int parameters come in a row (diem, diemhainao, diemdoanchu, sotienvnd, exp, coin,
     * capbac, share). A swapped pair compiles without warning and silently mixes up values.
     */
    public UserProfile(String ten, String linkPhoto, int diem, int diemhainao, int diemdoanchu, int sotienvnd, int exp, int coin, int capbac, int share) {
        this.ten = ten;
        this.linkPhoto = linkPhoto;
        this.diem = diem;
        this.diemhainao = diemhainao;
        this.diemdoanchu = diemdoanchu;
        this.sotienvnd = sotienvnd;
        this.exp = exp;
        this.coin = coin;
        this.capbac = capbac;
        this.share = share;
    }
    /**
     * The fields come after the constructor, in the same order as its parameters.
     */
    private  String ten;
    private String linkPhoto;
    private int diem;
    private int diemhainao;
    private int diemdoanchu;
    private int sotienvnd;
    private int exp;
    private int coin;
    private int capbac;
    private int share;

    /**
     * Leaves ten and linkPhoto null and every int 0.
     */
    public UserProfile() {

    }

    public final int getCapbac() {
        return this.capbac;
    }

    public final int getCoin() {
        return this.coin;
    }

    public final int getDiem() {
        return this.diem;
    }

    public final int getDiemdoanchu() {
        return this.diemdoanchu;
    }

    public final int getDiemhainao() {
        return this.diemhainao;
    }

    public final int getExp() {
        return this.exp;
    }

    public final String getLinkPhoto() {
        return this.linkPhoto;
    }

    public final int getShare() {
        return this.share;
    }

    public final int getSotienvnd() {
        return this.sotienvnd;
    }

    public final String getTen() {
        return this.ten;
    }

    public final void setCapbac(int capbac) {
        this.capbac = capbac;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    public final void setDiem(int diem) {
        this.diem = diem;
    }

    public final void setDiemdoanchu(int diemdoanchu) {
        this.diemdoanchu = diemdoanchu;
    }

    public final void setDiemhainao(int diemhainao) {
        this.diemhainao = diemhainao;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    public final void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public final void setShare(int share) {
        this.share = share;
    }


    public final void setSotienvnd(int sotienvnd) {
        this.sotienvnd = sotienvnd;
    }

    public final void setTen(String ten) {
        this.ten = ten;
    }

    /**
     * Takes off the list the first user with the same name and photo link as gone, the two values
     * that tell users apart on a board. True if one was there.
     */
    public static boolean removeFrom(java.util.List<UserProfile> list, UserProfile gone) {
        // The loop walks by index because it removes by index: list.remove(i) with an int removes
        // position i, not an element equal to i.
        for (int i = 0; i < list.size(); i++) {
            // Objects.equals lets null match null, so two profiles with neither a name nor a photo
            // count as the same user. A null gone throws here as soon as the list is not empty.
            if (java.util.Objects.equals(list.get(i).getTen(), gone.getTen())
                    && java.util.Objects.equals(list.get(i).getLinkPhoto(), gone.getLinkPhoto())) {
                // Only the first match is removed: for [A, B, A] and gone A, the list becomes [B,
                // A] and the result is true. A list that does not support remove throws
                // UnsupportedOperationException here.
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
