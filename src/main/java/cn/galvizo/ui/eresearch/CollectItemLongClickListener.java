/*
 * Long-pressing a favorite row asks the collection list to confirm cancelling that favorite; the
 * header row is skipped.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.network.parse.UserFavoriteModel;

class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ERBlockCollectList collectList;
    CollectItemLongClickListener(ERBlockCollectList listBlock) {
        collectList = listBlock;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 >= 0) {
            UserFavoriteModel favorite = collectList.adapter.getFavorite(position - 1);
            collectList.confirmCancel(favorite);
        }
        // Returning true consumes the long press in every case, including the header, so no
        // ordinary item click follows it.
        return true;
    }
}
