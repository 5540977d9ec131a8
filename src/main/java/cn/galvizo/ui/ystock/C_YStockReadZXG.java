/*
 * Parses a binary reply holding a version, a parameter count and a list of id/name groups,
 * publishes them into AppGlobal and saves the names under the key "ZXGNAME". StartSocket picks the
 * request path: user id 0 uses the inherited request, any other id sends a UserStockRequest whose
 * listener is a ZxgResponseListener bound to this block. ReadData consumes the reply, posts
 * follow-up runnables through m_handler, marks the block synced and then chains to m_blockBack if
 * one is set. needSync decides whether a nonzero error code still posts a completion runnable.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.http.ystock.eresearch.UserStockRequest;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockReadZXG;
import cn.galvizo.user.UserSession;
import cn.galvizo.callback.ViewStateHandler;

import java.io.DataInputStream;
import java.util.Vector;

public class C_YStockReadZXG extends CBlockReadZXG {

    /**
     * When true, a reply with a nonzero error code posts a ZxgReadCompleteRunnable. A zero error
     * code posts ZxgSyncDoneRunnable whatever this flag holds.
     */
    private boolean needSync = false;
    public boolean autoSync = false;

    public C_YStockReadZXG(Context context, CBlock block) {
        super(context, block);
    }

    public C_YStockReadZXG(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public C_YStockReadZXG(Context context) {
        super(context);
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    @Override
    public boolean ReadData(DataInputStream stream, HttpResponse2 response) {
        boolean result = true;
        try {
            int errorCode = stream.readInt();
            // The message string is read and dropped only so the stream lines up with the fields
            // that follow.
            AppGlobal.readShortLengthString(stream);
            if (errorCode == 0) {
                resetGridData();
                int num = stream.readInt();
                int num2 = stream.readInt();
                // The version and count are published and settings marked dirty here, but the
                // last* copies are written only after the list is swapped and saved. A throw in
                // between therefore leaves lastZxgVersion at its old value.
                AppGlobal.zxgVersion = num;
                AppGlobal.zxgParamCount = num2;
                AppGlobal.settingDirty = true;
                int k = stream.readInt();
                // The list is built from scratch, so the index check only sees entries from this
                // response: an id that repeats keeps its first name. It replaces the global list
                // once it is read whole.
                Vector<CGoodsName> goods = new Vector<CGoodsName>();
                for (int i = 0; i < k; ++i) {
                    int groupId = stream.readInt();
                    String groupName = AppGlobal.readShortLengthString(stream);
                    // The trailing byte of each record is skipped and its value is not used.
                    stream.readByte();
                    int index = AppGlobal.indexOfGoodsId(goods, groupId);
                    if (index < 0) {
                        CGoodsName cgn = new CGoodsName(groupId, groupName);
                        goods.addElement(cgn);
                        Logger.error("C_YStockAddZXG", "原来" + groupId + " - " + groupName);
                    }
                }
                // The shared list is emptied and refilled in place rather than replaced, so code
                // holding the AppGlobal.recentGoodsList reference sees the new entries.
                AppGlobal.recentGoodsList.removeAllElements();
                AppGlobal.recentGoodsList.addAll(goods);
                CStock.instance.writeGoodsNames("ZXGNAME", AppGlobal.recentGoodsList);
                // Posted through m_handler so the follow-up runs on the handler's thread rather
                // than the reading thread.
                m_handler.post(new ZxgSyncDoneRunnable(this));
                AppGlobal.lastZxgVersion = num;
                AppGlobal.lastZxgParamCount = num2;
                synced = true;
                // Chains the next block's request only after this list is fully stored.
                if (m_blockBack != null)
                    m_blockBack.StartSocket();
            } else if (this.needSync) {
                m_handler.post(new ZxgReadCompleteRunnable(this));
                result = true;
            }

            // Set for both zero and nonzero error codes, but skipped if reading throws. ReadData
            // returns false only when reading throws.
            m_bSocketed = true;
            response.handled = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns true and calls onRefresh only when AppContext's viewHandler is a ViewStateHandler
     * that reports itself active. In every other case it returns false and does nothing.
     */
    boolean tryDismissDialog() {
        boolean result = false;
        Object frame = AppContext.instance.viewHandler;
        if (frame instanceof ViewStateHandler) {
            if (((ViewStateHandler) frame).isActive()) {
                result = true;
                ((ViewStateHandler) frame).onRefresh();
            }
        }
        return result;
    }

    @Override
    public void StartSocket() {
        Logger.debug("C_YStockReadZXG", "StartSocket      userId" + UserSession.getInstance(getContext()).getUserId());
        //如果用户未登录，则走old逻辑
        if (UserSession.getInstance(getContext()).getUserId() == 0) {
            super.StartSocket();
        } else {
            // 获取自选股
            final UserStockRequest userStockRequest = new UserStockRequest(getContext(), 1);
            userStockRequest.setOnResponseListener(new ZxgResponseListener(this));
            userStockRequest.action();
        }
    }

    @Override
    protected void createGridBlock() {
        Logger.print("yc=zxg-sync --- go to home page");
        OnHomePage();
    }

    @Override
    protected void showGridBlock() {

    }

}
