/*
 * Controller for the stock-return screen. It supplies the base Controller with a fixed title and
 * an empty callback, and its attach and detach hooks add nothing beyond the base class.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class StockBackController extends Controller<StockBackController.StockBackUi
        , StockBackController.StockBackCallback> {

    private static StockBackController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so its
     * fields persist across screens.
     */
    public static StockBackController getInstance() {
        if (instance == null) {
            instance = new StockBackController();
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
    protected String getUiTitle(StockBackUi ui) {
        return "退库";
    }

    @Override
    protected StockBackCallback createUiCallback(StockBackUi ui) {
        return new StockBackCallback() {


        };
    }

    public interface StockBackUi extends Ui<StockBackCallback> {
      
    }

    public interface StockBackCallback {
      
    }
}
