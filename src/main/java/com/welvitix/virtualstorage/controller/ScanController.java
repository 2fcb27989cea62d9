/*
 * Controller for the scan screen. It plugs into the shared Controller base with a fixed title and
 * a callback that declares no actions, so attach and detach run only the base behaviour. A single
 * instance is created lazily and reused by every caller of getInstance.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class ScanController extends Controller<ScanController.ScanUi
        , ScanController.ScanCallback> {

    private static ScanController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    public static ScanController getInstance() {
        if (instance == null) {
            instance = new ScanController();
        }
        return instance;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(ScanUi ui) {
        return "扫码";
    }

    @Override
    protected ScanCallback createUiCallback(ScanUi ui) {
        return new ScanCallback() {


        };
    }

    public interface ScanUi extends Ui<ScanCallback> {
      
    }

    public interface ScanCallback {
      
    }
}
