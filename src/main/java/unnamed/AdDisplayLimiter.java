package unnamed;

import android.app.Activity;

/**
 * Keeps per-ad show counts in the app's store as "id_count" groups joined by ";", for example
 * "5_2;7_1". One list counts all shows and a second counts daily shows. HeartbeatTask sends both
 * to the server.
 */
public class AdDisplayLimiter
{

    /**
     * Only calls PrefsStore.setLastAdvertiseShow for this app's store key. The show count lists
     * are left unchanged.
     */
    public static void clearShowHistory(Activity activity)
    {
        String storeName = CommonUtil.getStoreKey(activity);
        PrefsStore.setLastAdvertiseShow(activity, storeName);
    }

    public static void recordShow(Activity activity, long advertiseId, boolean isForever)
    {
        AdDisplayLimiter.recordShowInternal(activity, advertiseId, isForever, false);
    }

    public static void recordShowDaily(Activity activity, long advertiseId, boolean isForever)
    {
        AdDisplayLimiter.recordShowInternal(activity, advertiseId, isForever, true);
    }

    /**
     * Ids of zero or below are ignored. isForever writes 999999 as the count instead of counting
     * up. isDaily picks the daily list instead of the total one.
     */
    private static void recordShowInternal(Activity activity, long advertiseId, boolean isForever, boolean isDaily)
    {
        if (advertiseId > 0)
        {
            String storeName = CommonUtil.getStoreKey(activity);
            String showedAdvertiseList;

            if (isDaily)
            {
                showedAdvertiseList = PrefsStore.getDailyAdvertiseList(activity, storeName);
            }
            else
            {
                showedAdvertiseList = PrefsStore.getAdvertiseList(activity, storeName);
            }

            // An empty or blank list starts fresh: id 7 gives "7_1", or "7_999999" when forever.
            if (StringUtil.isNullOrBlank(showedAdvertiseList))
            {
                // Ad listesi daha hic olusturulmamis
                // Reklam ilk defa gosteriliyor
                // Gosterim sayisini 1 olusturuyoruz
                int newShowCount = 1;

                // Eger reklamin surekli ekranda gozukmesini istiyorsak string icerisine olusturma zamanında gosterim sayisini maksimum bir degere cekiyoruz
                // Gosterim sayisini takip edemeyecegimiz icin izin verilen degerlerin en ustunu kullaniyoruz
                if (isForever)
                {
                    newShowCount = 999999;
                }

                // Yeni olstucurdugumuz liste degeri tanimliyoruz
                String addedShowedAdvertiseList = advertiseId + "_" + newShowCount;

                // Gosterim bilgilerini store icerisine atiyoruz
                if (isDaily)
                {
                    PrefsStore.setDailyAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                }
                else
                {
                    PrefsStore.setAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                }
            }
            else if (!showedAdvertiseList.contains(";") && showedAdvertiseList.contains("_"))
            {
                // Ad listesi olusturulmus ama birden fazla veri icermiyor
                // Sadece bir reklam var listede

                // Alt cizgi ayirici ile id ve show count degerlerini ayiriyoruz
                String[] stringSplit = showedAdvertiseList.split("_");

                // Reklam id ve show counter degerini bir bir aliyoruz
                long currentId = Long.parseLong(stringSplit[0]);
                // The list holds exactly one entry here, for example "5_2". Showing id 5 again
                // stores "5_3", and a new id 8 stores "5_2;8_1".
                int currentCount = Integer.parseInt(stringSplit[1]);

                // Eger onceden gosterdiklerimiz arasında degerini icerensa counter degerini arttiriyoruz
                if (currentId == advertiseId)
                {
                    // Daha once gosterilen reklam
                    int newShowCount = 1;

                    // Eger reklamin surekli ekranda gozukmesini istiyorsak string icerisine olusturma zamanında gosterim sayisini maksimum bir degere cekiyoruz
                    // Gosterim sayisini takip edemeyecegimiz icin izin verilen degerlerin en ustunu kullaniyoruz
                    if (isForever)
                    {
                        newShowCount = 999999;
                    }
                    else
                    {
                        // A forever entry shown again without isForever counts on from 999999.
                        newShowCount = currentCount + 1;
                    }

                    String addedShowedAdvertiseList = currentId + "_" + newShowCount;

                    // Gosterim bilgilerini store icerisine atiyoruz
                    if (isDaily)
                    {
                        PrefsStore.setDailyAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                    }
                    else
                    {
                        PrefsStore.setAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                    }
                }
                else
                {
                    // Yeni gosterilen reklam
                    int newShowCount = 1;

                    // Eger reklamin surekli ekranda gozukmesini istiyorsak string icerisine olusturma zamanında gosterim sayisini maksimum bir degere cekiyoruz
                    // Gosterim sayisini takip edemeyecegimiz icin izin verilen degerlerin en ustunu kullaniyoruz
                    if (isForever)
                    {
                        newShowCount = 999999;
                    }

                    // Yeni olstucurdugumuz liste degeri tanimliyoruz
                    String addedShowedAdvertiseList = showedAdvertiseList + ";" + advertiseId + "_" + newShowCount;

                    // Gosterim bilgilerini store icerisine atiyoruz
                    if (isDaily)
                    {
                        PrefsStore.setDailyAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                    }
                    else
                    {
                        PrefsStore.setAdvertiseList(activity, storeName, addedShowedAdvertiseList);
                    }
                }
            }
            else
            {
                // Ad listesi olusturulmus birden fazla veri iceriyor
                // Geldigimiz string icerisinden yeni string olusturuyoruz
                boolean isContained = false;
                // Rebuilds the list in its stored order, changing only the matching entry.
                // "5_2;7_1" with id 7 becomes "5_2;7_2", and with id 9 it becomes "5_2;7_1;9_1".
                StringBuffer addedShowedAdvertiseList = new StringBuffer();

                // Onceki string icerisinden ; ile ids ve show counter gruplarini ayristiriyoruz
                String[] idCounterGroups = showedAdvertiseList.split(";");

                // Onceki stringi _ ile ayristiriyoruz ve yeni listeyi buluyoruz
                for (String idCounterGroup : idCounterGroups)
                {
                    // Alt cizgi ayirici ile id ve show count degerlerini ayiriyoruz
                    String[] stringSplit = idCounterGroup.split("_");

                    // Reklam id ve show counter degerini bir bir aliyoruz
                    long currentId = Long.parseLong(stringSplit[0]);
                    int currentCount = Integer.parseInt(stringSplit[1]);

                    // Eger onceden gosterdiklerimiz arasında degerini icerensa counter degerini arttiriyoruz
                    if (currentId == advertiseId)
                    {
                        isContained = true;

                        // Reklamin surekli ekranda gozukmesi icin gosterim sayisini maksimum bir degere cekiyoruz
                        // Gosterim sayisini takip edemeyecegimiz icin izin verilen degerlerin en ustunu kullaniyoruz
                        if (isForever)
                        {
                            currentCount = 999999;
                        }
                        else
                        {
                            currentCount++;
                        }
                    }

                    // The separator goes only between entries, so the rebuilt list has no leading
                    // ";".
                    if (addedShowedAdvertiseList.length() > 0)
                    {
                        addedShowedAdvertiseList.append(";");
                    }

                    addedShowedAdvertiseList.append(currentId + "_" + currentCount);
                }

                // Gosterilen listede secilen reklam daha onceden bulunamaz ise
                if (!isContained)
                {
                    // Yeni gosterilen reklam
                    int newShowCount = 1;

                    // Eger reklamin surekli ekranda gozukmesini istiyorsak string icerisine olusturma zamanında gosterim sayisini maksimum bir degere cekiyoruz
                    // Gosterim sayisini takip edemeyecegimiz icin izin verilen degerlerin en ustunu kullaniyoruz
                    if (isForever)
                    {
                        newShowCount = 999999;
                    }

                    // Yeni olstucurdugumuz listeye yeni elemani ekliyoruz
                    addedShowedAdvertiseList.append(";");
                    addedShowedAdvertiseList.append((advertiseId + "_" + newShowCount));
                }

                // Gosterim bilgilerini store icerisine atiyoruz
                if (isDaily)
                {
                    PrefsStore.setDailyAdvertiseList(activity, storeName, addedShowedAdvertiseList.toString());
                }
                else
                {
                    PrefsStore.setAdvertiseList(activity, storeName, addedShowedAdvertiseList.toString());
                }
            }
        }
    }

}
