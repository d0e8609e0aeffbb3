// Stand-in for the ad network's banner ad. The ad network is not rebuilt; no banner is ever made.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

public class AdBanner {
}
