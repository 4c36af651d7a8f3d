/*
 * Picks the first campaign offer whose type matches an OfferType and loads that offer's image. It
 * also sends campaign fetch and save requests through WebRequestTask. findSupportedOffer walks a
 * campaign's offers and checks each with isSupportedOffer against every OfferType value;
 * loadCampaignImage uses that choice to build the image URL. Each method catches its exceptions,
 * logs them to Crashlytics and returns null or nothing instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.tt.ohm.models.BitekModelClass;

import java.util.List;

public class CampaignHelper {

	private static boolean isSupportedOffer(BitekModelClass.CampaignOffer offer) {

		boolean result = false;
		if (offer != null) {
			try {
				OfferType[] values = OfferType.values();
				for (OfferType iterator : values) {
					// An offer is supported when its type id equals one of the enum values 2, 3,
					// 8, 18, 19 or 22. For example, offerTypeId 8 matches EFATURA and returns
					// true, while 5 falls through and returns false.
					if (iterator.getValue() == offer.offerTypeId)
						return true;

				}

			} catch (Exception ex) {

				Crashlytics.logException(ex);
			}
		}

		return result;
	}

	public static BitekModelClass.CampaignOffer getOffer(BitekModelClass.ReturnData campaign) {
		BitekModelClass.CampaignOffer ret = null;
		try {
			// A null campaign throws here and is logged, giving null.
			ret = findSupportedOffer(campaign.campaignOffers);
		} catch (Exception ex) {

			Crashlytics.logException(ex);
		}
		return ret;
	}

	public static String getIdAsString(BitekModelClass.ReturnData campaign) {
		String ret = null;
		try {
			// Returns null when campaign is null, since the exception is caught.
			ret = String.valueOf(campaign.customerCampaignId);
		} catch (Exception ex) {

			Crashlytics.logException(ex);
		}
		return ret;
	}

	private static BitekModelClass.CampaignOffer findSupportedOffer(List<BitekModelClass.CampaignOffer> offers) {
		try {

			// Returns the first supported offer in list order; a null list throws inside the try
			// and also yields null.
			for (BitekModelClass.CampaignOffer offer : offers) {
				if (isSupportedOffer(offer)) {
					return offer;
				}
			}

			return null;
		} catch (Exception ex) {

			Crashlytics.logException(ex);
		}
		return null;
	}

	public static void fetchCampaigns(Activity activity, String msisdn, ResponseListener listener) {
		try {

			WebRequestTask task = new WebRequestTask(activity, listener);
			// The listener receives the service's reply; no progress indicator is shown for this
			// fetch.
			task.setParams(RequestParams.buildServiceNoKParams(msisdn));
			task.setPath("/rest/bitekKampanyalariniDondurMobilREALNew");
			task.setShowProgress(false);
			task.execute(0);
		} catch (Exception ex) {
			Crashlytics.logException(ex);
		}

	}

	public static void saveCampaignChoice(Activity activity, String campaignId, CampaignResponse answer, String campaignCode, String productCode,
			String offerType, String offerTypeText, String offerId, int offerTypeId, ResponseListener listener) {
		try {

			WebRequestTask task = new WebRequestTask(activity, listener);
			// The answer is sent as its numeric code, e.g. KABUL becomes "23". A null answer
			// throws here, before execute, so no request is sent.
			task.setParams(RequestParams.buildCampaignOfferParams(campaignId, String.valueOf(answer.getValue()), campaignCode, productCode, offerType,
					offerTypeText, offerId, offerTypeId));
			task.setPath("/rest/bitekKampanyaTercihleriniKaydetMobilREAL");

			// Decline, remind-later and no-consent answers send without progress and close the
			// activity right after execute, without waiting for the response. Accept and consent
			// show progress and keep the activity open.
			if (answer == CampaignResponse.ILGILENMIYORUM || answer == CampaignResponse.SONRA_HATIRLAT || answer == CampaignResponse.ONAY_VERMIYORUM) {
				task.setShowProgress(false);
			} else
				task.setShowProgress(true);
			task.execute(0);

			if (answer == CampaignResponse.ILGILENMIYORUM || answer == CampaignResponse.SONRA_HATIRLAT || answer == CampaignResponse.ONAY_VERMIYORUM)
				activity.finish();

		} catch (Exception ex) {
			Crashlytics.logException(ex);
		}

	}

	public static void loadCampaignImage(final Activity activity, BitekModelClass campaign, final ImageLoadCallback responseCallback) {
		try {
			List<BitekModelClass.ReturnData> datas = campaign.returnData;
			if (datas != null) {
				for (BitekModelClass.ReturnData returnData : datas) {
					if (returnData == null)
						continue;
					// Campaigns with no offers or no supported offer are skipped.
					if (returnData.campaignOffers == null || returnData.campaignOffers.isEmpty())
						continue;
					BitekModelClass.CampaignOffer offer = getOffer(returnData);
					if (offer == null)
						continue;
					String offerId = String.valueOf(offer.offerId);

					String imageUrl = AppConstants.BASE_URL + RequestParams.offerImageUrl + offerId + "&android=" + AppConstants.ANDROID_PARAM;

					// Sends the stored token as the Cookie header of the image request.
					LazyHeaders.Builder headers = new LazyHeaders.Builder().addHeader("Cookie", AppPreferences.getInstance(activity).getToken());
					GlideUrl urlFinalUrl = new GlideUrl(imageUrl, headers.build());
					int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
					// The integer division happens before widening to float. For a 1080-pixel
					// screen, 9 * 1080 / 16 = 9720 / 16 = 607 with the fraction dropped, giving a
					// 1080 x 607 target.
					float wh = 9 * screenWidth/16;
					
					// dontAnimate skips Glide's transition. The drawable handed to onResourceReady
					// is not used here; the target only signals that the load completed.
					Glide.with(activity).load(urlFinalUrl).dontAnimate().into(new SimpleTarget<GlideDrawable>(screenWidth,(int)wh){
						// responseCallback is only called from this override and may be null.
						// onLoadFailed only defers to the superclass.
						@Override
						public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
							
						if(responseCallback!=null)
							{
								responseCallback.onImageLoaded();
							}
							
							
						}
						
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
						}
						
						
						});

					// only the first campaign that has a supported offer is loaded
					break;
				}
			}
		} catch (Exception ex) {
			Crashlytics.logException(ex);
		}
	}

}
