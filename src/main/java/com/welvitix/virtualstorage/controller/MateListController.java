/*
 * Drives the material list screen for one business type, kept as local greenDAO drafts. onAttached
 * reads the type from the UI, starts a new bill guid, opens the database and loads that type's
 * saved drafts into mData. addMate maps a scanned factory code to its material code and refreshes
 * the local barcode table from the server. A confirm dialog then inserts the material as a new
 * draft. finish validates department, store and stock flags and submits the drafts. The reply then
 * deletes the drafts, starts a new bill or marks materials lacking stock. Each change to mData is
 * mirrored to the DAO and followed by refresh.
 */
package com.welvitix.virtualstorage.controller;

import android.view.View;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.activity.ReceiverActivity;
import com.welvitix.virtualstorage.adapter.MateListAdapter;
import com.welvitix.virtualstorage.fragment.MateDetailDialogFragment;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.model.DaoMaster;
import com.welvitix.virtualstorage.model.DaoSession;
import com.welvitix.virtualstorage.model.InvFactoryCode;
import com.welvitix.virtualstorage.model.InvFactoryCodeDao;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.model.MateDao;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.Status;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.greendao.database.Database;

/**
 * View侧的控制器，对UI界面控件的交互处理
 */
public class MateListController extends Controller<MateListController.MateListUi, MateListController.MateListCallback> {

    /**
     * In-memory copy of the draft rows for the current busiType; positions here match the list
     * positions the adapter reports.
     */
    public List<Mate> mData = new ArrayList<>();
    private MateDao mMateDao;
    private InvFactoryCodeDao mInvFactoryCodeDao;
    private String mDeptCode;
    private String mStoreCode;
    private String mReceiverCode;
    private String mExchStoreCode;
    private int count = 0;
    private WebApi mWebApi = new WebApi();
    /**
     * Bill identifier sent with submitMateList; it stays the same across retries and changes only
     * on reattach or a BILL_ALREADY_EXIST reply.
     */
    private String guid;
    private BusiType busiType;
    //懒汉式单例
    private static MateListController instance = null;

    /**
     * Created on the first call and reused afterwards, so its fields carry over between screens
     * that use this instance.
     */
    public static MateListController getInstance() {
        if (instance == null) {
            instance = new MateListController();
        }
        return instance;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        guid = UUID.randomUUID().toString();
        // Each bill starts from its own screen's choices.
        mDeptCode = null;
        mReceiverCode = null;
        mExchStoreCode = null;
        // Must be read first: the title, spinners and draft query all depend on it.
        busiType = mUiView.getParamBusiType();
        updateTitle(busiType.getTypeName() + "材料列表");
        mUiView.initSpinners(busiType);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getDisplay().mActivity, "virtualstorage-db");
        Database db = helper.getWritableDb();
        DaoSession daoSession = new DaoMaster(db).newSession();
        mMateDao = daoSession.getMateDao();
        mInvFactoryCodeDao = daoSession.getInvFactoryCodeDao();
        // Drafts of this type saved on an earlier visit are loaded back, so unsubmitted items
        // survive leaving the screen.
        mData = mMateDao.queryBuilder()
                .where(MateDao.Properties.BusiType.eq(busiType.getTypeCode()))
                .build().list();
        mUiView.refresh(mData);
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(MateListUi ui) {
        return "材料列表";
    }

