/*
 * A fixed table of four resolution and frame-rate pairs, indexed 0 to 3: 1080p at 50 and 60 fps,
 * then 1440p at 25 and 30 fps. The same index picks the label, the resolution string and the fps.
 * A position chosen in a list dialog therefore maps straight back to settings.
 */
package com.lorrador.widget.radiobutton;

public class DpiParamBase implements DpiRadioButton.DpiParamListener {

    private static final String[] dpiValue = {"1080p", "1440p"};
    private static final int[] frameValue1080 = {50, 60};
    private static final int[] frameValue1440 = {25, 30};

    /**
     * Labels join resolution and fps, e.g. index 1 is "1080p 60fps".
     */
    private static final String[] showValues = {dpiValue[0] + " " + frameValue1080[0] + "fps",
            dpiValue[0]  + " " + frameValue1080[1] + "fps",
            dpiValue[1] + " " + frameValue1440[0] + "fps",
            dpiValue[1]  + " " + frameValue1440[1] + "fps",
    };




    @Override
    public String[] getShowValues() {
        return showValues;
    }

    @Override
    public String getSelectValue(String dpi, int fps) {

        // Any pair not in the table falls back to index 0. For example, ("1440p", 30) gives "1440p
        // 30fps", but ("1440p", 60) gives "1080p 50fps". dpi must be non-null because equals is
        // called on it.
        int i = 0;
        if (dpi.equals(dpiValue[0])) {
            if (fps == frameValue1080[0]) {
                i = 0;
            }else if (fps == frameValue1080[1]){
                i = 1;
            }
        }else if (dpi.equals(dpiValue[1])) {
            if (fps == frameValue1440[0]) {
                     i = 2;
            } else if (fps == frameValue1440[1]) {
                     i = 3;
            }
        }

        return showValues[i];
    }

    @Override
    public String getDpi(int index) {
        // Indexes outside 0 to 3 return null here, and getFps returns 0 for them.
        String dpi = null;
        switch (index) {
            case 0:
                dpi = dpiValue[0];
                break;
            case 1:
                dpi = dpiValue[0];
                break;
            case 2:
                dpi = dpiValue[1];
                break;
            case 3:
                dpi = dpiValue[1];
                break;
        }

        return dpi;
    }

    @Override
    public int getFps(int index) {
        int fps = 0;
        switch (index) {
            case 0:
                fps = frameValue1080[0];
                break;
            case 1:
                fps = frameValue1080[1];
                break;
            case 2:
                fps = frameValue1440[0];
                break;
            case 3:
                fps = frameValue1440[1];
                break;
        }
        return fps;
    }
}
