package unnamed;

/**
 * Told when CampaignHelper has loaded a campaign image.
 */
public interface ImageLoadCallback {
    void onImageLoaded();
}
