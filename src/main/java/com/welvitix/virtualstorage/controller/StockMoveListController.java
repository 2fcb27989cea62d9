/*
 * Controller for the stock-move list screen. It provides only a fixed title and an empty callback
 * to the base Controller, and its lifecycle hooks do nothing beyond calling the base
 * implementations.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class StockMoveListController extends Controller<StockMoveListController.StockMoveListUi
        , StockMoveListController.StockMoveListCallback> {

    private static StockMoveListController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    /**
     * The first call creates the instance, and each later call returns that same object, so state
     * survives between visits.
     */
    public static StockMoveListController getInstance() {
        if (instance == null) {
            instance = new StockMoveListController();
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
    protected String getUiTitle(StockMoveListUi ui) {
        return "移库列表";
    }

    @Override
    protected StockMoveListCallback createUiCallback(StockMoveListUi ui) {
        return new StockMoveListCallback() {


        };
    }

    public interface StockMoveListUi extends Ui<StockMoveListCallback> {
      
    }

    public interface StockMoveListCallback {
      
    }
}
