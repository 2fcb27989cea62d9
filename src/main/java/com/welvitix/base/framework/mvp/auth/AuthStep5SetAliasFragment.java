/*
 * Collects an alias name and sends it, trimmed, to the host through step5BtnOnClick. A text
 * watcher re-runs isLoginBtnAble after every edit, and it also runs once at view creation, so the
 * set button is dimmed and unclickable whenever the field is empty. Back pops the fragment back
 * stack. onAttach requires the host to implement OnAuthFragmentInteractionListener.
 */
package com.welvitix.base.framework.mvp.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitix.base.framework.AppBaseActivity;
import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.utils.AppTextWatcher;
import com.welvitix.base.framework.widget.AppEditText;

public class AuthStep5SetAliasFragment extends AppBaseFragment {
  
  public static final int REQUEST_CODE = 1000;

  private OnAuthFragmentInteractionListener mListener;
 
  private TextView tvSetAlias;
  private AppEditText etName;
  private AppBaseActivity mActivity;
  private ImageView ivBack;
 
  public static AuthStep5SetAliasFragment newInstance() {
    AuthStep5SetAliasFragment fragment = new AuthStep5SetAliasFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  public AuthStep5SetAliasFragment() {
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mActivity = (AppBaseActivity)context;
    if (!(context instanceof OnAuthFragmentInteractionListener)) {
      throw new RuntimeException("activity is not impl OnAuthFragmentInteractionListener");
    }
    mListener = (OnAuthFragmentInteractionListener) context;
  } 
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                          Bundle savedInstanceState) {
    getArguments();
    View v = inflater.inflate(R.layout.fragment_auth_step5_set_alias, container, false);

    // Status bar colour is only set from API 21 onward.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      Window window = getActivity().getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.colorWhite1));
    }
    
    tvSetAlias = v.findViewById(R.id.tv_setting);
    etName = v.findViewById(R.id.et_name);
    ivBack = v.findViewById(R.id.iv_back);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getFragmentManager().popBackStack();
      }
    });
    tvSetAlias.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mListener != null){
          // Trimmed here but the enable check tests the raw text, so a field of only spaces
          // enables the button and sends an empty string.
          String cloudName = etName.getText().trim();
          mListener.step5BtnOnClick(cloudName);
        }
      }
    });

    etName.addTextChangedListener(new AppTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        isLoginBtnAble();
      }
    });

    // Initial evaluation, since the watcher fires only on later edits.
    isLoginBtnAble();
    
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Empty text dims the button to 0.2 opacity and blocks clicks; any other text, whitespace
   * included, restores full opacity and clicks.
   */
  public void isLoginBtnAble(){
    String name = etName.getText();
    if (TextUtils.isEmpty(name)){
      tvSetAlias.setAlpha(0.2f);
      tvSetAlias.setClickable(false);
    }else {
      tvSetAlias.setAlpha(1f);
      tvSetAlias.setClickable(true);
    }     
  }

}
