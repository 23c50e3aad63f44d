/*
 * Holds one batch download's progress as plain ints: the total file count, the files finished so
 * far, the integer percent of the current file, and a flag that the download tasks set to 2 after
 * each file.
 */
package com.renbeTra.file;

public class NDownloadInfo {
	private int flag;
	private int allQty;
	private int downQty;
	private int proportion;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getAllQty() {
		return allQty;
	}

	public void setAllQty(int allQty) {
		this.allQty = allQty;
	}

	public int getDownQty() {
		return downQty;
	}

	public void setDownQty(int downQty) {
		this.downQty = downQty;
	}

	public int getProportion() {
		return proportion;
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

}
