/*
 * Backs a list of high-value ad items, turning each HVData into a recycled row with a banner
 * image, a status label, a title, a progress bar and a quota line. getView keeps one ViewHolder
 * per inflated row in the row's tag, so recycled rows skip the findViewById lookups. Every row's
 * container shares one click listener and carries its position under R.id.tag_item, which lets
 * that listener find the item. The list is set from outside through setItems and clearItems, and
 * neither calls notifyDataSetChanged, so the caller must do that after changing it.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ImageUtils;
import com.hb.hongbao100.library.util.ui.DefaultImageListener;
import com.hb.hongbao100.library.util.ui.UiUtils;
import com.hb.hongbao100.presentation.model.hv.HVData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HVListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Holds the caller's list by reference, with no copy, so clearItems also empties the list the
	 * caller passed in.
	 */
	List<HVData> items;

	private ImageLoader imageLoader;
	private DefaultImageListener imageListener;
	private View.OnClickListener itemClickListener;

	public HVListAdapter(Context context) {
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		imageListener = new DefaultImageListener(
				R.drawable.app_large);
		itemClickListener = new ItemClickListener(this);
	}

	public void setItems(List<HVData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the framework from calling getItem or getView before
		// setItems has run.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the ad id as the row id, so the list view identifies rows by ad rather than by
		// position.
		return items.get(position).getAdId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hv_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			viewHolder.progressView = (TextView) convertView
					.findViewById(R.id.tv_hvl_progress);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.tv_hvl_time);
			viewHolder.totalView = (TextView) convertView
					.findViewById(R.id.tv_hvl_total);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_hvl_title);
			viewHolder.labelView = (TextView) convertView
					.findViewById(R.id.iv_hvl_label);
			viewHolder.largeImage = (ImageView) convertView
					.findViewById(R.id.iv_hvl_large);
			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_label_desc);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_hvl);
			viewHolder.labelLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Stores the position on the container so the one shared itemClickListener can tell which
		// item was tapped.
		viewHolder.container.setTag(R.id.tag_item, position);
		viewHolder.container.setOnClickListener(itemClickListener);

		// HV item
		HVData data = items.get(position);
		// Large image
		imageLoader.displayImage(data.getIcon(), viewHolder.largeImage,
				ImageUtils.cachedOptions,
				imageListener);

		// 根据状态显示标签
		switch (data.getStatus()) {
		// 待抢
		case 0:
			// Remaining time is offline date minus request time, in milliseconds, split into whole
			// days plus the leftover fraction of a day in hours. For example, a delta of
			// 129,600,000 ms gives days = 1 and hours = (1.5 - 1) * 24 = 12, so the text reads
			// "剩余1天12时".
			long delta = data.getOfflineDate() - data.getRequestTime();
			int days = (int) (delta / (1000 * 60 * 60 * 24));
			String dayStr = String.valueOf(days);
			int hours = (int) (((float) delta / (1000 * 60 * 60 * 24) - days) * 24);
			// Anything under two hours, including a zero or partial hour, shows as 1, so a
			// 30-minute delta displays "剩余1时" rather than 0.
			if (hours <= 1) {
				hours = 1;
			}
			String hourStr = String.valueOf(hours);
			String remainingTime;
			if (days == 0) {
				remainingTime = "剩余" + hourStr + "时";
			} else {
				remainingTime = "剩余" + dayStr + "天" + hourStr + "时";
			}
			viewHolder.timeView.setVisibility(View.VISIBLE);
			viewHolder.timeView.setText(remainingTime);
			viewHolder.labelLayout.setBackgroundColor(Color.rgb(238, 140, 131));
			String dt = "+" + UiUtils.MONEY_FORMAT.format(data.getAdMoney()) + "元";
			SpannableString ss = new SpannableString(dt);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(17, true);
			// The 17dip size covers the "+" and the formatted amount but stops just before "元", so
			// the currency unit stays at the view's normal size.
			ss.setSpan(ass, 0, dt.indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.labelView.setText("待领取");
			viewHolder.labelView.setTextColor(Color.argb(255, 255, 255, 255));
			viewHolder.descView.setTextColor(Color.argb(255, 255, 255, 255));
			viewHolder.descView.setText(ss);
			break;
		// 抢光啦
		case 1:
			// Rebinds only when the description does not already equal subMessage, or when it is
			// empty. A recycled row that already shows the same message keeps its label, colors
			// and time visibility from the earlier bind.
			if (!data.getSubMessage().equals(
					viewHolder.descView.getText())
					|| "".equals(viewHolder.descView.getText())) {
				viewHolder.labelLayout.setBackgroundColor(Color.rgb(203, 192, 185));
				viewHolder.labelView.setText("抢光啦");
				viewHolder.timeView.setVisibility(View.GONE);
				// When lootCss is 0 the sub-message is shown in opaque white. When it is 1 the
				// amount is shown in the same sized span as the pending case but at alpha 153. Any
				// other value leaves the description as the recycled row had it.
				if (data.getLootCss() == 0) {
					viewHolder.descView.setTextColor(Color.argb(255, 255,
							255, 255));
					viewHolder.labelView.setTextColor(Color.argb(255, 255, 255, 255));
					viewHolder.descView.setText(data.getSubMessage());
				} else if (data.getLootCss() == 1) {
					String dt1 = "+" + UiUtils.MONEY_FORMAT.format(data.getAdMoney()) + "元";
					SpannableString ss1 = new SpannableString(dt1);
					AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(17, true);
					ss1.setSpan(ass1, 0, dt1.indexOf("元"),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.descView.setText(ss1);
					viewHolder.descView.setTextColor(Color.argb(153, 255, 255,
							255));
					viewHolder.labelView.setTextColor(Color.argb(153, 255, 255,
							255));
				}
			}
			break;
		// 已完成
		case 2:
			// These colors are reset before the equality check, so a completed row is never left
			// with the dimmed colors of a recycled sold-out row.
			viewHolder.labelView.setTextColor(Color.argb(255, 255, 255, 255));
			viewHolder.descView.setTextColor(Color.argb(255, 255, 255, 255));
			if (!data.getSubMessage().equals(
					viewHolder.descView.getText())
					|| "".equals(viewHolder.descView.getText())) {
				viewHolder.labelView.setText("已完成");
				viewHolder.timeView.setVisibility(View.GONE);
				viewHolder.descView.setText(data.getSubMessage());
				// The background is set only for cstatus 0 (orange) or 2 (grey). Other values keep
				// whatever background the recycled row had.
				if (data.getCstatus() == 0) {
					viewHolder.labelLayout.setBackgroundColor(Color.rgb(255, 183, 70));
				} else if (data.getCstatus() == 2) {
					viewHolder.labelLayout.setBackgroundColor(Color.rgb(203, 192, 185));
				}
			}
			break;
		}

		// 标题
		viewHolder.titleView.setText(data.getTitle());
		// 进度与总数
		int percent = data.getAdPercent();
		String progressText = "已抢" + percent + "%";
		// The same percent drives both the bar and the "已抢N%" text, so the two always agree.
		viewHolder.progressBar.setProgress(percent);
		viewHolder.progressView.setText(progressText);
		String total = "限量" + data.getAdNum() + "人";
		viewHolder.totalView.setText(total);

		return convertView;
	}

	public void clearItems() {
		if (items != null)
			items.clear();
	}

	private class ViewHolder {
		RelativeLayout container, labelLayout;
		TextView titleView, totalView, timeView, labelView, descView,
				progressView;
		ImageView largeImage;
		ProgressBar progressBar;
	}
}
