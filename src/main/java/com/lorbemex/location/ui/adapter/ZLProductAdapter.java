/*
 * Lists products as single-choice cards. Each row shows the name, description, struck-through old
 * price, current price and a feature list; text fields whose trimmed text is empty are hidden.
 * Selection lives in each ProductVO's checked flag and in checkedProduct. A tap clears every flag,
 * marks the tapped item, stores it and redraws all rows, so the radio button and background
 * follow. setCheckedProduct only stores a reference and changes no flag or row.
 */
package com.lorbemex.location.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.Linq;
import com.lorbemex.location.http.net.net.common.vo.ProductVO;

import java.util.List;

public class ZLProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProductVO> datas;
    private Context context;
    /**
     * Holds the most recently tapped product, or whatever the caller stored; it is null until one
     * of those happens.
     */
    private ProductVO checkedProduct;

    public ZLProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    /**
     * Stores the reference only. Row highlighting reads each item's own checked flag, so the
     * caller must also set that flag for the row to show as selected.
     */
    public ZLProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return  this;
    }

    public ZLProductAdapter setDatas(List<ProductVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return  this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zl_common_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ProductVO productVO = this.datas.get(position);

        viewHolder.productName.setText(productVO.getName());
        viewHolder.desTextView.setText(productVO.getDescription());
        viewHolder.oldPriceTextView.setText(String.valueOf(productVO.getOldPrice()));
        // OR-ing in the strike-through flag keeps any paint flags the view already has. It is set
        // on every bind.
        viewHolder.oldPriceTextView.setPaintFlags(viewHolder.oldPriceTextView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.currentPriceTextView.setText(String.valueOf(productVO.getPrice()));
        viewHolder.featuresTextView.setText(getProductFeatureStr(productVO));
        
        // Visibility is decided after the texts are set, from their trimmed content. Both states
        // are set on each bind, so a recycled row never keeps an earlier row's visibility.
        visibleOrGone(viewHolder.desTextView);
        visibleOrGone(viewHolder.featuresTextView);
        visibleOrGone(viewHolder.oldPriceTextView);
        // The radio button and the background both read the item's checked flag, which onClick
        // keeps set on at most one product.
        viewHolder.checkBox.setChecked(productVO.isChecked());

        viewHolder.ll_product_wrapper.setBackground(productVO.isChecked()
            ? ContextCompat.getDrawable(this.context, R.drawable.zl_bg_common_product_item_checked)
            : ContextCompat.getDrawable(this.context, R.drawable.zl_bg_common_product_item)
        );
    }

    @Override
    public int getItemCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    /**
     * Hides the view when its trimmed text is empty, so "  " becomes GONE while "x" stays VISIBLE.
     */
    private void visibleOrGone(TextView textView) {
        String text = textView.getText().toString().trim();
        if (text.length() == 0) {
            textView.setVisibility(View.GONE);
        }else
        {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one line per feature and joins them with newlines. Each line starts with a check mark
     * and the feature's description. It adds the amount text if the amount is limited, and the
     * expiry length and unit if time is limited. When neither applies it adds a fixed suffix
     * instead. For example, a feature limited only by amount, with description "A" and amount text
     * "3", gives "✔ A, 3".
     */
    private String getProductFeatureStr(ProductVO productVO){
        return Linq.of(productVO.getProductFeatures()).map(productFeature -> {
            StringBuilder sb = new StringBuilder();

            sb.append("✔ " + productFeature.getFeature().getDesc());

            /**
             * 是否有限制数量
             */
            if(productFeature.isLimitAmount()){
                sb.append(", " + productFeature.getAmountDesc());
            }

            /**
             * 是否有有效期
             */
            if (productFeature.isLimitExpireTime()) {
                sb.append("，有效期" + productFeature.getExpireLength() + productFeature.getExpireUnit().getDesc());
            }


            // This suffix is added only when neither limit applies, so it never appears together
            // with an amount or an expiry.
            if(!productFeature.isLimitAmount() &&  !productFeature.isLimitExpireTime()){
                sb.append("，永久有效！");
            }

            return sb.toString();
        }).join("\n");
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView productName;
        private TextView desTextView;
        private TextView featuresTextView;
        private TextView oldPriceTextView;
        private TextView currentPriceTextView;
        private RadioButton checkBox;
        private LinearLayout  ll_product_wrapper;

        public ViewHolder(View view) {
            super(view);

            ll_product_wrapper = view.findViewById(R.id.ll_product_wrapper);
            checkBox = view.findViewById(R.id.rb_product_item);
            desTextView = view.findViewById(R.id.tv_product_desc);
            featuresTextView = view.findViewById(R.id.tv_product_features);
            productName = view.findViewById(R.id.tv_product_name);
            oldPriceTextView = view.findViewById(R.id.tv_old_price);
            currentPriceTextView = view.findViewById(R.id.tv_current_price);

            // The click handler is attached once per holder. onClick reads getLayoutPosition at
            // tap time, so it selects the item the row currently shows.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Clearing first leaves at most one product checked. The full redraw also updates the
            // previously checked row, whose position is not tracked.
            clearChecked();
            ZLProductAdapter.this.checkedProduct = ZLProductAdapter.this.datas.get(this.getLayoutPosition());
            ZLProductAdapter.this.checkedProduct.setChecked(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Resets the checked flag on every product; it does nothing when no list has been set.
     */
    private void clearChecked() {
        if (datas != null) {
            for (ProductVO productVO : datas) {
                productVO.setChecked(false);
            }
        }
    }
}
