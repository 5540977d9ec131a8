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
import cn.galvizo.network.parse.UserFavoriteModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite reports, one report row each (icon, title, time, column, analyst).
 */
public class CollectAdapter extends BaseAdapter {

	private List<UserFavoriteModel> favorites = new ArrayList<UserFavoriteModel>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	CBlock block;

	public CollectAdapter(Context context, CBlock block, ImageLoader imageLoader, List<UserFavoriteModel> favorites) {
		this.block = block;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
		displayOptions = DisplayOptions.imageWidgetOptions();
		setFavorites(favorites, true);
	}

	/** clear=true replaces the list, false appends the next page. */
	public void setFavorites(List<UserFavoriteModel> favorites, boolean clear) {
		if (clear) {
			this.favorites.clear();
		}
		if (favorites != null) {
			this.favorites.addAll(favorites);
		}
		notifyDataSetChanged();
	}

	public void removeFavorite(UserFavoriteModel favorite) {
		favorites.remove(favorite);
		notifyDataSetChanged();
	}

	public UserFavoriteModel getFavorite(int position) {
		return position < favorites.size() ? favorites.get(position) : null;
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return getFavorite(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_adapter_report, null);
		}
		UserFavoriteModel favorite = favorites.get(position);
		((TextView) convertView.findViewById(R.id.adapter_eresearch_tv_title)).setText(favorite.getTitle());
		((TextView) convertView.findViewById(R.id.adapter_eresearch_tv_time)).setText(favorite.getCreateTime());
		((Button) convertView.findViewById(R.id.adapter_eresearch_bt_type)).setText(favorite.getColumn());
		((TextView) convertView.findViewById(R.id.adapter_eresearch_bt_analyst)).setText(favorite.getResearcher());
		imageLoader.displayImage(favorite.getPicUrl(), (ImageView) convertView.findViewById(R.id.adapter_eresearch_iv_icon),
				displayOptions);
		return convertView;
	}
}
