/*
 * Shows the earlier comments quoted under a report comment, one row with author and text per
 * entry. The list is copied once in the constructor and no method changes it afterwards, so a
 * different set of quoted comments needs a new adapter; ReportCommentAdapter builds one on every
 * row bind.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.data.eresearch.ReportCommentBeforeModel;
import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
* 研报评论中被回复的历史评论列表适配器
**/
public class ReportChildCommentAdapter extends BaseAdapter {
  private List<ReportCommentBeforeModel> comments = new ArrayList<ReportCommentBeforeModel>();
  private Context context;
  private LayoutInflater inflater;

  @Override
  public Object getItem(int i) {
    return getModel(i);
  }

  public ReportChildCommentAdapter(Context ctx, List<ReportCommentBeforeModel> comments) {
    context = ctx;
    inflater = LayoutInflater.from(ctx);
    // A null list leaves the adapter empty rather than failing.
    if (comments != null) {
      this.comments.addAll(comments);
    }
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  public ReportCommentBeforeModel getModel(int position) {
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, which holds because the list never changes after
    // construction.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    ChildViewHolder viewHolder;
    // Child lookups happen once per inflated row and are cached in its tag; a reused row only gets
    // new text.
    if (convertView==null){
      convertView = inflater.inflate(R.layout.item_chile_resport_comment, null);
      viewHolder = new ChildViewHolder();
      viewHolder.userName = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_other_user);
      viewHolder.message = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_other_message);
      convertView.setTag(viewHolder);
    }else{
      viewHolder= (ChildViewHolder) convertView.getTag();
    }
    ReportCommentBeforeModel beforeModel = comments.get(position);
    viewHolder.message.setText(beforeModel.getComment());
    viewHolder.userName.setText(beforeModel.getResearcher());
    return convertView;
  }


  class ChildViewHolder {
    TextView userName;
    TextView message;
  }
}
