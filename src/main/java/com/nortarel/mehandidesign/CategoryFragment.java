/*
 * A fragment with no view: as soon as it is created, it starts the activity that screen() returns,
 * with a slide animation, and then finishes its host. Subclasses change only the target, by
 * overriding screen().
 */
package com.nortarel.mehandidesign;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The drawer's "Mahendi Category" entry: opens CategoryActivity as the home tiles do, and
 * finishes the host, since CategoryActivity's back action opens MainActivity anew.
 */
public class CategoryFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent showDetail = new Intent(getContext(), screen());
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.left_to_right2, R.anim.right_to_left2);
        startActivity(showDetail, options.toBundle());
        // onCreate runs after the fragment is attached, so getActivity() returns the host here.
        getActivity().finish();
    }

    /**
     * The activity this entry opens.
     */
    Class<?> screen() {
        return CategoryActivity.class;
    }
}
