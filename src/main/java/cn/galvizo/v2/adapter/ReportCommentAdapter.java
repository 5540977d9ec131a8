/*
 * Lists comments on a report; each row can show the earlier comments it replies to in a nested
 * list, plus share and reply buttons. Rows bind listener objects that hold this adapter and the
 * row's model: the share one uses block and context, the reply one calls the listener set through
 * setReplyListener. addReply builds a local comment for the current user and appends it at once,
 * with no network call in this class, so the screen shows it before any refresh.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.user.UserSession;
import cn.galvizo.data.eresearch.ReportCommentBeforeModel;
import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.widget.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* 研报评论列表适配器
**/
public class ReportCommentAdapter extends BaseAdapter {
  private List<ReportCommentModel> comments = new ArrayList<ReportCommentModel>();
  Context context;
  private LayoutInflater inflater;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  /**
   * Package-visible so the share listener can open the dialog through it.
   */
  CBlock block;
  /**
   * Minute-precision pattern for the creation time of replies built locally by addReply.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Off by default, so reply buttons stay hidden until setShowReply(true); the setter does not
   * refresh, so rows change on their next bind.
   */
  private boolean showReply = false;

  public void setShowReply(boolean showReply) {
    this.showReply = showReply;
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  @Override
  public Object getItem(int i) {
    return comments.get(i);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public ReportCommentAdapter(Context ctx, CBlock block, List<ReportCommentModel> comments, ImageLoader imageLoader) {
    context = ctx;
    inflater = LayoutInflater.from(ctx);
    this.block = block;
    this.imageLoader = imageLoader;
    displayOptions = DisplayOptions.userIconOptions();
    if (comments != null) {
      this.comments.addAll(comments);
    }
  }

  /**
   * Package-visible so ReportReplyClickListener can call it; while null, reply taps do nothing.
   */
  ReportReplyListener listener;

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_resport_comment, null);
      viewHolder = new ViewHolder();
      viewHolder.avatar = (ImageView) convertView.findViewById(R.id.v2_adapter_goodstock_iv_icon);
      viewHolder.time = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_time);
      viewHolder.title = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_title);
      viewHolder.message = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_msg);
      viewHolder.shareButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_share);
      viewHolder.replyButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_reply);
      viewHolder.childList = (MyListView) convertView.findViewById(R.id.listView);
      viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    ReportCommentModel comment = comments.get(position);

    // Set on every bind because rows are recycled between positions.
    if(showReply){
      viewHolder.replyButton.setVisibility(View.VISIBLE);
    }else{
      viewHolder.replyButton.setVisibility(View.GONE);
    }

    viewHolder.title.setText(comment.getResearcher());

    viewHolder.time.setText("回复与" + comment.getCreateTime());
    viewHolder.message.setText(comment.getComment());

    List<ReportCommentBeforeModel> beforeList = comment.getBeforeList();
    // Rows with no earlier comments hide the quote block; otherwise a fresh child adapter is built
    // each bind, so a recycled row never keeps another row's quotes.
    if (beforeList == null || beforeList.isEmpty()) {
      viewHolder.replyLayout.setVisibility(View.GONE);
    } else {
      viewHolder.replyLayout.setVisibility(View.VISIBLE);
      ReportChildCommentAdapter beforeAdapter = new ReportChildCommentAdapter(context, beforeList);
      viewHolder.childList.setAdapter(beforeAdapter);
    }
    imageLoader.displayImage(comment.getAvatorUrl(), viewHolder.avatar, displayOptions);

    // 分享监听
    viewHolder.shareButton.setOnClickListener(new ReportShareClickListener(this, comment));

    // 回复事件监听
    viewHolder.replyButton.setOnClickListener(new ReportReplyClickListener(this, comment));


    return convertView;
  }

  /**
   * With clear true the comments are replaced, otherwise appended; a null list only clears. The
   * view refreshes in both cases.
   */
  public void setComments(List<ReportCommentModel> comments, boolean clear) {
    if (clear) {
      this.comments.clear();
    }

    if (comments != null) {
      this.comments.addAll(comments);
    }
    this.notifyDataSetChanged();
  }

  public void setReplyListener(ReportReplyListener listener) {
    this.listener = listener;
  }

  /**
   * Builds a comment from the session's name and avatar with the current time, quoting the
   * replied-to comment ahead of that comment's own quotes. Example: replying to C, whose quotes
   * are [A, B], yields a new comment quoting [C, A, B]. The new entry goes to the end of the list;
   * a null comment adds nothing.
   */
  public void addReply(ReportCommentModel comment, String content) {
    if (comment != null) {
      ReportCommentModel commentModel = new ReportCommentModel();
      commentModel.setResearcher(UserSession.getInstance(context).getResearcherName());
      commentModel.setAvatorUrl(UserSession.getInstance(context).getAvatorUrl());
      commentModel.setCreateTime(dateFormat.format(new Date()));
      commentModel.setComment(content);

      // The replied-to comment's quote list is never changed in place; the new comment always gets
      // a list of its own.
      List<ReportCommentBeforeModel> beforeList = comment.getBeforeList();
      ReportCommentBeforeModel model = new ReportCommentBeforeModel();
      model.setResearcher(comment.getResearcher());
      model.setComment(comment.getComment());
      if (beforeList == null) {
        beforeList = new ArrayList<ReportCommentBeforeModel>();
        beforeList.add(model);
        commentModel.setBeforeList(beforeList);
      } else {
        List<ReportCommentBeforeModel> afterList = new ArrayList<ReportCommentBeforeModel>();
        afterList.add(model);
        afterList.addAll(beforeList);
        commentModel.setBeforeList(afterList);
      }
      comments.add(commentModel);
      this.notifyDataSetChanged();
    }
  }


  /**
   * Receives the comment whose reply button was tapped.
   */
  public interface ReportReplyListener {
    void onReply(ReportCommentModel commentModel);
  }

  static class ViewHolder {
    private ImageView avatar;
    private TextView title;
    private TextView time;
    private TextView message;
    private Button shareButton;
    private Button replyButton;
    MyListView childList;
    LinearLayout replyLayout;
  }
}
