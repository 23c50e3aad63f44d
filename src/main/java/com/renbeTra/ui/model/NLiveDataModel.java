package com.renbeTra.ui.model;

import com.renbeTra.widget.view.NDpiParam;
import com.tortetec.NtkDSBean;

/**
 * Live state of an NTK camera, read the way the live screens read com.lorrador.model.LiveDataModel.
 */
public class NLiveDataModel {

    /**
     * In the screens' numbers: 1 photo, 2 video. NTK's own modes (0 photo, 1 movie, 2 playback)
     * are shifted up by one; 0 means the mode is not known.
     */
    private int mode;

    private boolean isRecord;

    private String resolution;

    /**
     * ntkMode is the answer of the mode query and may be null. The recording flag is "1" while
     * recording; the movie size (code 2002) is shown through NDpiParam's labels.
     */
    public void setData(NtkDSBean bean, String ntkMode) {
        this.mode = ntkMode == null ? 0 : Integer.parseInt(ntkMode) + 1;
        this.isRecord = "1".equals(bean.isRecording);
        this.resolution = bean.recSize == null ? null : new NDpiParam().getSelectValue(bean.recSize, 0);
    }

    public int getMode() {
        return mode;
    }

    public boolean getIsRecord() {
        return isRecord;
    }

    public String getResolution() {
        return resolution;
    }
}
