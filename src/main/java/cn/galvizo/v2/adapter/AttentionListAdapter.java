/*
 * Shows followed items as rows with avatar, content, creation time, column button and researcher
 * name. Data arrives through setAttentions, which either replaces or appends to the adapter's own
 * list and then refreshes the view, so it suits paged loading. The column button of every row
 * shares one SearchTypeClickListener and carries the row position as its tag.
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
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	// 选择响应事件
	private View.OnClickListener itemClickListener = new SearchTypeClickListener(this);
	/**
	 * The adapter owns this list; setAttentions copies entries into it rather than keeping the
	 * caller's list.
	 */
	List<AnalystSearchModel> attentions = new ArrayList<AnalystSearchModel>();
	CBlock block;

	public AttentionListAdapter(Context context, CBlock block) {
		this.context = context;
		this.block = block;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptions.userIconOptions();

	}

	@Override
	public int getCount() {
		return attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttention(position);
	}

	public AnalystSearchModel getAttention(int position) {
		return attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag holder for recycled
		// rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_adapter_attention_all, null);
			holder = new AttentionViewHolder();

			holder.iconView = (ImageView) convertView.findViewById(R.id.adapter_eresearch_iv_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.adapter_eresearch_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.adapter_eresearch_tv_time);
			holder.typeButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_eresearch_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}
		AnalystSearchModel analystSearchModel = attentions.get(position);
		// A null entry skips all binding, so the row keeps whatever its views showed before.
		if (analystSearchModel != null) {
			holder.titleView.setText(analystSearchModel.getContent());
			holder.timeView.setText(analystSearchModel.getCreateTime());
			holder.typeButton.setText(analystSearchModel.getColumnName());
			holder.nameView.setText(analystSearchModel.getResearcher());
			holder.typeButton.setOnClickListener(itemClickListener);
			// The position is stored as text, e.g. the fourth row gets "3". It is rewritten on
			// each bind, so recycled buttons carry their current row.
			holder.typeButton.setTag("" + position);

			// The avatar loads asynchronously through the shared ImageLoader into the recycled
			// ImageView, using the user-icon display options.
			imageLoader.displayImage(analystSearchModel.getAvatorUrl(), holder.iconView,
					displayOptions);
		}
		return convertView;
	}

	public void setAttentions(List<AnalystSearchModel> s, boolean flush) {
		// flush true replaces the content and false appends. A null list adds nothing, yet the
		// view is refreshed in both cases, so setAttentions(null, true) empties the list.
		if (flush) {
			attentions.clear();
		}
		if (s != null) {
			attentions.addAll(s);
		}
		notifyDataSetChanged();
	}

	static class AttentionViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView timeView;
		private Button typeButton;
		private TextView nameView;
	}
}