    @Override
    protected MateListCallback createUiCallback(final MateListUi ui) {
        return new MateListCallback() {
            @Override
            public void onItemDeleted(View view, int position) {
                // The row is fetched and deleted before it is removed from the list, since removal
                // shifts later positions.
                mMateDao.delete(mData.get(position));
                mData.remove(position);
                mUiView.refresh(mData);
            }

            @Override
            public void addMate(Mate mate) {
                // "0" means the code is not in the local barcode table; "1" means it is, either as
                // a material code or as a factory code.
                String type = "0";
//                若是条码，则进行转换
                List<InvFactoryCode> list = mInvFactoryCodeDao.queryBuilder()
                        .where(InvFactoryCodeDao.Properties.InvCode.eq(mate.getInvCode()))
                        .build().list();
                if (list != null && list.size() > 0) {
                    type = "1";
                } else {
                    List<InvFactoryCode> facList = mInvFactoryCodeDao.queryBuilder()
                            .where(InvFactoryCodeDao.Properties.FactoryInvCode.eq(mate.getInvCode()))
                            .build().list();
                    if (facList != null && facList.size() > 0) {
                        type = "1";
                        // A factory code is swapped for its material code, e.g. scanning F1 whose
                        // row holds InvCode A finds nothing in the first query, matches here and
                        // sends A with type "1".
                        mate.setInvCode(facList.get(0).getInvCode());
                    }

                }
                // The duplicate check runs after the swap, so scanning a factory code of an
                // already listed material is also caught.
                for (Mate m : mData) {
                    if (m.getInvCode().equals(mate.getInvCode())) {
                        mUiView.showToast("此材料已经在列表中，请选择相应条目修改数量");
                        return;
                    }
                }

                mMateDao.queryBuilder()
                        .where(MateDao.Properties.BusiType.eq(busiType.getTypeCode()))
                        .build().list();
                mUiView.showProgress(true, "加载数据");
                mWebApi.loadMate(mate.getInvCode(), mStoreCode, busiType.getTypeCode(), type, new HttpRequestCallback<Response<List<Mate>>>() {
                    @Override
                    public void onSuccess(final Response<List<Mate>> result) {
                        mUiView.showProgress(false, "");
                        if (result.status.equals(Status.STATUS_OK)) {
                            // An empty result hides the progress and returns without a message or
                            // any table change.
                            if (result.result == null || result.result.size() == 0) {
                                return;
                            }
                            final Mate m = result.result.get(0);
                            final List<InvFactoryCode> barList = m.getBarList();

                            // The server's barcode list replaces every local row for this material
                            // code, with each new row stamped with that code.
                            List<InvFactoryCode> list = mInvFactoryCodeDao.queryBuilder()
                                    .where(InvFactoryCodeDao.Properties.InvCode.eq(m.getInvCode()))
                                    .build().list();
                            for (InvFactoryCode i : list) mInvFactoryCodeDao.delete(i);
                            if (barList != null && barList.size() > 0)
                                for (InvFactoryCode i : barList) {
                                    i.setInvCode(m.getInvCode());
                                    mInvFactoryCodeDao.insert(i);
                                }
                            // Position -1 tells the dialog the material is new; nothing is stored
                            // until the user confirms.
                            getDisplay().showMateDetailDialog(new MateDetailDialogFragment.OnConfirmListener() {
                                @Override
                                public void onConfirmed(Mate mate, int position) {
                                    mate.setBusiType(busiType.getTypeCode());
                                    // The row is read back by its row id, so the list holds the
                                    // stored entity rather than the dialog's object.
                                    long rowId = mMateDao.insert(mate);
                                    mData.add(mMateDao.loadByRowId(rowId));
                                    mUiView.refresh(mData);
                                }
                            }, m, -1);

                        } else {
                            mUiView.showToast(result.message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, Throwable e) {
                        mUiView.showToast(message);
                        mUiView.showProgress(false, "");
                    }
                });
            }

            @Override
            public void onItemClickListener(View view, final int position) {
                getDisplay().showMateDetailDialog(new MateDetailDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirmed(Mate mate, int pos) {
                            mate.setNotEnough(false);//这里由于确认后，肯定初步满足要求，所以去掉警告标志
                            // The replacement uses the position handed back by the dialog, which
                            // is the clicked position passed below.
                            mData.set(pos, mate);
                            mMateDao.update(mate);
                            mUiView.refresh(mData);
                    }
                }, mData.get(position), position);
            }

            @Override
            public void onClickDone() {
                // A return bill first asks for confirmation; every other type submits at once.
                if (BusiType.BACK.equals(busiType.getTypeCode())) {
                    mUiView.showTwiceEnsureDialog();
                } else
                    finish();
            }

            @Override
            public void finish() {
                // The callback is built before validation but is used only when every check below
                // passes.
                final HttpRequestCallback<Response<List<String>>> callback = new HttpRequestCallback<Response<List<String>>>() {
                    @Override
                    public void onSuccess(Response<List<String>> result) {
                        // On success the drafts are deleted from the database and the activity
                        // closes; mData is not cleared because the screen goes away.
                        if (result.status.equals(Status.STATUS_OK)) {
                            for (Mate m : mData)
                                            mMateDao.delete(m);
                            mUiView.showProgress(false, "");
                            mUiView.showToast("提交成功");
                            getDisplay().mActivity.finish();
                        } else if (result.status.equals(Status.BILL_ALREADY_EXIST)) {
                            // The server already holds this bill, so the drafts are dropped
                            // everywhere and a new guid is issued for the next bill.
                            for(Mate mate:mData){
                                mMateDao.delete(mate);
                            }
                            mData.clear();
                            mUiView.refresh(mData);
                            mUiView.showToast(result.message);
                            mUiView.showProgress(false, "");
                            guid = UUID.randomUUID().toString();
                        }else if (result.status.equals(Status.INV_NOT_ENOUGH)) {
                            mUiView.showProgress(false, "");
                            mUiView.showToast(Status.getMessage(result.status));
                            // Each material whose code matches a returned code, ignoring case, is
                            // flagged and every other one is unflagged. The flags live only in
                            // memory and block the next submit until the item is edited.
                            for (Mate mate : mData) {
                                String invCode = mate.getInvCode();
                                boolean clear = false;
                                for (String lackInvCode : result.result) {
                                    if (invCode.equalsIgnoreCase(lackInvCode)) {
                                        mate.setNotEnough(true);
                                        clear = true;
                                    }
                                }
                                if (!clear) {
                                    mate.setNotEnough(false);
                                }
                            }
                            mUiView.refresh(mData);

                        } else if (result.status.equals(Status.INV_NOT_ENOUGH_MATE_IN)) {
                            // Same flagging as INV_NOT_ENOUGH, under this status's own default
                            // message.
                            mUiView.showProgress(false, "");
                            mUiView.showToast(Status.getMessage(result.status));
                            for (Mate mate : mData) {
                                String invCode = mate.getInvCode();
                                boolean clear = false;
                                for (String lackInvCode : result.result) {
                                    if (invCode.equalsIgnoreCase(lackInvCode)) {
                                        mate.setNotEnough(true);
                                        clear = true;
                                    }
                                }
                                if (!clear) {
                                    mate.setNotEnough(false);
                                }
                            }
                            mUiView.refresh(mData);
                        } else {
                            // A blank server message falls back to the default text for the
                            // status.
                            if (result.message == null || result.message.trim().equals("")) {
                                mUiView.showToast(Status.getMessage(result.status));
                            } else {
                                mUiView.showToast(result.message);
                            }
                            mUiView.showProgress(false, "");
                        }

                    }

                    @Override
                    public void onFailure(int code, String message, Throwable e) {
                        // The timeout is recognised only by this exact message text.
                        if (message.equals("请求/响应超时")) {
                            mUiView.showToast("当前网络状况较差，请重新提交");
                        } else {
                            mUiView.showToast(message);
                        }
                        mUiView.showProgress(false, "");
                    }
                };

                // A move-out bill (14) has no department on its screen.
                if (!BusiType.MOVE_OUT.equals(busiType.getTypeCode()) && (mDeptCode == null || mDeptCode.equals(""))) {
                    mUiView.showToast("请选择科室");
                    return;
                }

                // The store check applies to every type, including move-out.
                if (mStoreCode == null || mStoreCode.equals("")) {
                    mUiView.showToast("请选择仓库");
                    return;
                }

                if (mData == null || mData.size() == 0) {
                    mUiView.showToast("提交数据不能为空");
                    return;
                }

                // A return is sent with negative amounts; the drafts keep theirs for another try.
                List<Mate> submitted = new ArrayList<>();
                for (Mate mate : mData) {
                    // The barcode list is dropped from each draft object as the loop reaches it,
                    // even when a later item stops the submit.
                    mate.setBarList(null);

                    // A draft still flagged from an earlier stock reply stops the whole
                    // submission.
                    if (mate.isNotEnough()) {
                        mUiView.showToast("存在库存不足材料，背景已标红，请检查！");
                        return;
                    }
                    // For a return the copy sent carries the amount with a "-" prefix, e.g. "5"
                    // becomes "-5". The draft in mData keeps "5", so a retry does not prefix it
                    // twice.
                    if (busiType.getTypeCode().equalsIgnoreCase(BusiType.BACK)) {
                        mate = new Mate(mate.getMateId(), mate.getInvCode(), mate.getInvName(), mate.getInvModel(), mate.getUnitName(),
                                mate.getCurAmount(), "-" + mate.getAmount(), mate.getBusiType(), mate.getStock_secu(), mate.getHigh_limit());
                    }
                    submitted.add(mate);
                }
                mUiView.showProgress(true, "提交数据");
                mWebApi.submitMateList(guid, busiType.getTypeCode(), mStoreCode, mExchStoreCode, mDeptCode, mReceiverCode, submitted, callback);
            }

            @Override
            public void setStoreCode(String storeCode) {
                // The if guards only the assignment. For a move-out bill the transfer store list
                // is reloaded on every call, even when the code is unchanged.
                if (!Objects.equals(mStoreCode, storeCode))
                mStoreCode = storeCode;
                //判断业务类型为调拨申请单，需要获取调拨仓库
                if (busiType.getTypeCode().equals(BusiType.MOVE_OUT)) {
                    getExchStoreList();
                }
            }

            @Override
            public void setReceiverCode(String receiverCode) {
                mReceiverCode = receiverCode;
            }

            @Override
            public void chooseReceiver() {
                // The current department code is passed as it stands, which may still be null
                // before a department is chosen.
                ReceiverActivity.launch(getDisplay().mActivity, mDeptCode);
            }

            @Override
            public void setDeptCode(String deptCode) {
                mDeptCode = deptCode;
            }

            @Override
            public String getDeptCode() {
                return mDeptCode;
            }

            @Override
            public void setExchStoreCode(String exchStoreCode) {
                mExchStoreCode = exchStoreCode;
            }
        };
    }

    /**
     * 填充调拨仓库列表
     */
    private void getExchStoreList() {
        // The old choices are cleared before loading, so a failed load leaves the transfer spinner
        // empty rather than stale.
        mUiView.clearExchStore();
        mUiView.showProgress(true, "加载移出仓库");
        mWebApi.getExchStoreList(mStoreCode, new HttpRequestCallback<Response<List<LoginInfo.Store>>>() {
            @Override
            public void onSuccess(Response<List<LoginInfo.Store>> result) {
                mUiView.showProgress(false, "");
                if (result.status.equals(Status.STATUS_OK)) {
                    mUiView.initExchStoreSpinner(result.result);
                } else {
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                mUiView.showProgress(false, "");
                mUiView.showToast(message);
            }
        });
    }

    /**
     * Controller的回调接口定义
     */
    public interface MateListCallback extends ClickRecyclerViewAdapter.OnItemClickListener, MateListAdapter.OnItemDeletedListener {
        /**
         * Extending the adapter's click and delete listeners lets this one callback object serve
         * the list adapter as well as the screen.
         */
        void addMate(Mate mate);

        void onClickDone();

        void finish();

        void setStoreCode(String storeCode);

        void setReceiverCode(String receiverCode);

        void chooseReceiver();

        void setDeptCode(String deptCode);

        String getDeptCode();

        void setExchStoreCode(String exchStoreCode);//设置调拨仓库
    }

    /**
     * UI界面接口定义
     */
    public interface MateListUi extends Ui<MateListCallback> {
        void refresh(List<Mate> data);

        void initSpinners(BusiType busiType);

        /**
         * Must be available by the time onAttached runs, since the controller reads it there
         * first.
         */
        BusiType getParamBusiType();

        void initExchStoreSpinner(List<LoginInfo.Store> result);

        /**
         * Shown only for return bills, from onClickDone.
         */
        void showTwiceEnsureDialog();

        void clearExchStore();
    }
}
