/*
 * Shows one guide picture chosen by the page string stored in its arguments, and on the last page
 * shows an enter button. That button stores GUIDE_SHOW as true in the app's preferences, opens the
 * sign-in screen and finishes the host activity, so the guide is left behind.
 */
package com.welvitix.base.framework.guide;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.base.framework.utils.Constants;

/**
 * One page of the guide ("1" to "3"). The last page's button records that the guide was shown
 * (guide_show) and opens the sign-in screen.
 */
public class WelcomeFragment extends Fragment {
    private static final String ARG_PAGE = "page";
    /**
     * Page "3" gets the enter button; pages are compared as strings, not numbers.
     */
    private static final String LAST_PAGE = "3";

    /**
     * The page goes into the fragment's arguments, which Android keeps when it recreates the
     * fragment, unlike a constructor field.
     */
    public static WelcomeFragment newInstance(String page) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.guide_fragment_welcome, container, false);
        // The arguments come from newInstance; a fragment created without them fails here.
        String page = getArguments().getString(ARG_PAGE);
        ImageView ivGuide = v.findViewById(R.id.iv_guide);
        // "3" picks ic_guide_3 and "2" picks ic_guide_2; any other value, null included, falls
        // back to ic_guide_1.
        ivGuide.setImageResource(LAST_PAGE.equals(page) ? R.drawable.ic_guide_3
                : "2".equals(page) ? R.drawable.ic_guide_2 : R.drawable.ic_guide_1);
        TextView tvEnter = v.findViewById(R.id.tv_enter);
        tvEnter.setVisibility(LAST_PAGE.equals(page) ? View.VISIBLE : View.GONE);
        tvEnter.setOnClickListener(view -> {
            // The flag is written before the screen changes.
            SharedPreferencesUtils.getInstance(requireContext()).putBoolean(Constants.SP_KEYS.GUIDE_SHOW, true);
            Login2Activity.launch(requireActivity());
            requireActivity().finish();
        });
        return v;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
