/*
 * Shows a searchable list of hospitals and hands the tapped one back to the caller. initViews
 * builds the adapter over an empty list, sends every text change to the presenter's search, makes
 * cancel return RESULT_CANCELED, and then asks the presenter to load the full list. The presenter
 * answers through the IChooseHospitalView callbacks. A tapped row arrives in itemClick, which
 * returns the entity with RESULT_OK and finishes. The presenter is attached on each resume and
 * detached on each pause.
 */
package com.welvitix.base.framework.mvp.choosehospital;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.utils.AppTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalActivity extends MvpBaseActivity<ChooseHospitalPresenter> implements IChooseHospitalView, HospitalsAdapter.OnItemClickListener {
    private EditText etHospitalName;
    private RecyclerView rvHospitals;
    private TextView tvCancel;
    private HospitalsAdapter mHospitalAdapter;
    private List<CloudHospitalEntity> mHospitals = new ArrayList<>();

    /**
     * Starts the screen without a request code, so the result set by cancel or by a row tap
     * reaches no caller.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChooseHospitalActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The result, with the chosen hospital under the "entity" extra, is routed back to the given
     * fragment's onActivityResult with this request code.
     */
    public static void launchForResult(AppCompatActivity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent(activity, ChooseHospitalActivity.class);
        activity.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * The presenter stores this activity as its view at construction, apart from the attach and
     * detach calls below.
     */
    @Override
    protected ChooseHospitalPresenter createPresenter() {
        return new ChooseHospitalPresenter(this, new ChooseHospitalModel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_hospital;
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .statusBarDarkFont(true)
                .init();

        // The adapter starts on the empty mHospitals list, so no rows, not even the placeholder,
        // are shown until the first search result arrives.
        mHospitalAdapter = new HospitalsAdapter(mHospitals, this);

        etHospitalName = findViewById(R.id.et_hospital_name);
        // Every edit, deletions included, runs a search. The presenter filters only text longer
        // than three characters, so shorter input clears the list to the placeholder.
        etHospitalName.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.search(s.toString());
            }
        });
        rvHospitals = findViewById(R.id.rv_hospitals);
        rvHospitals.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHospitals.setAdapter(mHospitalAdapter);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Called last, after the views exist, because the presenter shows loading before the
        // request is queued.
        mPresenter.loadHospitals();
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        mIsShowToolBar = false;
    }

    @Override
    public void loadHospitalResult(List<CloudHospitalEntity> hospitals) {
        // Only keeps the reference and does not update the adapter. The presenter caches its own
        // copy, which later searches filter.
        mHospitals = hospitals;
    }


    @Override
    public void loadHospitalResultFail(String message) {
        // The presenter hides loading on an empty or non-zero-status response, but not on a
        // network failure, so this call covers that path.
        hideLoading();
        showToast(message);
    }

    @Override
    public void searchResult(List<CloudHospitalEntity> hospitals) {
        // The adapter is then pointed at the new result list. An empty result makes it show a
        // single placeholder row.
        mHospitals.clear();
        mHospitalAdapter.update(hospitals);
    }

    @Override
    public void itemClick(CloudHospitalEntity entity) {
        Intent intent = new Intent();
        // putExtra only compiles if CloudHospitalEntity is Serializable or Parcelable. The caller
        // reads it back under the key "entity".
        intent.putExtra("entity", entity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
