package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 商品/订单选择弹窗的列表：订单页（tabType 4）列出订单中的商品，其他页列出商品
 */
class ProductListDialogAdapter extends BaseAdapter {

    private static final int TAB_ORDER = 4;

    private final Activity mActivity;
    private ProductListDTO mDto;

    ProductListDialogAdapter(Activity activity, ProductListDTO dto) {
        mActivity = activity;
        mDto = dto;
    }

    void setList(ProductListDTO dto) {
        mDto = dto;
    }

    private boolean isOrderTab() {
        return mDto != null && mDto.getTabType() == TAB_ORDER;
    }

    private List<?> getList() {
        if (mDto == null) {
            return null;
        }
        return isOrderTab() ? mDto.getOrderList() : mDto.getProductList();
    }

    @Override
    public int getCount() {
        List<?> list = getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.yx_item_product_dialog, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        Object item = getItem(position);
        String imageUrl = null;
        if (item instanceof OrderInfoDialogEntity) {
            OrderItemInfoDetailEntity detail = ((OrderInfoDialogEntity) item).getDetailEntity();
            if (detail != null) {
                imageUrl = detail.getImgUrl();
                name.setText(detail.getProdName());
                content.setText("¥" + detail.getPrice() + "  x" + detail.getQuantity());
            } else {
                name.setText("");
                content.setText("");
            }
        } else if (item instanceof ProductListDialogEntity) {
            ProductListDialogEntity product = (ProductListDialogEntity) item;
            imageUrl = product.getCmmdtyUrl();
            name.setText(product.getCmmdtyCode());
            content.setText("");
        }
        YXImageUtils.loadImageWithDefault(mActivity, image, imageUrl, R.drawable.default_background_small);
        return view;
    }
}
