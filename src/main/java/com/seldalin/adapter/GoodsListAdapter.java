/*
 * Binds a list of InsuranceListBean items to goods rows in a RecyclerView. Each row shows the name
 * and a price prefixed with the yuan sign. It loads its picture from imageUrl2 through one
 * AsyncImageLoader shared by all rows. A tap on a row reports the view and that same imageUrl2 to
 * the ItemViewClickListener.
 */
package com.seldalin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldalin.activity.R;
import com.seldalin.bean.AsyncImageLoader;
import com.seldalin.bean.InsuranceListBean;
import com.seldalin.view.recycler.ItemViewClickListener;

import java.util.ArrayList;

/** Rows of the home tab's goods: picture, name and price; a tap goes to the listener. */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
	private final Context context;
	private final ArrayList<InsuranceListBean> goods;
	private final ItemViewClickListener listener;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();

	public GoodsListAdapter(Context context, ArrayList<InsuranceListBean> goods, ItemViewClickListener listener) {
		this.context = context;
		// The caller's list is kept by reference, so changes to it appear in the next bind and
		// item count.
		this.goods = goods;
		this.listener = listener;
	}

	/**
	 * Holds the three row views, found once per inflated row, so binding does not search the
	 * layout again.
	 */
	static class GoodsHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView name;
		final TextView price;

		GoodsHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
			name = (TextView) itemView.findViewById(R.id.tv_goods_name);
			price = (TextView) itemView.findViewById(R.id.tv_goods_price);
		}
	}

	@Override
	public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false));
	}

	@Override
	public void onBindViewHolder(final GoodsHolder holder, int position) {
		final InsuranceListBean bean = goods.get(position);
		holder.name.setText(bean.getGoodsName());
		holder.price.setText("￥" + bean.getGoodsPrice());
		// The picture arrives later in a callback; a null drawable leaves the image view
		// unchanged.
		imageLoader.loadDrawable(bean.getImageUrl2(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					holder.image.setImageDrawable(imageDrawable);
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the image URL, not the position or the bean.
				listener.onProductClick(v, bean.getImageUrl2());
			}
		});
	}

	@Override
	public int getItemCount() {
		return goods.size();
	}
}
