/*
 * Runnable that copies the "cps.apk" asset through CStock and publishes the URI in static
 * CStock.avatarUri, where the install listeners read it.
 */
package cn.galvizo.main;

/** Runnable to load CPS APK. */
class LoadCpsWorker implements Runnable {
    final CStock stock;

    LoadCpsWorker(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void run() {
        CStock.avatarUri = stock.copyAssetToUri("cps.apk");
    }
}
