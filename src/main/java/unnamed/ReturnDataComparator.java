/*
 * Sorts campaign return data by ascending customerCampaignId; equal ids compare as 0. The raw
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package unnamed;

import com.tt.ohm.models.BitekModelClass;

import java.util.Comparator;

public class ReturnDataComparator implements Comparator
{
   public int compare (Object arg0, Object arg1)
   {
       return compareData ((BitekModelClass.ReturnData)arg0, (BitekModelClass.ReturnData)arg1);
   }


    public int compareData (BitekModelClass.ReturnData first, BitekModelClass.ReturnData second)
    {
        if (first.customerCampaignId == second.customerCampaignId)
            return 0;

        // Example: ids 5 and 2 give +1, placing id 2 first.
        return first.customerCampaignId > second.customerCampaignId ? +1 : -1;
    }
}
