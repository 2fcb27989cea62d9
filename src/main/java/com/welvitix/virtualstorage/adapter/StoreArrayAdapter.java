/*
 * An ArrayAdapter of store name strings whose filter matches a typed keyword against the name,
 * against the store code at the same index in the login info's store list, or against the string
 * PinyinToolkit.cn2FirstSpell derives from the name. setData keeps mDataList as the list being
 * edited and copyDataList as a full copy. SearchFilter builds matches from that copy on Filter's
 * worker thread, and publishResults rewrites mDataList in place on the UI thread. Only the
 * constructor taking a List calls setData and loads storeList; with the other constructors,
 * storeList stays null.
 */
package com.welvitix.virtualstorage.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.utils.PinyinToolkit;

import java.util.ArrayList;
import java.util.List;

public class StoreArrayAdapter extends ArrayAdapter {

	/**
	 * With the List constructor this is the same list handed to ArrayAdapter, so filling it in
	 * place changes what the adapter shows.
	 */
	private List<String> mDataList = new ArrayList<>();
    /**
     * Holds every name so that filtering down mDataList never loses the entries that were filtered
     * out.
     */
    private List<String> copyDataList = new ArrayList<>();

	/**
	 * Read by index alongside copyDataList, so store i must belong to name i and the list must be
	 * at least as long as the names.
	 */
	private List<LoginInfo.Store> storeList  = null;
	/**
	 * Created lazily on the first getFilter call and reused afterwards.
	 */
	private SearchFilter mFilter ;

	public StoreArrayAdapter(Context context, int resource, Object[] objects) {
		super(context, resource, objects);
	}

	/**
	 * 构造StoreArrayAdapter
	 */
	public StoreArrayAdapter(Context context, int resource) {
		super(context, resource);
	}

	public StoreArrayAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public StoreArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public StoreArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public StoreArrayAdapter(Context context, int resource,List objects) {
		super(context, resource,objects);
		setData(objects);
		storeList = VirtualStorageApplication.getInstance().getVSLoginInfo().storeList;
	}

	public void setData(List<String> dataList) {
        mDataList = dataList;
        copyDataList.clear();
        // Copies element by element instead of sharing the reference, so a later clear of
        // mDataList in publishResults leaves the full list intact.
        copyDataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (null ==  mFilter){
			mFilter = new SearchFilter();
		}
		return mFilter;
	}

	/**
	 * 自定义搜索过滤器
	 */
	public class SearchFilter extends Filter{
		/**
		 * 执行过滤前条件检查，这里执行从输入框输入关键字后的检查
		 * 返回检查后结果
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			System.out.println("SearchFilter.performFiltering" + "关键字:" + (null != constraint ? constraint.toString() : " "));

			// Works on a snapshot so the loop is not affected if copyDataList changes while
			// filtering runs off the UI thread.
			List<String> values = new ArrayList<>(copyDataList);

			FilterResults filterResults = new FilterResults();

			// A new FilterResults has null values, so this branch always runs. mDataList, which the
			// UI thread reads, is left to publishResults.
			if(null == filterResults.values){
				System.out.println("SearchFilter.performFiltering" + " mDataList.size():" + mDataList.size());
				System.out.println("SearchFilter.performFiltering" + " filterResults.values:" + "null");
				System.out.println("SearchFilter.performFiltering" + " copyDataList.size():" + copyDataList.size());
			}

			//判断是否有关键字,没有就返回原始列表
			if (null == constraint || constraint.length() == 0) {
				// With no keyword, the full list object itself is returned, so publishResults
				// copies every name back into mDataList.
				filterResults.values = copyDataList;
				filterResults.count = copyDataList.size();
				return filterResults;
			}

			String pattern = constraint.toString();
			int length = values.size();

			System.out.println("SearchFilter.performFiltering"+ length);

			ArrayList<String> newValuesList = new ArrayList<>();

			String data;
            LoginInfo.Store store;
			for (int index = 0; index < length; index++) {
				data = values.get(index);
                // Looks up the store by the same index as the name; this is the parallel-list
                // assumption noted on storeList.
                store = storeList.get(index);
                String sCode = store.storeCode;


				// Only this comparison ignores case; the name and store-code checks are
				// case-sensitive.
				String firstSpellStr = PinyinToolkit.cn2FirstSpell(data);
				// 检查关键字是否在数据列表中或交给解析后字符串中，有就添加到为过滤后的结果
				if (data.contains(pattern)||
					(null != sCode) && (sCode.contains(pattern))||
					(null != firstSpellStr) && (firstSpellStr.toLowerCase().contains(pattern.toLowerCase()))
					) {
					System.out.println("SearchFilter.performFiltering" + " + index" + " "
                  					+ index + ":" + data);
					newValuesList.add(data);
				}
				//搜索结果达到一定数量时加以限制
				if (newValuesList.size() > 15) {
                    break;
                }
			}

			filterResults.values = newValuesList;
			filterResults.count = newValuesList.size();

			return filterResults;
		}
		//重新把data源赋值为过滤后的值
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			System.out.println("SearchFilter.publishResults" + " 关键字:" + (null != constraint ? constraint.toString() : " "));
			System.out.println("SearchFilter.publishResults" + " count " + results.count);

			// Clears the displayed list first so that a null results.values leaves it empty rather
			// than stale.
			mDataList.clear();

			if (null != results.values) {

				@SuppressWarnings("unchecked")
				ArrayList<String> values = (ArrayList<String>) results.values;

				mDataList.addAll(values);
			}

			// Any non-empty result only needs a refresh, because mDataList has already been
			// refilled above.
			if (results.count > 0) {
				// 刷新数据
				notifyDataSetChanged();
			} else {
				if (null == constraint || constraint.length() == 0) {
					setData(copyDataList);
				} else {
					// 刷新数据
					notifyDataSetChanged();
				}
			}
		}
	}
}
