/*
 * Resolution table for NDpiRadioButton, built from parallel arrays: display label i belongs to
 * camera parameter i. getSelectValue maps a parameter back to its label and ignores fps. getFps
 * always returns 0.
 */
package com.renbeTra.widget.view;

public class NDpiParam implements NDpiRadioButton.DpiParamListener {

    /**
     * 逻辑显示
     */
    private static final String[] showValues = {
            "UHD P24",
            "1944 P30",
            "QHD P30",
            "FHD P30",
    };

    /**
     * 给camera 设置的参数
     */
    private static final String[] values = {
            "2",
            "4",
            "8",
            "13",

    };

    @Override
    public String[] getShowValues() {
        return showValues;
    }

    @Override
    public String getSelectValue(String val, int fps) {
        String selectStr = "";

        // An unknown parameter gives an empty string; a null val would throw, and
        // NDpiRadioButton.setValue filters out null first.
        switch (val) {
            case "2":
                selectStr = showValues[0];
                break;

            case "4":
                selectStr = showValues[1];
                break;
            case "8":
                selectStr = showValues[2];
                break;
            case "13":
                selectStr = showValues[3];
                break;
            default:
                break;
        }
        return selectStr;
    }

    @Override
    public String getDpi(int index) {
        // The index comes from the dialog list built from showValues, so it stays within this
        // same-length array.
        return values[index];
    }

    @Override
    public int getFps(int index) {
        return 0;
    }
}
