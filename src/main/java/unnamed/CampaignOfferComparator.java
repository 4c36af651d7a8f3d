/*
 * Sorts campaign offers by ascending priority; equal priorities compare as 0. The raw compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package unnamed;

import com.tt.ohm.models.BitekModelClass;

import java.util.Comparator;

public class CampaignOfferComparator implements Comparator
{
   public int compare (Object arg0, Object arg1)
   {
       return compareOffers ((BitekModelClass.CampaignOffer)arg0, (BitekModelClass.CampaignOffer)arg1);
   }


    public int compareOffers (BitekModelClass.CampaignOffer first, BitekModelClass.CampaignOffer second)
    {
        if (first.priority == second.priority)
            return 0;

        // Example: priorities 1 and 3 give -1, so the priority-1 offer comes first.
        return first.priority > second.priority ? +1 : -1;
    }
}
