/*
 * Dialog button handler for cancelling a favorite. It keeps the favorite chosen when it was built
 * and, on click, asks the collection list to delete it through deleteFavorite.
 */
package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;

import cn.galvizo.network.parse.UserFavoriteModel;

class CollectRemoveConfirmListener implements DialogInterface.OnClickListener {
    private final UserFavoriteModel favoriteModel;
    final ERBlockCollectList collectList;
    CollectRemoveConfirmListener(ERBlockCollectList listBlock, UserFavoriteModel favModel) {
        collectList = listBlock;
        favoriteModel = favModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        collectList.deleteFavorite(favoriteModel);
    }
}
