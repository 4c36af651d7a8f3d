/*
 * Maps screen keys to fully qualified class names in one static HashMap shared by every caller.
 * The constructor fills the map, and register() does nothing but run it; until one of them has
 * run, controllerFragments is empty. The targets are stored as plain strings, so renaming or
 * moving any listed class is not caught at compile time, and the matching value has to be edited
 * here by hand.
 */
package unnamed;

import java.util.HashMap;

public class FragmentRegistry {
	/**
	 * The map is public, static and mutable, so entries added or removed anywhere are seen by all
	 * readers. Looking up a key that is not listed returns null from HashMap.get.
	 */
	public static HashMap<String, String> controllerFragments = new HashMap<String, String>();
	/**
	 * Running the constructor again puts the same pairs again, and HashMap.put replaces the value
	 * under an existing key, so a second run leaves the map as it was.
	 */
	public FragmentRegistry(){
		// These entries point into the com.tt.ohm.faturalar package. The target of
		// OHMEFaturaViewController has a simple name ending in Activity rather than Fragment.
		controllerFragments.put("OHMGorusmeDetayGrafikViewController",	"com.tt.ohm.faturalar.GorusmeDetayGrafikViewFragment");
		controllerFragments.put("OHMFaturaSorgulamaViewController",	"com.tt.ohm.faturalar.FaturaSorgulamaFragment");
		controllerFragments.put("OHMFaturaOdemeViewController",	"com.tt.ohm.faturalar.OdenmemisFaturaSorgulamaFragment");
		controllerFragments.put("OHMBaskasinaAitFaturaOdemeViewController",	"com.tt.ohm.faturalar.BaskasinaAitFaturaOdemeFragment");
		controllerFragments.put("OHMYasalTakipSorguViewController",	"com.tt.ohm.faturalar.YasalFaturaTakipSorguFragment");
		controllerFragments.put("OHMOtomatikOdemeTalimatiVerViewController",	"com.tt.ohm.faturalar.OtomatikOdemeTalimatiVerSorgulaFragment");
		controllerFragments.put("OHMOtomatikOdemeTalimatiGuncelleViewController",	"com.tt.ohm.faturalar.OtomatikOdemeTalimatiGuncelleSorgulaFragment");
		controllerFragments.put("OHMOtomatikOdemeTalimatiIptalViewController",	"com.tt.ohm.faturalar.OtomatikOdemeTalimatiIpalSorgulaFragment");
		controllerFragments.put("OHMEFaturaViewController",	"com.tt.ohm.faturalar.EFaturaGecActivity");
		
		// These keys belong to the com.tt.ohm.fus package; FusBelirlemeFragment is keyed by its
		// own simple class name.
		controllerFragments.put("OHMFusGuncelFaturam",	"com.tt.ohm.fus.OHMFusFragment");
		controllerFragments.put("OHMFusKullanimSorgulama",	"com.tt.ohm.fus.KullanimSorgulamaFragment");
		controllerFragments.put("FusBelirlemeFragment",	"com.tt.ohm.fus.FusBelirlemeFragment");
	
		controllerFragments.put("OHMArizaSorgulaTableViewController",	"com.tt.ohm.bizeulasin.ArizaSorgulamaFragment");
		// The two OHMKazanmakmak keys and OHMTarifeIslemleriDetailWebViewController map to classes
		// whose simple names equal the key.
		controllerFragments.put("OHMKazanmakmakViewController",	"com.tt.ohm.kazanmakmak.OHMKazanmakmakViewController");
		controllerFragments.put("OHMKazanmakmakDetailViewController",	"com.tt.ohm.kazanmakmak.OHMKazanmakmakDetailViewController");
		controllerFragments.put("OHMTarifeIslemleriViewController",	"com.tt.ohm.tarife.OHMTarifeViewController");
		controllerFragments.put("OHMTarifeIslemleriDetailWebViewController",	"com.tt.ohm.tarife.OHMTarifeIslemleriDetailWebViewController");
		// OHMNobetciEczaneViewController and OHMUyeEczaneViewController resolve to the same class,
		// UyeEczaneFragment.
		controllerFragments.put("OHMNobetciEczaneViewController",	"com.tt.ohm.eczaneuye.UyeEczaneFragment");
		controllerFragments.put("OHMUyeEczaneViewController",	"com.tt.ohm.eczaneuye.UyeEczaneFragment");
		controllerFragments.put("OHMSmsGonderViewController",	"com.tt.ohm.ttsms.TTSMSFragment");
		
		// These entries point into the com.tt.ohm.guvenlik package, one class per key.
		controllerFragments.put("OHMEPostaDegistirViewController",	"com.tt.ohm.guvenlik.EPostaDegistirFragment");
		controllerFragments.put("OHMGsmNoDegistirViewController",	"com.tt.ohm.guvenlik.GsmNoDegistirFragment");
		controllerFragments.put("OHMKullaniciKoduDegistirViewController",	"com.tt.ohm.guvenlik.KullaniciKoduDegistirFragment");
		controllerFragments.put("OHMParolaDegistirViewController",	"com.tt.ohm.guvenlik.ParolaDegistirFragment");
		controllerFragments.put("OHMSifreDegistirViewController",	"com.tt.ohm.guvenlik.SifreDegistirFragment");


		// The com.tt.ohm.bizeulasin entries continue here; OHMArizaSorgulaTableViewController
		// above also points into that package.
		controllerFragments.put("OHMArizaBildirimiViewController",	"com.tt.ohm.bizeulasin.ArizaBildirimiFragment");
		controllerFragments.put("OHMEnYakinOfisBayiViewController",	"com.tt.ohm.bizeulasin.EnYakinOfisBayiFragment");
		controllerFragments.put("OHMIstekBildirimiViewController",	"com.tt.ohm.bizeulasin.IstekBildirimiFragment");

		controllerFragments.put("OHMOfisBayiListesiViewController",	"com.tt.ohm.bizeulasin.OfisBayiListesiFragment");

		controllerFragments.put("OHMDashboardViewController",	"com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment");
		controllerFragments.put("OHMFavoriteAddViewController",	"com.tt.ohm.sikkullanilanlar.SikKullanilanlarEkleFragment");
		

		controllerFragments.put("OHMMisafirTelefonBasvuruViewController",	"com.tt.ohm.misafir.MisafirTelefonBasvuruFragment");
		// This key and the one below it open the same screen.
		controllerFragments.put("MisafirOdenmemisFaturaSorgulamaFragment",	"com.tt.ohm.misafir.MisafirOdenmemisFaturaSorgulaFragment");
		controllerFragments.put("OHMMisafirFaturaViewController",	"com.tt.ohm.misafir.MisafirOdenmemisFaturaSorgulaFragment");
		controllerFragments.put("OHMMisafirIstekBildirimiViewController",	"com.tt.ohm.misafir.MisafirIstekBildirimiFragment");
		controllerFragments.put("OHMMisafirArizaBildirimiViewController",	"com.tt.ohm.misafir.MisafirArizaBildirimiFragment");
		// OHMMisafirUyeEczaneViewController and OHMMisafirNobetciEczaneViewController also share
		// one target, MisafirUyeEczaneFragment.
		controllerFragments.put("OHMMisafirUyeEczaneViewController",	"com.tt.ohm.misafir.MisafirUyeEczaneFragment");
		controllerFragments.put("OHMMisafirNobetciEczaneViewController",	"com.tt.ohm.misafir.MisafirUyeEczaneFragment");
		controllerFragments.put("OHMMisafirArizaSorgulaController",	"com.tt.ohm.misafir.MisafirArizaSorgulaFragment");
		controllerFragments.put("OHMMisafirEnYakinOfisBayiViewController",	"com.tt.ohm.misafir.MisafirEnYakinOfisBayiFragment");
		controllerFragments.put("OHMMisafirEFaturaViewController",	"com.tt.ohm.misafir.MisafirEfaturaSorgulaFragment");
		controllerFragments.put("OHMMisafirOtomatikOdemeTalimatViewController",	"com.tt.ohm.misafir.MisafirOtomatikOdemeTalimatFragment");

	}
	
	/**
	 * Creating the instance is the whole effect: the object is discarded, and only the static map
	 * keeps the entries.
	 */
	public static void register(){
		new FragmentRegistry();
	}

}
