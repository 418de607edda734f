/*
 * Adapter for the share feed. The fragment feeds it pages of ShareList items, which it keeps in
 * order without duplicates. Each row shows an image, a title, styled income text, a button label
 * and an optional tag image. Rows reuse their views through a holder stored in the view's tag.
 * Every row and button gets the same ShareItemClickListener, which reads the position tags written
 * here to find the tapped item.
 */
package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ImageUtils;
import com.hb.hongbao100.library.util.ui.BoldForegroundColorSpan;
import com.hb.hongbao100.library.util.ui.DefaultImageListener;
import com.hb.hongbao100.library.util.ui.SizeBoldSpan;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareListAdapter extends BaseAdapter {

	/**
	 * Package-visible so ShareItemClickListener can read the context and the list.
	 */
	Context context;
	List<ShareList> items;
	private ImageLoader imageLoader;
	private DefaultImageListener loadingListener;
	private View.OnClickListener itemClickListener;

	public ShareListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<ShareList>();
		imageLoader = ImageLoader.getInstance();
		loadingListener = new DefaultImageListener(R.drawable.app_loading);
		itemClickListener = new ShareItemClickListener(this);
	}

	public void addItems(List<ShareList> items) {
		// A null argument is ignored, leaving the list as it was.
		if (this.items == null || items == null) {
			return;
		}
		this.items.addAll(items);
		// Duplicates are judged by ShareList's equals and hashCode; the first copy is kept and
		// order is preserved. For example, appending [B, C] to [A, B] gives [A, B, C]. The field
		// then points to a new list.
		this.items = removeDuplicates(this.items);
	}

	private static List<ShareList> removeDuplicates(
			List<ShareList> list) {
		final Set<ShareList> set = new HashSet<ShareList>();
		final List<ShareList> result = new ArrayList<ShareList>();
		for (final ShareList item : list) {
			if (set.add(item)) {
				result.add(item);
			}
		}
		return result;
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		if (view != null) {
			holder = (ItemViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.share_list_item, null);
			holder = new ItemViewHolder();
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.single_item);
			holder.imageView = (ImageView) view.findViewById(R.id.new_iv_img);
			holder.titleView = (TextView) view.findViewById(R.id.new_tv_title);
			holder.incomeView = (TextView) view.findViewById(R.id.new_tv_money);
			holder.buttonView = (TextView) view.findViewById(R.id.new_iv_share);
			holder.tagView = (ImageView) view.findViewById(R.id.new_iv_tag);
			view.setTag(holder);
		}

		ShareList item = items.get(position);
		imageLoader.displayImage(item.getLitpic().trim(), holder.imageView,
				ImageUtils.cachedOptions, loadingListener);

		// With a description, the text is income/description. For example, "5" and "per share"
		// give "5/per share" with the slash at index 1. The income part (0 to 1) gets the bold red
		// span, and the slash plus the description get SizeBoldSpan(10, true).
		if (!"".equals(item.getDesc())) {
			String textString = item.getIncome() + "/" + item.getDesc();

			// only rebuild the spans when the text actually changed
			if (!textString.equals(holder.incomeView.getText().toString())) {
				// indexOf finds the first slash, so an income that itself contains a slash is
				// split there.
				int index = textString.indexOf("/");
				SpannableString sps = new SpannableString(textString);
				BoldForegroundColorSpan boldForegroundColorSpan = new BoldForegroundColorSpan(
						Color.rgb(230, 85, 88));
				sps.setSpan(boldForegroundColorSpan, 0, index,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SizeBoldSpan sizeBoldSpan = new SizeBoldSpan(10, true);
				sps.setSpan(sizeBoldSpan, index, textString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.incomeView.setText(sps);
			}
		} else {
			// Without a description, the whole income is bold red.
			if (!item.getIncome().equals(holder.incomeView.getText().toString())) {
				String incomeText = item.getIncome();
				SpannableString sps = new SpannableString(incomeText);
				BoldForegroundColorSpan boldForegroundColorSpan = new BoldForegroundColorSpan(
						Color.rgb(230, 85, 88));
				sps.setSpan(boldForegroundColorSpan, 0, incomeText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.incomeView.setText(sps);
			}

		}

		if (!item.getBtn().equals(holder.buttonView.getText())) {
			holder.buttonView.setText(item.getBtn());
		}

		// Only toggles between GONE and VISIBLE; the call is skipped when the view is already in
		// the wanted state.
		if (item.isTagFlag()) {
			if (holder.tagView.getVisibility() == View.GONE) {
				holder.tagView.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.tagView.getVisibility() == View.VISIBLE) {
				holder.tagView.setVisibility(View.GONE);
			}
		}
		holder.titleView.setText(item.getTitle());
		// Positions are rewritten on every bind because a recycled view may now show a different
		// row.
		holder.buttonView.setTag(R.id.tag_tv, position);
		holder.itemLayout.setTag(R.id.tag_item, position);
		holder.buttonView.setOnClickListener(itemClickListener);
		holder.itemLayout.setOnClickListener(itemClickListener);

		return view;
	}

	private class ItemViewHolder {
		RelativeLayout itemLayout;
		ImageView imageView;
		ImageView tagView;
		TextView titleView;
		TextView incomeView;
		TextView buttonView;
	}

}
