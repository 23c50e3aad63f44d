// Stand-in for the camera vendor's NVTKit library (com.tortetec.util), which no registry serves: one file of the cmd 3015 list.
package com.tortetec.util;

/**
 * Fields as the camera sends them: NAME "x.MP4", FPATH "A:\DCIM\MOVIE\x.MP4", TIME
 * "YYYY/MM/DD HH:MM:SS", SIZE in bytes.
 */
public class FileItem {
    public String NAME;
    public String FPATH;
    public String TIME;
    public String SIZE;
}
