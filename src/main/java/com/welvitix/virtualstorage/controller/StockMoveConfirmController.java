/*
 * Controller for the stock-move confirmation screen. It gives the base Controller a fixed title
 * and a callback interface with no methods, so the UI has no actions to trigger here, and attach
 * and detach defer entirely to the base class.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;

public class StockMoveConfirmController extends Controller<StockMoveConfirmController.StockMoveConfirmUi
        , StockMoveConfirmController.StockMoveConfirmCallback> {

    private static StockMoveConfirmController instance = null;
    public List<String> mData;
    private WebApi mWebApi = new WebApi();

    /**
     * Lazily builds the one shared instance, which is then returned on every later call.
     */
    public static StockMoveConfirmController getInstance() {
        if (instance == null) {
            instance = new StockMoveConfirmController();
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
    protected String getUiTitle(StockMoveConfirmUi ui) {
        return "移库确认";
    }

    @Override
    protected StockMoveConfirmCallback createUiCallback(StockMoveConfirmUi ui) {
        return new StockMoveConfirmCallback() {


        };
    }

    public interface StockMoveConfirmUi extends Ui<StockMoveConfirmCallback> {
      
    }

    public interface StockMoveConfirmCallback {
      
    }
}
