package net.quadelor.vocabularioitalianobrooks;

class IntroAdListener extends com.google.android.gms.ads.a_2 {
    final intro activity;

    IntroAdListener(intro intro) {
        this.activity = intro;
    }

    /**
     * Requests another ad through requestAd each time this callback fires.
     */
    @Override
    public void a() {
        this.activity.requestAd();
    }
}
