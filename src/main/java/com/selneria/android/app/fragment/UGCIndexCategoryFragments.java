package com.selneria.android.app.fragment;

import android.os.Bundle;

/**
 * One category of users' videos on the phone home: the recommended list (top videos with load-more,
 * pull to refresh prepends the others) of that category alone.
 */
public class UGCIndexCategoryFragments extends IndexRecommendationFragments {

    public static UGCIndexCategoryFragments newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        UGCIndexCategoryFragments fragment = new UGCIndexCategoryFragments();
        fragment.setArguments(args);
        return fragment;
    }
}
