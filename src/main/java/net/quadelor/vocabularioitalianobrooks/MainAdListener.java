package net.quadelor.vocabularioitalianobrooks;

/**
 * The no-argument callback requests again through loadTestAdRequest. The int callback sets
 * lanzaranuncio to 0.
 */
class MainAdListener extends com.google.android.gms.ads.a_2 {
    final MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a() {
        this.activity.loadTestAdRequest();
    }

    @Override
    public void a(int i) {
        this.activity.lanzaranuncio = 0;
    }
}
