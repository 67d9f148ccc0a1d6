/*
 * Binds FoodOrderListBean items into item_order rows for a RecyclerView. onCreateViewHolder
 * inflates a row, and OrderHolder looks up its four text views once; onBindViewHolder fills them
 * from the order at that position and sets the tap handler. The list is kept as given, so
 * getItemCount and binding both read it directly.
 */
package com.seldalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldalin.activity.R;
import com.seldalin.bean.FoodOrderListBean;
import com.seldalin.view.adapter.OnItemClickListener;

import java.util.List;

/** Rows of an order list: good, amount, pick-up date and state; a tap goes to the listener. */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
	private final Context context;
	private final List<FoodOrderListBean> orders;
	private final OnItemClickListener listener;
	/**
	 * One state string for the whole adapter, handed to the listener on every tap, whichever row
	 * was tapped.
	 */
	private final String orderStat;

	public OrderAdapter(Context context, List<FoodOrderListBean> orders, OnItemClickListener listener, String orderStat) {
		this.context = context;
		this.orders = orders;
		this.listener = listener;
		this.orderStat = orderStat;
	}

	static class OrderHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView amount;
		final TextView date;
		final TextView state;

		OrderHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_order_name);
			amount = (TextView) itemView.findViewById(R.id.tv_order_amt);
			date = (TextView) itemView.findViewById(R.id.tv_order_date);
			state = (TextView) itemView.findViewById(R.id.tv_order_stat);
		}
	}

	@Override
	public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false, the RecyclerView adds the row itself.
		return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
	}

	@Override
	public void onBindViewHolder(OrderHolder holder, int position) {
		FoodOrderListBean order = orders.get(position);
		holder.name.setText(order.getGoodsName());
		holder.amount.setText("￥" + order.getOrderAmt());
		holder.date.setText(order.getReceiveDate());
		// Only the exact string "1" gives the waiting-for-pickup label; any other value, null
		// included, shows the picked-up label.
		holder.state.setText("1".equals(order.getOrderStat()) ? "待领餐" : "已领餐");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, orderStat);
			}
		});
	}

	@Override
	public int getItemCount() {
		return orders.size();
	}
}
