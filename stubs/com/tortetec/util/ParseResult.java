// Stand-in for the camera vendor's NVTKit library (com.tortetec.util), which no registry serves: the parsed cmd 3015 file list.
package com.tortetec.util;

import java.util.List;

public class ParseResult {

    private final List<FileItem> fileItemList;

    public ParseResult(List<FileItem> fileItemList) {
        this.fileItemList = fileItemList;
    }

    /**
     * Null when the list could not be read.
     */
    public List<FileItem> getFileItemList() {
        return fileItemList;
    }
}
