/*
 * Controller for the stock-out screen. It contributes only a fixed title and an empty callback to
 * the base Controller, and attach and detach simply call the base class.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class StockOutController extends Controller<StockOutController.StockOutUi
        , StockOutController.StockOutCallback> {

    private static StockOutController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    /**
     * Creates the single shared instance on the first call and returns it on later calls.
     */
    public static StockOutController getInstance() {
        if (instance == null) {
            instance = new StockOutController();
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
    protected String getUiTitle(StockOutUi ui) {
        return "出库";
    }

    @Override
    protected StockOutCallback createUiCallback(StockOutUi ui) {
        return new StockOutCallback() {


        };
    }

    public interface StockOutUi extends Ui<StockOutCallback> {
      
    }

    public interface StockOutCallback {
      
    }
}
