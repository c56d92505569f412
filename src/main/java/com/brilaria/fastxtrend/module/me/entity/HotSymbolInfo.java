/*
 * Serializable holder of three strings, hotSymbols, investAmount and symbol, each with a plain
 * getter and setter. Nothing is parsed here, so an amount stays text until a caller converts it.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class HotSymbolInfo implements Serializable {

    private String hotSymbols;

    private String investAmount;

    private String symbol;

    public String getHotSymbols() {
        return hotSymbols;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setHotSymbols(String hotSymbols) {
        this.hotSymbols = hotSymbols;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
