/*
 * Posts the account token to getUrl() and fills a two-line list from the answer, with the total
 * points above it. Loading runs once the views are found and again each time the page becomes
 * visible to the user. Subclasses change only the address and how a record becomes its two lines.
 * The no_attention text serves both as the error notice and as the empty-list notice.
 */
package com.selneria.android.app.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.IntegrationRecordItem;
import com.selneria.android.app.entity.IntegrationRecordResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's points and their history, newest first. Loaded again each time the page is shown.
 */
public class MyIntegrationFragment extends Fragment {
	private TextView my_integration_count;
	private TextView no_attention;
	private ListView list;
	private ProgressBar mProgressLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_integration_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		my_integration_count = (TextView) view.findViewById(R.id.my_integration_count);
		no_attention = (TextView) view.findViewById(R.id.no_attention);
		list = (ListView) view.findViewById(R.id.list);
		mProgressLoading = (ProgressBar) view.findViewById(R.id.progress_loading);
		queryList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// list is null until onViewCreated, so a visibility hint that comes before the views exist
		// is skipped; onViewCreated loads then.
		if (isVisibleToUser && list != null) {
			queryList();
		}
	}

	/** The address of the records shown. */
	protected String getUrl() {
		return "https://api.service.example/integration/record.do";
	}

	/** The two lines shown for the record at this position. */
	protected String[] getLines(int position, IntegrationRecordItem item) {
		// %+d always shows a sign: 5 gives +5, -3 gives -3 and 0 gives +0.
		return new String[] { item.getName(),
				String.format("%+d", item.getIntegration()) + getString(R.string.jifen) + "  " + item.getTime() };
	}

	private void queryList() {
		mProgressLoading.setVisibility(View.VISIBLE);
		KidsMindApplication app = (KidsMindApplication) getActivity().getApplication();
		String json = new KidsMindApplication.TokenRequest(app.getToken()).toJsonString();
		HttpConnector.getInstance().httpPost(getUrl(), json, new IPostListener() {
			@Override
			public void httpReqResult(String response) {
				IntegrationRecordResponse res = GsonUtil.parse(response, IntegrationRecordResponse.class);
				// The answer may come after the fragment is detached, so views and getString are
				// only touched while it is added.
				if (!isAdded()) {
					return;
				}
				mProgressLoading.setVisibility(View.GONE);
				// res is null when the answer is missing or cannot be parsed, so an unreachable
				// server and a refusal show the same notice.
				if (res == null || !res.isSucess()) {
					no_attention.setText(R.string.visit_timeout);
					no_attention.setVisibility(View.VISIBLE);
					return;
				}
				my_integration_count.setText(getString(R.string.my_integration_count, res.getData().getIntegration()));
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (IntegrationRecordItem item : res.getData().getList()) {
					// rows.size() is the zero-based position of the item being added, so the first
					// record gets 0.
					String[] lines = getLines(rows.size(), item);
					Map<String, String> row = new HashMap<String, String>();
					row.put("line1", lines[0]);
					row.put("line2", lines[1]);
					rows.add(row);
				}
				no_attention.setText(R.string.no_integration_record);
				// Set in both cases so that a notice left from an earlier failed load is hidden
				// once records arrive.
				no_attention.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
						new String[] { "line1", "line2" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}
}
