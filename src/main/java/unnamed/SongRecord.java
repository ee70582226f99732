/*
 * Mutable holder of four string fields, with one getter and one setter each and no logic beyond
 * field access.
 */
package unnamed;

public final class SongRecord {
    /**
     * Stores the arguments as given, with no checks; the empty constructor leaves all four fields
     * null until the setters run.
     */
    public SongRecord(String id, String ten,
                      String tenbaihat, String thoigian) {
        this.id = id;
        this.ten = ten;
        this.tenbaihat = tenbaihat;
        this.thoigian = thoigian;
    }
    private String id;
    private String ten;
    private String tenbaihat;
    private String thoigian;

    public SongRecord() {
    }

    public final String getId() {
        return this.id;
    }

    public final String getTen() {
        return this.ten;
    }

    public final String getTenbaihat() {
        return this.tenbaihat;
    }

    public final String getThoigian() {
        return this.thoigian;
    }
    public final void setId(String id) {
        this.id = id;
    }

    public final void setTen(String ten) {
        this.ten = ten;
    }

    public final void setTenbaihat(String tenbaihat) {
        this.tenbaihat = tenbaihat;
    }

    public final void setThoigian(String thoigian) {
        this.thoigian = thoigian;
    }
}
