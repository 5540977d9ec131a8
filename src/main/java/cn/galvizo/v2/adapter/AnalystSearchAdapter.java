/*
 * Binds AnalystSearchModel rows to the analyst row layout: name, industry, attention count and a
 * follow button whose icon shows the current state. setAnalysts supplies both the list and the
 * inflater, so it must be called before the list view asks for counts or rows. The list is kept by
 * reference, which lets AttentionResponseListener flip a model in place and call
 * notifyDataSetChanged to redraw its icon. AnalystAttentionClickListener reads the package-visible
 * context and block fields.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.ui.CBlock;

import java.util.List;

public class AnalystSearchAdapter extends BaseAdapter {

    private List<AnalystSearchModel> analysts;
    private LayoutInflater inflater;
    /**
     * One listener is shared by all rows; each row's model travels in the button tag.
     */
    private View.OnClickListener attentionClickListener = new AnalystAttentionClickListener(this);

    Context context;
    CBlock block;

    public AnalystSearchAdapter(Context context, CBlock block) {
        this.context = context;
        this.block = block;
    }

    @Override
    public int getCount() {
        return analysts.size();
    }

    @Override
    public Object getItem(int position) {
        return analysts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalystViewHolder holder = null;
        // A fresh row is inflated and its views cached in a holder stored as the row's tag. A
        // recycled row reuses that holder, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_adapter_analyst, null);
            holder = new AnalystViewHolder();
            holder.analystNameView = (TextView) convertView
                    .findViewById(R.id.adapter_eresearch_tv_analyst);
            holder.businessView = (TextView) convertView
                    .findViewById(R.id.adapter_eresearch_tv_business);
            holder.influenceView = (TextView) convertView
                    .findViewById(R.id.adapter_eresearch_tv_influence);
            holder.actionView = (TextView) convertView
                    .findViewById(R.id.adapter_eresearch_tv_action);
            convertView.setTag(holder);
        } else {
            holder = (AnalystViewHolder) convertView.getTag();
        }
        AnalystSearchModel analystSearchModel = analysts.get(position);
        if (analystSearchModel != null) {
            holder.analystNameView.setText(analystSearchModel.getResearcher());
            String industry = analystSearchModel.getIndustryName();
            // A missing industry, or the literal text "null" in any case, shows as an empty
            // string.
            if (industry == null || "null".equalsIgnoreCase(industry)) {
                industry = "";
            }
            holder.businessView.setText(industry);
            // Concatenating with "" turns the attention value into text before it is shown.
            holder.influenceView.setText(analystSearchModel.getAttention() + "");
            if (analystSearchModel.isHasAttentioned()) {
                holder.actionView.setBackgroundResource(R.drawable.has_attention_small);
            } else {
                holder.actionView.setBackgroundResource(R.drawable.add_attention_small);
            }
            // The tag is reset on every bind, so a recycled button always carries the model of the
            // row it now shows.
            holder.actionView.setOnClickListener(attentionClickListener);
            holder.actionView.setTag(analystSearchModel);
        }
        return convertView;
    }

    public void setAnalysts(List<AnalystSearchModel> analysts) {
        this.analysts = analysts;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class AnalystViewHolder {
        private TextView analystNameView;
        private TextView businessView;
        private TextView influenceView;
        private TextView actionView;

    }

}
