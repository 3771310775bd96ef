/*
 * Lists every known channel two per row in a pull-to-refresh list, and saves the channels the user
 * checks. onCreate must call initview before initData, because initData binds the adapter to the
 * list view that initview finds. initData creates the row list that the adapter shares, fills it
 * through getAllChannel and then notifies the adapter. getAllChannel reads a comma-separated list
 * of codes from LocalChannelTool, plus a comma-separated record for each code. complete_click
 * writes the checked codes back as the local channel list and copies each code's record.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.frame.share.LocalChannelTool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.adapter.Ft_AddChannelAdapter;
import com.json.index.ChannelItem;
import com.json.index.ChannelItemData;

import java.util.ArrayList;
import java.util.List;

public class Ft_AddChannelActivity extends Activity {
  Ft_AddChannelAdapter addChannelAdapter;
  List<ChannelItemData> channelItemDatas;
  private PullToRefreshListView listView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.ft_add_channel);
    initview();
    initData();
  }

  /**
   * Only refreshes the last-updated label; initview sets the mode to DISABLED, which turns pulling
   * off.
   */
  class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public MyOnRefreshListener(PullToRefreshListView pullToRefreshListView) {
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      // The label shows date and time with abbreviated fields.
      String label = DateUtils.formatDateTime(Ft_AddChannelActivity.this.getApplicationContext(), System.currentTimeMillis(),
          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
      refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
  }

  private void initview() {
    this.listView = (PullToRefreshListView) findViewById(R.id.listview_add_channel);
    this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    this.listView.setOnRefreshListener(new MyOnRefreshListener(this.listView));
  }

  private void initData() {
    // The adapter gets this same list object, so the rows that getAllChannel appends later are the
    // ones it shows.
    this.channelItemDatas = new ArrayList();
    this.addChannelAdapter = new Ft_AddChannelAdapter(getApplicationContext(), this.channelItemDatas);
    this.listView.setAdapter(this.addChannelAdapter);
    getAllChannel();
    this.addChannelAdapter.notifyDataSetChanged(this.channelItemDatas);
  }

  private void getAllChannel() {
    String[] channelCodes = LocalChannelTool.getAllChannels(getApplicationContext()).split(",");
    List<ChannelItem> channelItems = new ArrayList<>();
    for (int i = 0; i < channelCodes.length; i++) {
      ChannelItem channelItem = new ChannelItem();
      // A record is expected to hold at least the name and then the type, separated by commas; a
      // code with fewer than two fields gets no row.
      String temp = LocalChannelTool.getChannel(getApplicationContext(), channelCodes[i]);
      String[] temps = temp.split(",");
      channelItem.setChannelCode(channelCodes[i]);
      if (temps.length >= 2) {
        channelItem.setChannelName(temps[0]);
        channelItem.setChannelType(temps[1]);
        channelItems.add(channelItem);
      }
    }
    // Pair channels two per row; an odd last one sits alone on the left
    ChannelItemData iData = new ChannelItemData();
    // Example: with n=5 items, m=4; items 0 and 1, then 2 and 3, become rows, and item 4 becomes a
    // row of its own. With n=4 the even branch makes two full rows, and with n=0 it makes none.
    int n = channelItems.size();
    if (n % 2 == 0) {
      for (int i = 0; i < n; i++) {
        if (i % 2 == 0) {
          iData = new ChannelItemData();
          iData.setLeft(channelItems.get(i));
        } else {
          iData.setRight(channelItems.get(i));
          this.channelItemDatas.add(iData);
        }
      }
      return;
    }
    // m is the index of the unpaired last item; the loop stops before it so that no half-filled
    // row is added.
    int m = n - 1;
    for (int i = 0; i < m; i++) {
      if (i % 2 == 0) {
        iData = new ChannelItemData();
        iData.setLeft(channelItems.get(i));
      } else {
        iData.setRight(channelItems.get(i));
        this.channelItemDatas.add(iData);
      }
    }
    ChannelItemData iData2 = new ChannelItemData();
    iData2.setLeft(channelItems.get(m));
    this.channelItemDatas.add(iData2);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.into_right, R.anim.into_left);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  public void complete_click(View v) {
    // getChecks returns the codes of the checked channels.
    List<String> list = this.addChannelAdapter.getChecks();
    if (!list.isEmpty()) {
      StringBuffer localchannels = new StringBuffer();
      for (String code : list) {
        localchannels.append(code + ",");
      }
      // Drops the trailing comma, so codes a and b give "a,b," and then "a,b".
      localchannels.deleteCharAt(localchannels.length() - 1);
      LocalChannelTool.setLocalChannels(getApplicationContext(), localchannels.toString());
      for (String code : list) {
        // Stores each checked code's full record locally under the same code.
        LocalChannelTool.setLocalChannel(getApplicationContext(), code, LocalChannelTool.getChannel(getApplicationContext(), code));
      }
      finish();
      return;
    }
    // When nothing is checked, the local channel list is saved as empty.
    LocalChannelTool.setLocalChannels(getApplicationContext(), "");
    finish();
  }
}
