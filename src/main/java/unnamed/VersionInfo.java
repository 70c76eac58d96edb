package unnamed;

/**
 * The app part of the config document: ad ids and timings, ad switches and the newest version.
 * Times ending in Time are milliseconds, but rotateAdsTime is in seconds and rateAfterTime is in
 * seconds of use.
 */
public class VersionInfo {
	public int versionCode;
	public String updateUrl = "";
	public String genres = "Pop,Rock,Electronic,Jazz,Classical";

	public String startupDevId = "";
	public String startupAdsId = "";
	public boolean enableBannerAds;
	public String admobAdUnitId = "";
	public long smaatoPublisherId;
	public long smaatoAdspaceId;
	public String bannerTypes = "";
	public boolean enableCustomAds;
	public String admobIntersitialAdUnitId = "";
	public boolean enableAdsOnPlayer;
	public boolean showAdsFullTime;
	public boolean showIntersitialAdsWhenStart;
	public boolean showIntersitialAdsWhenExit;
	public boolean startAppInterstitalAdsShowInRunning;

	public int showAdsInRunningTime = 5 * 60 * 1000;
	public int showAdsInRunningRepeatTime = 10 * 60 * 1000;
	public int rotateAdsTime = 30;
	public int timeToHideSoftboard = 500;
	public int rateAfterTime = 60 * 60;
}
