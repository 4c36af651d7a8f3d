package unnamed;

/**
 * Holds a title and a subtitle text along with a scale value.
 */
public class DualTextHolder {

    /**The title text holder containing the main text content. */
    public TitleHolder titleHolder = new TitleHolder(this);

    /**The subtitle text holder containing secondary text content. */
    @JsonField(value = "anketSoruSik")
    public SubtitleHolder subtitleHolder = new SubtitleHolder(this);

    /** A scaling factor. */
    public float scale;

}
