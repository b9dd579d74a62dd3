/*
 * Lists friends' recent activity. Each row shows the friend's remark, or a grey placeholder when
 * there is none, and the last login time formatted by TimeUtils with a fixed suffix. Tapping a row
 * opens ZLLocationActivity2 for that user's user name. setDatas replaces the list and redraws all
 * rows; a null list shows nothing.
 */
package com.lorbemex.location.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.ui.activity.location.ZLLocationActivity2;
import com.lorbemex.location.util.TimeUtils;

import java.util.List;

public class ZLFriendDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserVO> datas;
    private Context context;

    public ZLFriendDynamicAdapter(Context context) {
        this.context = context;
    }

    public ZLFriendDynamicAdapter setDatas(List<UserVO> datas) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_zl_friend_dynamic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);
        viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark()) ? "还未命名" : userVO.getFriendRemark());
        // The color uses the same emptiness test as the name: dark_gray with the placeholder,
        // ad_prefix_black with a real remark. It is set on every bind so a recycled view never
        // keeps the other color.
        int textColor = TextUtils.isEmpty(userVO.getFriendRemark()) ? context.getResources().getColor(R.color.dark_gray)
                : context.getResources().getColor(R.color.ad_prefix_black);
        viewHolder.tvName.setTextColor(textColor);
        // Every user must carry a last-login time; its getTime() value goes to
        // TimeUtils.formatTime and the suffix is appended.
        String time = TimeUtils.formatTime(userVO.getLastLoginTime().getTime()) + "上线";
        viewHolder.tvPhone.setText(time);
        // The lambda captures this row's userVO, so the tap uses the bound user's name rather than
        // any text in the view.
        viewHolder.clItemRoot.setOnClickListener(v -> ZLLocationActivity2.startIntent(context, userVO.getUserName()));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvPhone;
        private ConstraintLayout clItemRoot;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvPhone = view.findViewById(R.id.tvPhone);
            clItemRoot = view.findViewById(R.id.clItemRoot);
        }
    }
}
