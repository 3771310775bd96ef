/*
 * Inflates the net_not_connect layout as the fragment's view and, if the constructor got a title
 * that is not blank after trimming, writes it into the title_text view; otherwise the layout's own
 * text stays.
 */
package com.selneria.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.android.app.R;

/**
 * class name: NetNotConnectFragment <BR>
 * class description: 无法连接网络 <BR>
 * 
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class NetNotConnectFragment extends Fragment {

    private String title;

    // Leaves title null, so the layout's default title is shown.
    public NetNotConnectFragment() {

    }

    public NetNotConnectFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.net_not_connect, null);

        TextView tv = (TextView) view.findViewById(R.id.title_text);
        if (title != null && !"".equals(title.trim())) {
            tv.setText(title);
        }

        return view;
    }

}
