/*
 * Shows friends as rows with a display name and the user name in the phone field. Tapping a row
 * opens ZLLocationActivity2 with the text currently shown in that field. A long press calls back
 * the listener from setItemLongClickListener, if one exists when the row is bound, with the view
 * and position. Data enters through setDatas, which replaces the list and redraws all rows.
 */
package com.lorbemex.location.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.ui.activity.location.ZLLocationActivity2;

import java.util.List;

public class ZLFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserVO> datas;
    private Context context;
    private OnClickLongListener listener;

    public ZLFriendAdapter(Context context) {
        this.context = context;
    }

    public ZLFriendAdapter setDatas(List<UserVO> datas) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_zl_friend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);
        // An empty or null remark falls back to a fixed placeholder name.
        viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark()) ? "还未命名" : userVO.getFriendRemark());
        viewHolder.tvPhone.setText(userVO.getUserName());
        // The long-click handler is attached only on binds made while a listener is set.
        if (listener != null) {
            viewHolder.rlRoot.setOnLongClickListener(v -> {
                listener.onItemLongClickListener(v, position);
                // Returning true consumes the long press.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Takes effect for rows bound after this call; rows already on screen pick it up at their next
     * bind.
     */
    public void setItemLongClickListener(OnClickLongListener listener) {
        this.listener = listener;
    }

    public interface OnClickLongListener {

        void onItemLongClickListener(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private RelativeLayout rlRoot;
        private TextView tvName;
        private TextView tvPhone;

        public ViewHolder(View view) {
            super(view);
            rlRoot = view.findViewById(R.id.rl_root);
            tvName = view.findViewById(R.id.tvName);
            tvPhone = view.findViewById(R.id.tvPhone);
            // The click handler is attached once per holder at creation. It reads the phone text
            // at click time, so it follows whichever item the holder is bound to.
            if (!rlRoot.hasOnClickListeners()) {
                rlRoot.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The trimmed user name shown in the row is the key passed to the location screen.
            ZLLocationActivity2.startIntent(context, tvPhone.getText().toString().trim());
        }
    }
}
