/*
 * Shows a list of strings as rows in a RecyclerView and reports which row was tapped. Its layout,
 * view ids and colours are all looked up by resource name through ResourceUtil rather than through
 * R constants. Each row shows its string as the title, and a side label whose colour alternates
 * with position. A tap passes the bound position to the OnCallBackListener. updata swaps in a new
 * list and redraws every row.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLActivityAdapter extends RecyclerView.Adapter<MLActivityAdapter.ViewHolder> {
    OnCallBackListener onCallBackListener;
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public MLActivityAdapter(Context context,List<String> list,OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;

    }

    /**
     * The caller's list object is stored as is, so later changes to that list also change what the
     * adapter reports. notifyDataSetChanged rebinds every visible row rather than animating single
     * changes.
     */
    public void updata(List<String> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_activity"), parent, false);
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            String item = mList.get(position);
            holder.tv_title.setText(item);
            // Position parity picks the colour: rows 0, 2 and 4 get yellow, and rows 1, 3 and 5
            // get blue.
            if (position%2 == 0) {
                holder.tv_type.setBackgroundColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_yellow")));
            } else {
                holder.tv_type.setBackgroundColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"ml_mine_blue")));
            }

            // The click handler captures the position at bind time, so the index it reports is
            // only current because updata rebinds every row after a change.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCallBackListener.callBack(position);

                }
            });

        }

    @Override
    public int getItemCount() {
        // mList must not be null: a null list passed to the constructor or to updata fails here.
        return mList.size() ;
    }

    /**
     * Views are looked up by resource name. The fields need "itemView" to be a LinearLayout and the
     * other three ids to be TextViews in the row layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_type,tv_time;
        LinearLayout itemView;
        public ViewHolder(View view,Context mContext) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(mContext,"itemView"));
            tv_title = view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
            tv_type = view.findViewById(ResourceUtil.getId(mContext,"tv_type"));
            tv_time = view.findViewById(ResourceUtil.getId(mContext,"tv_time"));
        }
    }
}
