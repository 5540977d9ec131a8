/*
 * Counts the owning block's cache on a separate thread, and does nothing when the block has no
 * cache.
 */
package cn.galvizo.ui;

import cn.galvizo.network.cache.AbstractCache;

class CacheThread extends Thread {
    final CBlock block;

    CacheThread(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void run() {
        AbstractCache cache = block.getCache();
        if (cache != null) {
            cache.count();
        }
    }
}
