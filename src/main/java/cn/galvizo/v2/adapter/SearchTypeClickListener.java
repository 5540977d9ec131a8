/*
 * Opens an analyst column page when a column button in AttentionListAdapter is tapped. The
 * button's tag must be a String holding the row index into adapter.attentions; that entry supplies
 * the column name and id for the new block. The new block is switched in, given the current block
 * as its back target, added, and has its menu bar hidden when it has one.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.eresearch.ERBlockAnalystColumn;

/**
* 分析师栏目按钮事件监听，打开对应的栏目页
**/
class SearchTypeClickListener implements View.OnClickListener {
  final AttentionListAdapter adapter;

  SearchTypeClickListener(AttentionListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
      // Only the column button id is handled; taps from any other view do nothing.
      switch (v.getId()) {
          case R.id.adapter_eresearch_bt_type:
              ERBlockAnalystColumn analystBlock = (ERBlockAnalystColumn)adapter.block.SwitchBlock(R.layout.eresearch_analyst_column, R.id.c_block);
              analystBlock.m_blockBack=adapter.block;
              analystBlock.setColumnName(adapter.attentions.get(Integer.valueOf((String) v.getTag())).getColumnName());
              analystBlock.setColumnId(adapter.attentions.get(Integer.valueOf((String) v.getTag())).getColumnId());
              adapter.block.AddBlock(analystBlock);

              // 隐藏菜单栏
              CMenuBar menuBar = analystBlock.getM_MenuBar();
              if(menuBar != null){
                  menuBar.setVisibility(View.GONE);
              }

              break;
      }
  }
}
