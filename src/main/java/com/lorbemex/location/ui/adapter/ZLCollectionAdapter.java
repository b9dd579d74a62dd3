/*
 * Lists video file paths as tappable cards. Each row loads a cover image from the path with Glide,
 * shows the file's name, and on tap passes the file to an outside player through an ACTION_VIEW
 * intent. The list comes only through setDatas, which replaces it and redraws every row; until
 * then the adapter reports zero items. Changes made to the list elsewhere reach the screen only
 * after another notify call, because the adapter keeps the caller's list reference.
 */
package com.lorbemex.location.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorbemex.location.R;
import com.lorbemex.location.util.PublicUtil;

import java.io.File;
import java.util.List;

public class ZLCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference as given; null counts as empty in getItemCount.
     */
    private List<String> datas;
    private Context context;

    public ZLCollectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged so every visible row rebinds; it
     * returns this so calls can chain.
     */
    public ZLCollectionAdapter setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return  this;
    }

    public List<String> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zl_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String path = datas.get(position);

        Glide.with(context).load(path).into(viewHolder.ivCover);
        // Only the title uses the trimmed path, so leading or trailing spaces do not show in the
        // name; for example " /a/b.mp4" shows "b.mp4". Glide and the player get the path
        // untrimmed.
        File file = new File(path.trim());
        viewHolder.tvName.setText(file.getName());
        // The listener captures this row's path and is replaced on each bind, so a recycled row
        // always plays the item it now shows.
        viewHolder.rlRoot.setOnClickListener(v -> {
            playVideo(path);
        });
    }

    private void playVideo(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        Uri contentUri = null;
        // From API 24 (N), a content URI from the app's FileProvider is used. Its authority is the
        // package name plus ".fileprovider", which must match the provider declared in the
        // manifest. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, PublicUtil.getAppPackage() + ".fileprovider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        // NEW_TASK lets the activity start even when the context is not an Activity. The read-URI
        // grant lets the receiving player open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "video/*");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private TextView tvName;
        private RelativeLayout rlRoot;

        public ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            ivCover = view.findViewById(R.id.iv_cover);
            rlRoot = view.findViewById(R.id.rl_root);
        }
    }
}
