/*
 * Displays the network-exception layout, and replaces its title text with the title passed to the
 * constructor unless that title is null or blank.
 */
package com.selneria.android.app.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.android.app.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NetExceptionFragment extends Fragment {

    private String title;

    /**
     * Android recreates fragments through a public no-argument constructor. An instance made this
     * way keeps the layout's own title.
     */
    public NetExceptionFragment(){}

    public NetExceptionFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_exception_layout, null);
        TextView text = (TextView) view.findViewById(R.id.title_text);
        // A title of only spaces counts as blank and leaves the layout's text unchanged.
        if (title != null && !"".equals(title.trim())) {
            text.setText(title);
        }
        return view;
    }

}
