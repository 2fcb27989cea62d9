/*
 * Lists EquipGs entries in a searchable, pull-to-refresh list for EquipGsController. The
 * controller hands in one callback that serves both pull refresh and item clicks. It pushes data
 * through update and toggles the spinner through setRefreshing. The search box in the options menu
 * filters the adapter on every keystroke. The permission dialog posts a no-permission event and
 * steps back, the server-state dialog finishes the activity, and the back key jumps to the main
 * route.
 */
package com.welvitix.base.framework.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.adapter.SelectEquipGsAdapter;
import com.welvitix.base.framework.bean.EquipGs;
import com.welvitix.base.framework.controller.EquipGsController;
import com.welvitix.base.framework.event.EventObjects;
import com.welvitix.libs.utils.ToastUtil;

import java.util.List;

public class FragmentEquipGs extends BaseFragment<EquipGsController.EquipGsUi>
        implements EquipGsController.EquipGsUi, SearchView.OnQueryTextListener {
    RecyclerView selectRecyclerView;
    FloatingActionButton scrollToTop;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private SelectEquipGsAdapter mAdapter;
    private EquipGsController.EquipGsCallBack mCallback;

    public FragmentEquipGs() {
        // Required empty public constructor
    }

    @Override
    public boolean onBackPressed() {
        Log.i("EquipGS", "onBackPressed: ");
        // Navigates to the /app/main route and returns true, reporting the press as handled.
        ARouter
                .getInstance()
                .build("/app/main")
                .navigation(mActivity,null);
        return true;
    }

    @Override
    public void setCallback(EquipGsController.EquipGsCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void showToast(String error) {
        // Shows the message through ToastUtil on the fragment's activity.
        ToastUtil.showToast(getActivity(), error);
    }

    @Override
    protected void onInitView(View content) {
        // Needed for onCreateOptionsMenu to be called, which is where the search view gets wired
        // up.
        setHasOptionsMenu(true);
        selectRecyclerView = content.findViewById(R.id.rv_select_dict);
        scrollToTop = content.findViewById(R.id.tv_selectdict_scrollToTop);
        swipeRefreshLayout = content.findViewById(R.id.sr_select_dict);
        mAdapter = new SelectEquipGsAdapter(getActivity());
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        selectRecyclerView.setHasFixedSize(true);
        selectRecyclerView.setAdapter(mAdapter);
        // Kept so the scroll listener can read the first visible position without fetching and
        // casting the manager on every scroll event.
        this.linearLayoutManager = (LinearLayoutManager) selectRecyclerView.getLayoutManager();
        selectRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position drives the jump button. With item 3 at the top the
                // button shows; at position 0, or -1 when the list is empty, it hides.
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstPosition > 0) {
                    scrollToTop.setVisibility(View.VISIBLE);
                } else {
                    scrollToTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        content.findViewById(R.id.tv_selectdict_scrollToTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_selectdict_scrollToTop) {
                    // Jumps straight to the first row without a smooth-scroll animation.
                    selectRecyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equip_gs_setting;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);

    }

    @Override
    public void update(List<EquipGs> dataList) {
        mAdapter.setData(dataList);
    }

    @Override
    public void showNoGsPermission() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("权限不足，请联系管理员。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Other components learn of the missing permission through the event bus,
                        // and the display then steps back from this screen.
                        BaseApplication.getEventBus().post(new EventObjects.OnNoPermissionEvent());
                        getController().getDisplay().backspace();
                    }
                }).create().show();
    }

    @Override
    public void showNoNeedSelectGs() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("检测到服务器不需要选择归属科室")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the whole host activity, not just this fragment, because no entry
                        // needs to be chosen.
                        getActivity().finish();
                    }
                }).create().show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so a callback delivered through setCallback after the view is
        // created still reaches the adapter. A callback set after resume is not used until the
        // next resume.
        mAdapter.setItemClickListener(mCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_right_only, menu);
        MenuItem menuItem = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("");
        // The fragment itself handles query events, so both a submit and each text change run the
        // adapter's filter.
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onQueryTextSubmit(String query) {
        // Returns true so the SearchView does not take its default submit action.
        mAdapter.getFilter().filter(query);
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        mAdapter.getFilter().filter(newText);
        return true;
    }
}
