/*
 * Shows Mate records as sliding cards in a RecyclerView, each with its own delete button. setData
 * replaces the backing list and refreshes. onCreateViewHolder inflates item_mate_list, and
 * onBindViewHolder fills each row and hooks its delete button to the OnItemDeletedListener.
 * getHorizontalRange decides how far a row may slide by reading the business type that
 * onBindViewHolder has already written into the row's text view, so it gives meaningful results
 * only for bound holders.
 */
package com.welvitix.virtualstorage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.model.Mate;

import java.util.ArrayList;
import java.util.List;
import com.welvitix.virtualstorage.model.BusiType;

public class MateListAdapter extends SlideClickableAdapter<Mate, MateListAdapter.ViewHolder> {

    /**
     * Optional; while it is null, taps on a row's delete button are ignored.
     */
    private OnItemDeletedListener mOnItemDeletedListener;

    public void setOnItemDeletedListener(OnItemDeletedListener mOnItemDeletedListener) {
        this.mOnItemDeletedListener = mOnItemDeletedListener;
    }

    /**
     * Starts empty so the adapter can be shown before setData; setData may later put null here,
     * which getItemCount treats as zero rows.
     */
    private List<Mate> mList = new ArrayList<>();

    public MateListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_mate_list, parent, false),
                mOnItemClickListener, mOnItemLongClickListener)
                ;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Mate mate = mList.get(position);
        // Both branches set a colour because holders are recycled; without the white branch, a
        // reused card would keep the not-enough tint of whatever row it showed before.
        if(mate.isNotEnough()){
            holder.mCardView.setBackgroundColor(VirtualStorageApplication.getInstance().getResources().getColor(R.color.inv_not_enough_bg));
        }else {
            holder.mCardView.setBackgroundColor(VirtualStorageApplication.getInstance().getResources().getColor(android.R.color.white));
        }
        holder.mateBusiType.setText(mate.getBusiType());
        holder.mateCode.setText(mate.getInvCode());
        holder.mateName.setText(mate.getInvName());
        holder.mateSpec.setText(mate.getInvModel());
        holder.mateNum.setText(mate.getAmount());
        // 设置删除
        holder.itemDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeletedListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items move; it can be
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    mOnItemDeletedListener.onItemDeleted(v, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    @Override
    public void setData(List<Mate> list) {
        // Stores the caller's list by reference, so later changes the caller makes to it show up
        // only after another notify call.
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The text read here is what onBindViewHolder set from mate.getBusiType(). A row whose
        // type equals BusiType.OUT, for example, returns a positive width and can slide to reveal
        // the delete button; any other type returns 0 and stays fixed.
        String busiType = ((ViewHolder)holder).mateBusiType.getText().toString();
        //当业务类型为2,22,14时,允许左滑
        if(busiType.equals(BusiType.OUT) || busiType.equals(BusiType.BACK) || busiType.equals(BusiType.MOVE_OUT)) {
            // 返回可滑动View的宽度
            ViewGroup parent = (ViewGroup) holder.itemView;
            // Assumes the row's root is a ViewGroup whose second child is the part revealed by
            // sliding; its declared layout width is the slide distance.
            ViewGroup.LayoutParams layoutParams = parent.getChildAt(1).getLayoutParams();
            return layoutParams.width;
        }else{
            return 0;
        }
    }

    /**
     * 物资列表子项ViewHolder
     */
    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.cardView)
        CardView mCardView;

        @BindView(R.id.tv_mate_code)
        TextView mateCode;

        @BindView(R.id.tv_mate_name)
        TextView mateName;

        @BindView(R.id.tv_mate_spec)
        TextView mateSpec;

        @BindView(R.id.tv_mate_num)
        TextView mateNum;

        @BindView(R.id.tv_mate_busi_type)
        TextView mateBusiType;

        @BindView(R.id.item_delete_btn)
        TextView itemDeleteBtn;

        /**
         * The click listeners go to the base holder first, then ButterKnife.bind fills the
         * annotated fields through the generated binding class.
         */
        public ViewHolder(View itemView,
                          ClickRecyclerViewAdapter.OnItemClickListener click,
                          ClickRecyclerViewAdapter.OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped delete view and the row's adapter position at the moment of the tap.
     */
    public interface OnItemDeletedListener {
        void onItemDeleted(View v, int position);
    }
}
