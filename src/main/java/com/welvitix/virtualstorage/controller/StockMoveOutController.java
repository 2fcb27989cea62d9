/*
 * Controller for the move-out screen. It passes a fixed title and a callback without methods to
 * the base Controller, and its attach and detach hooks only call through to the base class.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class StockMoveOutController extends Controller<StockMoveOutController.StockMoveOutUi
        , StockMoveOutController.StockMoveOutCallback> {

    private static StockMoveOutController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    /**
     * The instance is built on first use and shared afterwards, so any state set on it outlives a
     * single screen.
     */
    public static StockMoveOutController getInstance() {
        if (instance == null) {
            instance = new StockMoveOutController();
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
    protected String getUiTitle(StockMoveOutUi ui) {
        return "移出";
    }

    @Override
    protected StockMoveOutCallback createUiCallback(StockMoveOutUi ui) {
        return new StockMoveOutCallback() {


        };
    }

    public interface StockMoveOutUi extends Ui<StockMoveOutCallback> {
      
    }

    public interface StockMoveOutCallback {
      
    }
}
