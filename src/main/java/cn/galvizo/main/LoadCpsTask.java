/*
 * Copies the "cps.apk" asset via copyAssetToUri and stores the result in static CStock.avatarUri
 * for the install listeners.
 */
package cn.galvizo.main;

/** Runnable to load CPS APK. */
class LoadCpsTask implements Runnable {
    final CStock stock;

    LoadCpsTask(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void run() {
        CStock.avatarUri = stock.copyAssetToUri("cps.apk");
    }
}
