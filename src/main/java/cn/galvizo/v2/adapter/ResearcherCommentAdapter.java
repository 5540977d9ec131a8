/*
 * Lists a researcher's comments, each optionally quoting the comment it answers, with share, reply
 * and, in delete mode, delete buttons. Row listeners hold this adapter and their comment and call
 * back through the CommentActionListener set by setActionListener, or open sharing through block.
 * addComment and removeComment change the list locally and refresh at once; this class sends no
 * request.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* 研究员评论列表适配器
**/
public class ResearcherCommentAdapter extends BaseAdapter {
  private List<ResearcherCommentApp> comments = new ArrayList<ResearcherCommentApp>();
  Context context;
  private LayoutInflater inflater;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  /**
   * Second-precision pattern for the creation time of comments added locally.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  CBlock block;
  /**
   * Off by default; the setter does not refresh, so shown rows change on their next bind.
   */
  private boolean deleteMode = false;
  /**
   * Package-visible for the delete and reply listeners; while null, their taps do nothing.
   */
  CommentActionListener listener;

  public interface CommentActionListener {
    void onReply(ResearcherCommentApp comment);
    void onDelete(ResearcherCommentApp comment);
  }

  @Override
  public Object getItem(int i) {
    return getComment(i);
  }

  public ResearcherCommentAdapter(Context ctx, CBlock block, List<ResearcherCommentApp> comments, ImageLoader imageLoader) {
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
   * Creates a local comment for the current user that quotes the parent's text and author, and
   * puts it first. Example: [X, Y] becomes [new, X, Y]. A null parent adds nothing.
   */
  public void addComment(ResearcherCommentApp parentComment, String content) {
    if (parentComment != null) {
      ResearcherCommentApp commentApp = new ResearcherCommentApp();
      commentApp.setAvatorUrl(UserSession.getInstance(context).getAvatorUrl());
      commentApp.setComment(content);
      commentApp.setResearcher(UserSession.getInstance(context).getResearcherName());
      commentApp.setCreateTime(dateFormat.format(new Date()));
      commentApp.setParentComment(parentComment.getComment());
      commentApp.setParentResearcher(parentComment.getResearcher());

      // The list is rebuilt through a temporary copy so the new comment lands at index 0 while the
      // list object itself stays the same.
      List<ResearcherCommentApp> newApps = new ArrayList<ResearcherCommentApp>();
      newApps.add(commentApp);
      newApps.addAll(comments);
      comments.clear();
      comments.addAll(newApps);
      notifyDataSetChanged();
    }
  }

  /**
   * Removes the first entry equal to the given comment; if none matches, the list is unchanged but
   * the view still refreshes.
   */
  public void removeComment(ResearcherCommentApp commentApp) {
    comments.remove(commentApp);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  public ResearcherCommentApp getComment(int position) {
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.v2_adapter_attention_comment, null);
      viewHolder = new ViewHolder();
      viewHolder.avatar = (ImageView) convertView.findViewById(R.id.v2_adapter_goodstock_iv_icon);
      viewHolder.time = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_time);
      viewHolder.title = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_title);
      viewHolder.message = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_msg);
      viewHolder.shareButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_share);
      viewHolder.deleteButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_delete);
      viewHolder.replyButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_reply);
      viewHolder.otherUser = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_other_user);
      viewHolder.otherMessage = (TextView) convertView.findViewById(R.id.v2_adapter_goodstock_tv_other_message);
      viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    ResearcherCommentApp comment = comments.get(position);
    viewHolder.title.setText(comment.getResearcher());

    viewHolder.time.setText("回复于 " + comment.getCreateTime());
    viewHolder.message.setText(comment.getComment());
    // The quoted parent block shows only for a comment that replies to another.
    viewHolder.replyLayout.setVisibility(TextUtils.isEmpty(comment.getParentComment()) ? View.GONE : View.VISIBLE);
    viewHolder.otherMessage.setText(comment.getParentComment());
    viewHolder.otherUser.setText(comment.getParentResearcher());
    imageLoader.displayImage(comment.getAvatorUrl(), viewHolder.avatar, displayOptions);

    // Delete mode swaps the reply button for the delete button, and the delete listener is
    // attached only in this mode.
    if (deleteMode) {
      viewHolder.deleteButton.setVisibility(View.VISIBLE);
      viewHolder.replyButton.setVisibility(View.GONE);
      viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, comment));
    } else {
      viewHolder.deleteButton.setVisibility(View.GONE);
      viewHolder.replyButton.setVisibility(View.VISIBLE);
    }
    // 分享监听
    viewHolder.shareButton.setOnClickListener(new ShareClickListener(this, comment));

    // 回复事件监听
    viewHolder.replyButton.setOnClickListener(new ReplyClickListener(this, comment));

    return convertView;
  }

  /**
   * With clear true the comments are replaced, otherwise appended; a null list only clears.
   */
  public void setComments(List<ResearcherCommentApp> comments, boolean clear) {
    if (clear) {
      this.comments.clear();
    }

    if (comments != null) {
      this.comments.addAll(comments);
    }
    this.notifyDataSetChanged();
  }

  public void setActionListener(CommentActionListener listener) {
    this.listener = listener;
  }

  static class ViewHolder {
    private ImageView avatar;
    private TextView title;
    private TextView time;
    private TextView message;
    private Button shareButton;
    private Button deleteButton;
    private Button replyButton;
    TextView otherUser;
    TextView otherMessage;
    LinearLayout replyLayout;
  }

  public void setDeleteMode(boolean deleteMode) {
    this.deleteMode = deleteMode;
  }
}
