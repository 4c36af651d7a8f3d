/*
 * Response with a success flag, an ErrorDetail under data and a linkYonlendir flag, all readable
 * only through getters. On a failure, data carries the code and description to show or check.
 */
package unnamed;

public class StatusResponse2 {
    @JsonField(name = "data")
    private ErrorDetail data;
    @JsonField(name = "success")
    private boolean success;
    @JsonField(name = "linkYonlendir")
    private boolean linkYonlendir;

    public ErrorDetail getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLinkYonlendir() {
        return linkYonlendir;
    }
}
