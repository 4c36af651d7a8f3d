package unnamed;

/**
 * Holds the title text of a DualTextHolder.
 */
public class TitleHolder {

    /** The title text string. */
    public String text;

    /** Reference to the parent DualTextHolder; transient, so JSON output does not loop back. */
    transient final DualTextHolder owner;

    /**
     * Constructs a TitleHolder with a reference to its parent.
     *
     * @param owner The parent DualTextHolder.
     */
    public TitleHolder(DualTextHolder owner)
    {
        // The owner is fixed at construction and points back to the DualTextHolder that created
        // this holder.
        this.owner = owner;
    }
}
