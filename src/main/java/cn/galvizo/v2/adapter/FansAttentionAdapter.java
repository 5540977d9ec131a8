/*
 * Feeds one list view with either a user's fans or the researchers the user follows, chosen once
 * by the isFans flag given to the constructor. Two backing lists are kept, but getCount, getItem
 * and getView read only the one that matches the flag. getView binds a reused row and attaches
 * small listener objects that hold this adapter and the row position. Those listeners call back
 * into removeFan or changeAttention, which send network requests; on a successful removal the
 * response listener drops the fan from fansList.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.AttentionActionRequest;
import cn.galvizo.network.http.ystock.eresearch.user.RemoveFansRequest;
import cn.galvizo.network.parse.ResearcherFansModel;
import cn.galvizo.network.parse.ResearcherFocusOnModel;
import cn.galvizo.tools.DisplayOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
* 粉丝/关注列表适配器
**/
public class FansAttentionAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  /**
   * Package-visible because the click and response listeners read entries from it and remove them
   * directly.
   */
  List<ResearcherFansModel> fansList = new ArrayList<ResearcherFansModel>();
  List<ResearcherFocusOnModel> focusList = new ArrayList<ResearcherFocusOnModel>();
  /**
   * Fixed at construction; decides which list every list-view callback uses and which buttons a
   * row shows.
   */
  boolean isFans;
  Context context;

  public FansAttentionAdapter(Context context, boolean isFans, ImageLoader imageLoader) {
    this.context = context;
    this.isFans = isFans;
    this.imageLoader = imageLoader;
    inflater = LayoutInflater.from(context);

    displayOptions = DisplayOptions.userIconOptions();

  }

  /**
   * With clear true the fans are replaced, otherwise appended; a null list only clears or leaves
   * the data as is, and the view refreshes either way. Example: 20 held, then setFans(page of 10,
   * false) gives 30.
   */
  public void setFans(List<ResearcherFansModel> fansList, boolean clear) {
    if (clear) {
      this.fansList.clear();
    }

    if (fansList != null) {
      this.fansList.addAll(fansList);
    }

    this.notifyDataSetChanged();
  }

  /**
   * Same replace-or-append rule as setFans, for the followed list; it changes what is shown only
   * when isFans is false.
   */
  public void setFocusOn(List<ResearcherFocusOnModel> focusOnList, boolean clear) {
    if (clear) {
      this.focusList.clear();
    }

    if (focusOnList != null) {
      this.focusList.addAll(focusOnList);
    }

    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Only the list matching isFans counts, so the other list can hold data without affecting the
    // view.
    return isFans ? fansList.size() : focusList.size();
  }

  @Override
  public Object getItem(int position) {
    return isFans ? fansList.get(position) : focusList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift whenever items are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // An empty active list, or a position at or past its size, returns no view instead of reading
    // out of range.
    if (isFans){
      if (fansList == null || fansList.isEmpty()|| position>=fansList.size()){
        return null;
      }

    }else{
      if(focusList== null || focusList.isEmpty()|| position>=focusList.size()){
        return null;
      }

    }
    FansViewHolder viewHolder;
    if (convertView == null) {
      // A new row is inflated and its child views are cached in a holder stored as the view tag,
      // so reused rows skip these lookups.
      convertView = inflater.inflate(R.layout.fans_attention_list_item, null);
      viewHolder = new FansViewHolder();
      viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_fans_icon);
      viewHolder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel_attention);
      viewHolder.removeFansButton = (ImageView) convertView.findViewById(R.id.iv_remove_fans);
      viewHolder.attentionButton = (ImageView) convertView.findViewById(R.id.iv_attention_btn);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_fans_name);
      viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_attention_type);
      viewHolder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
      viewHolder.fansNumView = (TextView) convertView.findViewById(R.id.tv_fans_nums);
      viewHolder.focusNumView = (TextView) convertView.findViewById(R.id.tv_attention_nums);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (FansViewHolder) convertView.getTag();
    }

    // Every visibility is set on each bind because rows are recycled between positions; fans rows
    // show the follow and remove icons, followed rows only the cancel button.
    if (isFans) {
      viewHolder.cancelButton.setVisibility(View.GONE);
      viewHolder.attentionButton.setVisibility(View.VISIBLE);
      viewHolder.removeFansButton.setVisibility(View.VISIBLE);
      // 按是否互相关注显示关注按钮
      if (fansList.get(position).isHasAttentionedEachOther()) {
        viewHolder.attentionButton.setBackgroundResource(R.drawable.has_attention_small);
      } else {
        viewHolder.attentionButton.setBackgroundResource(R.drawable.add_attention_small);
      }
      // New listeners are created on each bind so a recycled row acts on its current position, not
      // the one it showed before.
      viewHolder.attentionButton.setOnClickListener(new AttentionToggleClickListener(this, position));
      viewHolder.removeFansButton.setOnClickListener(new RemoveFansClickListener(this, position));
    } else {
      viewHolder.cancelButton.setVisibility(View.VISIBLE);
      viewHolder.attentionButton.setVisibility(View.GONE);
      viewHolder.removeFansButton.setVisibility(View.GONE);
      // 取消关注
      viewHolder.cancelButton.setOnClickListener(new CancelAttentionClickListener(this, position));
    }

    // Counts are concatenated onto an empty string so setText receives text; an int argument would
    // be read as a string resource id.
    if (isFans) {
      ResearcherFansModel fans = fansList.get(position);
      viewHolder.nameView.setText(fans.getResearcher());
      if (fans.isHasAttentionedEachOther()) {
        viewHolder.typeView.setText("已互关");
      } else {
        viewHolder.typeView.setText("已关注");
      }
      // An industry name that is null or the literal text "null" shows as blank.
      viewHolder.tagView.setText(fans.getIndustryName() == null || "null".equals(fans.getIndustryName()) ? "" : fans.getIndustryName());
      viewHolder.focusNumView.setText("" + fans.getFocusOnNum());
      viewHolder.fansNumView.setText("" + fans.getFansNum());
      imageLoader.displayImage(fans.getAvatorUrl(), viewHolder.avatar, displayOptions);
    } else {
      ResearcherFocusOnModel focus = focusList.get(position);
      viewHolder.nameView.setText(focus.getResearcher());
      if (focus.isHasAttentionedEachOther()) {
        viewHolder.typeView.setText("已互关");
      } else {
        viewHolder.typeView.setText("已关注");
      }
      viewHolder.tagView.setText(focus.getIndustryName() == null || "null".equals(focus.getIndustryName()) ? "" : focus.getIndustryName());
      viewHolder.focusNumView.setText("" + focus.getFocusOnNum());
      viewHolder.fansNumView.setText("" + focus.getFansNum());
      imageLoader.displayImage(focus.getAvatorUrl(), viewHolder.avatar, displayOptions);
    }

    return convertView;
  }

  /**
   * Sends a remove request for the fan's user id; a null model does nothing. The row disappears
   * only after the response listener sees a successful reply.
   */
  public void removeFan(ResearcherFansModel fansModel) {
    if (fansModel != null) {
      RemoveFansRequest request = new RemoveFansRequest(context, fansModel.getUserId());
        request.setOnResponseListener(new RemoveFansResponseListener(this, fansModel));
      request.action();
    }
  }

  /**
   * Looks up the researcher id of the item at position in whichever list is active and sends an
   * attention request with the given type constant. The long id is narrowed to int for the
   * request.
   */
  public void changeAttention(int position, int isFocus) {

    int focusId = -1;
    if (isFans) {
      focusId = (int) fansList.get(position).getResearcherId();
    } else {
      focusId = (int) focusList.get(position).getResearcherId();
    }
    AttentionActionRequest request = new AttentionActionRequest(context, focusId, isFocus);
    // The response handler takes the item at position now, so a later list change does not shift it.
    request.setOnResponseListener(new FansAttentionResponseListener(this, position));
    request.action();
  }


  /**
   * Caches one row's child views; one instance lives in the tag of each inflated row.
   */
  class FansViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView tagView;
    TextView typeView;
    TextView focusNumView;
    TextView fansNumView;
    Button cancelButton;
    ImageView attentionButton;
    ImageView removeFansButton;
  }
}
