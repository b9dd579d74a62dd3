/*
 * Shows one prompt line per user. Each line comes from the string resource
 * zl_tv_make_firend_prompt, filled with the friend remark and the creation time formatted by
 * TimeUtils. Rows have no click handling. setDatas replaces the list and redraws all rows; a null
 * list shows nothing.
 */
package com.lorbemex.location.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.util.TimeUtils;

import java.util.List;

public class ZLMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserVO> datas;
    private Context context;
    public ZLMessageAdapter(Context context) {
        this.context = context;
    }

    public ZLMessageAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return  this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zl_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);

        // Every user needs a non-null creation time; its getTime() value is formatted by
        // TimeUtils.
        String time = TimeUtils.formatTime(userVO.getCreateTime().getTime());
        // The arguments go in as remark first, time second, matching the resource's placeholder
        // order. A null remark is formatted as the text "null".
        String promptFmt = context.getResources().getString(R.string.zl_tv_make_firend_prompt, userVO.getFriendRemark(), time);
        viewHolder.tvPrompt.setText(promptFmt);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPrompt;

        public ViewHolder(View view) {
            super(view);
            tvPrompt = view.findViewById(R.id.tv_prompt);
        }
    }
}
