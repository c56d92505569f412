/*
 * Lists the chart styles (line path, candle, American line), each carrying an integer code that
 * can be changed at runtime.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type;

public enum ChartType {
    LINE_PATH(1),
    CANDLE(2),
    AMERICAN_LINE(3);
    int value;

    ChartType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
