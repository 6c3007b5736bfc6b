// Stand-in written for this project for AdMob's mediation adapter class, used only as the key of
// network extras (e.g. npa=1).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
