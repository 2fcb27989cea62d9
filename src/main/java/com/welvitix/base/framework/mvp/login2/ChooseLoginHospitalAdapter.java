/*
 * Binds a list of CloudHospitalEntity to RecyclerView rows, each a single text view. A tap on a
 * row forwards that row's entity to an OnItemClickListener. The list reference is stored rather
 * than copied. update swaps in a new list and redraws every row.
 */
package com.welvitix.base.framework.mvp.login2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

import java.util.List;

public class ChooseLoginHospitalAdapter extends RecyclerView.Adapter {
    private List<CloudHospitalEntity> mList;
    private OnItemClickListener mListener;

    public ChooseLoginHospitalAdapter(List<CloudHospitalEntity> items, OnItemClickListener listener) {
        mList = items;
        mListener = listener;
    }

    void update(List<CloudHospitalEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_show, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        CloudHospitalEntity hospitalEntity = mList.get(position);
        // Precondition: the name must contain at least one "/". The part before it is kept, the
        // part after it gets a label chosen by user type, and anything after a second "/" is
        // dropped. Example: "Hosp/42/x" with user type "0" shows "Hosp/", then the user-number
        // label, then "42".
        String[] s = hospitalEntity.getName().split("/");
        StringBuilder builder = new StringBuilder();
        builder.append(s[0]);
        builder.append("/");
        // Calling equals on the literal keeps a null user type on the employee-number branch
        // instead of throwing.
        if ("0".equals(hospitalEntity.getUserType())) {
            builder.append("用户编号");
            builder.append(s[1]);
        } else {
            builder.append("员工号");
            builder.append(s[1]);
        }
        itemHolder.tvName.setText(builder.toString());

        // The listener is set again on every bind and captures this position's entity, so a
        // recycled row always reports the entity it currently shows. With a null listener, taps do
        // nothing.
        itemHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(hospitalEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_text1);
        }
    }

    public interface OnItemClickListener {
        void itemClick(CloudHospitalEntity entity);
    }
}
