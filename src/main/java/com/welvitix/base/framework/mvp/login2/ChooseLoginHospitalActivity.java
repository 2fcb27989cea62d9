/*
 * Shows a vertical list of hospitals handed over by the caller and returns the one the user taps.
 * The caller starts it for a result and puts the list under the "list" extra. A tap puts the
 * chosen CloudHospitalEntity under the "hospital" extra, sets RESULT_OK and finishes.
 * Login2Activity reads that key back in onActivityResult. Leaving with back leaves the default
 * canceled result with no data.
 */
package com.welvitix.base.framework.mvp.login2;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

import java.io.Serializable;
import java.util.List;

public class ChooseLoginHospitalActivity extends MvpBaseActivity {
    RecyclerView rvItems;

    private List<CloudHospitalEntity> mHospitals;
    private ChooseLoginHospitalAdapter mAdapter;


    public static void launch(Activity activity, List<CloudHospitalEntity> list, int REQUEST_CODE) {
        Intent intent = new Intent(activity, ChooseLoginHospitalActivity.class);
        // The list travels as a Serializable extra, so the List implementation and every entry in
        // it must be serializable. initViews reads it back under the same "list" key.
        intent.putExtra("list", (Serializable) list);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    public static void launch(AppCompatActivity activity, Fragment fragment, List<CloudHospitalEntity> list, int REQUEST_CODE) {
        Intent intent = new Intent(activity, ChooseLoginHospitalActivity.class);
        intent.putExtra("list", (Serializable) list);
        // Going through startActivityFromFragment delivers the result, with REQUEST_CODE, to the
        // given fragment's onActivityResult rather than to the activity's.
        activity.startActivityFromFragment(fragment, intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_login_hospital;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        // No presenter is created because the screen only displays the passed list and hands back
        // a choice.
        return null;
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .statusBarDarkFont(true)
                .init();

        rvItems = findViewById(R.id.rv_items);

        // This unchecked cast reads back exactly what launch put under "list".
        mHospitals = (List<CloudHospitalEntity>) getIntent().getSerializableExtra("list");
        mAdapter = new ChooseLoginHospitalAdapter(mHospitals, new ChooseLoginHospitalAdapter.OnItemClickListener() {
            @Override
            public void itemClick(CloudHospitalEntity entity) {
                Intent intent = new Intent();
                intent.putExtra("hospital",entity);
                // The entity is put as-is, and Login2Activity reads it with getSerializableExtra
                // and casts it back to CloudHospitalEntity.
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        rvItems.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvItems.setAdapter(mAdapter);
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite1));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorToolBarTextColor1));
        toolbar.setTitle("请选择您在的医院");
        toolbar.setNavigationIcon(R.drawable.ic_back_2);
    }
}
