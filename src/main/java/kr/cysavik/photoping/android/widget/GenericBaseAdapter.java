package kr.cysavik.photoping.android.widget;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter over a list of T; subclasses make the rows.
 */
public abstract class GenericBaseAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected CentralRepository centralRepository;
	protected List<T> list;

	public GenericBaseAdapter(LayoutInflater inflater, List<T> list) {
		this.inflater = inflater;
		this.list = list;
		this.centralRepository = CentralRepository_.getInstance_(inflater.getContext());
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected abstract View getFooterView();
}
