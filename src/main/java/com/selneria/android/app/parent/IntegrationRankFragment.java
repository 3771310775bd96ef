package com.selneria.android.app.parent;

import com.selneria.android.app.R;
import com.selneria.android.app.entity.IntegrationRecordItem;

/**
 * The users with the most points, most first, under the user's own points.
 */
public class IntegrationRankFragment extends MyIntegrationFragment {

	@Override
	protected String getUrl() {
		return "https://api.service.example/integration/rank.do";
	}

	@Override
	protected String[] getLines(int position, IntegrationRecordItem item) {
		return new String[] { (position + 1) + ". " + item.getName(), item.getIntegration() + getString(R.string.jifen) };
	}
}
